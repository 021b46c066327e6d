/*
 * Forwards each typed character to the user interface and ignores key press and release events.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class RoguelikeKeyListener implements KeyListener {
  private RLUserInterface ui;

  public RoguelikeKeyListener(RLUserInterface new_ui) {
    ui = new_ui;
  }

  public void keyPressed(KeyEvent ev) {}
  public void keyReleased(KeyEvent ev) {}
  public void keyTyped(KeyEvent ev) {
    ui.keyboardInput(ev.getKeyChar());
  }
}
