/*
 * Full-screen text layout that draws lines and wrapped text on an ASCIIDisplay and reads
 * keystrokes according to a mode. choose, enter and pressAnyKey set the mode; keyboardInput then
 * waits for an allowed choice, builds a string until Enter, or takes any key, returns to PASSIVE
 * and passes the result to the RLUserInterface. Keys are ignored in PASSIVE.
 */
import java.util.Vector;

class SpartanUILayout implements DisplayLayout {
  private ASCIIDisplay display;
  private RLUserInterface ui;

  private int width, height;

  private enum State {PASSIVE, CHOICES, STRING, ANY_KEY}
  State state;

  private Vector<Character> choices;
  private String string;
  /**
   * Screen cell where the typed string is echoed.
   */
  int stringx, stringy;

  public SpartanUILayout(RLUserInterface new_ui, ASCIIDisplay new_display) {
    ui = new_ui;
    display = new_display;
    state = State.PASSIVE;

    width  = display.getColsRows().width;
    height = display.getColsRows().height;
  }

  public void passiveState() {state = State.PASSIVE;}

  public void clear() {
    for (int i = 0; i < width; i++) {
      for (int j = 0; j < height; j++)
        display.putCharacter(i, j, ' ', Tileset.WHITE);
    }
    // Every cell is blanked first and then the whole screen is redrawn in one call.
    display.redrawArea(0, width - 1, 0, height - 1);
  }

  public void choose(String possible_choices) {
    choices = new Vector<Character>();
    for (int i = 0; i < possible_choices.length(); i++)
      choices.add(new Character(possible_choices.charAt(i)));
    state = State.CHOICES;
  }

  public void enter(int new_stringx, int new_stringy) {
    state = State.STRING;
    stringx = new_stringx; stringy = new_stringy;
    string = "";
  }

  public void pressAnyKey() {state = State.ANY_KEY;}

  public void displayLine(String line, int row, int color) {
    for (int i = 0; i<line.length(); i++)
      display.putCharacter(i + 1, row, line.charAt(i), color);
    display.redrawArea(1, 1 + line.length(), row, row);
  }

  public void displayCenteredLine(String line, int row, int color, int highlight) {
    // E.g. width 80 and a 10-character line start at column 35.
    int start = (width - line.length()) / 2;
    int c = color;
    for (int i = 0; i < line.length(); i++) {
      // Both brackets and everything between them are drawn in the highlight color.
      if (line.charAt(i) == '[') c = highlight;
      display.putCharacter(start + i, row, line.charAt(i), c);
      if (line.charAt(i) == ']') c = color;
    }
    display.redrawArea(start, start + line.length(), row, row);
  }

  /**
   * Clears the screen, then wraps words at width-2 starting at row 1; a word ending in "\n" forces
   * a break after it, and one ending in "\n\n" also skips a row. Returns the next free row.
   */
  public int displayText(String text, int color) {
    int break_width = width - 2;
    int curr_row = 1;
    clear();

    String tokens[] = text.split(" ");
    Vector<String> vtokens = new Vector<String>();
    for (int i = 0; i < tokens.length; i++) vtokens.add(tokens[i]);
    String current_line = vtokens.remove(0);
    try {
      while (true) {
        if (current_line.length() + vtokens.get(0).length() < break_width && !current_line.endsWith("\n")) { // extra line breaks
          current_line += " " + vtokens.remove(0);
        } else {
          displayLine(current_line, curr_row++, color);
          if (current_line.endsWith("\n\n")) ++curr_row; // extra line
          current_line = vtokens.remove(0);
        }
      }
    } catch (ArrayIndexOutOfBoundsException e) {}
    displayLine(current_line, curr_row++, color);

    return curr_row;
  }

  public void keyboardInput(char chr) {
    switch (state) {
    case ANY_KEY:
      passiveState();
      ui.anyKey();
      break;
    case CHOICES:
      // The key is lowercased before the check, so Shift still matches, but a choice given in
      // uppercase can never match.
      if (choices.contains(new Character(Character.toLowerCase(chr)))) {
        passiveState();
        ui.choiceInput(Character.toLowerCase(chr));
      }
      break;
    case STRING:
      // Backspace clears the whole string, not just its last character.
      if (chr == '\b')
        string = "";
      else if (chr == '\n') {
        // The mode is reset before the callback, so the callback can start a new mode without it
        // being overwritten.
        passiveState();
        ui.stringInput(string);
        string = "";
        return;
      } else if (chr >= 32 && chr <= 126)
        string = string + chr;

      // The string is echoed in red, cut off at the right edge, and the rest of the row is blanked
      // so that a shorter string erases older characters.
      int i;
      for (i = stringx; i < stringx + string.length() && i < width; i++)
        display.putCharacter(i, stringy, string.charAt(i - stringx), Tileset.RED);
      while (i < width)
        display.putCharacter(i++, stringy, ' ', Tileset.RED);
      display.redrawArea(stringx, width - 1, stringy, stringy);
      break;
    }
  }
}
