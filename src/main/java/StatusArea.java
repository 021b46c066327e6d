/**
 * Side panel that writes fixed status lines relative to its own position: time on row 1, movement
 * mode on row 3, hit points on row 5, alarm countdown on row 7, and loot on rows 9 and 10.
 */
class StatusArea extends UIElement {
  private char far_end_char;

  public void paintWithoutRedraw(int i, int j) {}
  public StatusArea(ASCIIDisplay new_display) {
    super(new_display);
  }

  public void putString(int x, int y, String line) {
    Coordinate pos = getPosition();
    int i;
    for (i = 0; i < line.length(); i++)
      display.putCharacter(x + pos.x + i, y + pos.y, line.charAt(i), Tileset.WHITE);
    // The rest of the row is blanked so that shorter text erases older text.
    while (x + i < getDimensions().width)
      display.putCharacter(x + pos.x + i++, y + pos.y, ' ', Tileset.WHITE);
    repaintAll(); // TODO: should be more efficient
  }

  public void updateTimeSpent(RLTimespan current_time) {
    putString(1, 1, current_time.toString());
  }

  public void updateAlarmCountdown(RLTimespan alarm_time) {
    putString(1, 7, alarm_time.toString());
  }

  public void updateMovementMode(String mode) {
    putString(1, 3, mode);
  }

  public void updateHitPoints(int hit_points) {
    putString(1, 5, "HP: " + hit_points);
  }

  public void updateLoot(int loot, boolean level_has_loot) {
    putString(1, 9, "Valuables: " + loot + "$");
    if (level_has_loot)
      putString(1, 10, "           + target");
    else
      putString(1, 10, "");
  }
}
