import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Joins the game's objects as RoguelikeFrame does, on a display that remembers what it shows, and
 * types keys as RoguelikeKeyListener does.
 */
class GameHarness {
  static class RecordingDisplay extends ASCIIDisplay {
    char[][] screen = new char[25][80];

    RecordingDisplay() throws Exception {
      super(80, 25, new Tileset("font/font"));
    }

    public void putCharacter(int x, int y, int ch, int color) {
      super.putCharacter(x, y, ch, color);
      screen[y][x] = (char)ch;
    }
  }

  RecordingDisplay display;
  RLUserInterface ui;

  GameHarness() throws Exception {
    Surface.setupStandardSurfaces();
    display = new RecordingDisplay();
    ui = new RLUserInterface(display, display.getSize(), false);
  }

  void type(String keys) {
    for (int i = 0; i < keys.length(); i++)
      ui.keyboardInput(keys.charAt(i));
  }

  String screen() {
    String text = "";
    for (int y = 0; y < 25; y++)
      text += new String(display.screen[y]) + "\n";
    return text;
  }

  /** The level being played, from the layout the interface holds. */
  Level level() throws Exception {
    Field layout = RLUserInterface.class.getDeclaredField("active_display_layout");
    layout.setAccessible(true);
    return ((GameDisplayLayout)layout.get(ui)).getLevel();
  }

  /** A level played on its own, as RLUserInterface starts one. */
  GameDisplayLayout play(String file) throws Exception {
    return new GameDisplayLayout(ui, display, "Tester", file);
  }

  static void keys(GameDisplayLayout game, String keys) {
    for (int i = 0; i < keys.length(); i++)
      game.keyboardInput(keys.charAt(i));
  }

  /** Writes a level file: # wall, / door, . floor, , yard, - exit, % slippery wall. */
  static String writeLevel(String[] rows, String... commands) throws IOException {
    File file = File.createTempFile("test", ".level");
    file.deleteOnExit();
    String text = "6\n# wall,std\n/ door,std\n. open,std\n, empty,std\n- exit,std\n% slippery_wall,std\n";
    text += rows[0].length() + " " + rows.length + "\n" + String.join("\n", rows) + "\n";
    text += commands.length + "\n" + String.join("\n", commands) + "\n";
    Files.writeString(file.toPath(), text);
    return file.getPath();
  }

  /** The keypad key for one step. */
  static char key(MoveLink move) {
    return "789456123".charAt((move.dy + 1) * 3 + move.dx + 1);
  }

  /** Walks the player along Pathfinder's route to the given tile. */
  void walkTo(Coordinate goal) throws Exception {
    Vector<MoveLink> route = new Pathfinder(level()).findPath(new Coordinate(level().getPlayer().getPosition().x, level().getPlayer().getPosition().y), goal);
    for (Enumeration<MoveLink> e = route.elements(); e.hasMoreElements(); )
      ui.keyboardInput(key(e.nextElement()));
  }

  /** Walks from the yard straight to the nearest edge of the map, which is exit all round. */
  void escape() throws Exception {
    Level level = level();
    Dimension size = level.pfGetDimensions();
    for (int i = 0; i < 10 && !level.gameIsOver(); i++) {
      Coordinate p = level.getPlayer().getPosition();
      int north = p.y, south = size.height - 1 - p.y, west = p.x, east = size.width - 1 - p.x;
      int nearest = Math.min(Math.min(north, south), Math.min(west, east));
      type(nearest == north ? "8" : nearest == south ? "2" : nearest == west ? "4" : "6");
    }
  }
}
