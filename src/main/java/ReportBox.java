/*
 * Word-wraps messages into lines padded to the element's width and paints them from the bottom up,
 * so the newest line sits on the bottom row. add packs space-separated words into lines, addLine
 * stores each line, and paintWithoutRedraw maps a screen cell to a stored character.
 */
import java.util.Vector;

class ReportBox extends UIElement {
  private Vector<String> lines = new Vector<String>();
  private int break_width;

  public void clear() {
    lines.clear();
    repaintAll();
  }

  public void addLine(String new_line) {
    while (new_line.length() < getDimensions().width) new_line+=" ";
    lines.add(new_line);
  }

  public void add(String message) {
    String tokens[] = message.split(" ");
    Vector<String> vtokens = new Vector<String>();
    for (int i = 0; i < tokens.length; i++) vtokens.add(tokens[i]);
    String current_line = vtokens.remove(0);
    try {
      while (true) {
        // The joining space is not counted; e.g. with break_width 10, "abcd" plus "efghi" gives 9,
        // so they join into a 10-character line.
        if (current_line.length() + vtokens.get(0).length() < break_width)
          current_line += " " + vtokens.remove(0);
        else {
          addLine(current_line); current_line = vtokens.remove(0);
        }
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      // no tokens left: flush the last line
      addLine(current_line);
    }
  }

  public ReportBox(ASCIIDisplay new_display, int line_width) {
    super(new_display);
    break_width = line_width;
  }

  public void paintWithoutRedraw(int i, int j) {
    int x = nativeX(i);
    // y counts rows up from the bottom, so y=0 picks the last line added.
    int y = getDimensions().height - 1 - nativeY(j);
    if (lines.size() <= y) return; // off the bottom

    char chr = (lines.get(lines.size() - 1 - y)).charAt(x);
    display.putCharacter(i, j, chr, Tileset.WHITE);
  }
}
