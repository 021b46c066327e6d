/*
 * Ends the whole program when the window's close button is used.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RoguelikeWindowAdapter extends WindowAdapter {
  public void windowClosing(WindowEvent ev) {
    System.exit(0);
  }
}
