/*
 * Builds the fixed 80 by 25 character window: it loads the tileset into an ASCIIDisplay, either
 * sizes the frame to the display plus the window borders or takes the whole screen, and sends
 * typed keys to a new RLUserInterface. Surfaces are set up before the interface is built.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.io.IOException;

public class RoguelikeFrame extends Frame {
  private final int rows = 25;
  private final int cols = 80;

  private ASCIIDisplay screen;

  public RoguelikeFrame(String window_string, int initial_width, int initial_height, boolean use_fullscreen) throws IOException {
    super(window_string);

    setBackground(Color.black);

    try {
      screen = new ASCIIDisplay(cols, rows, new Tileset("font/font"));
    } catch (Tileset.InvalidTilesetException e) {
      throw new IOException("unable to open tileset");
    }
    add(screen);

    setResizable(false);

    if (use_fullscreen) {
      setUndecorated(true);
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(this);
    } else {
      // pack makes the frame displayable, so getInsets then returns the real border sizes.
      pack();
      Insets borders = getInsets();
      Dimension screen_size = screen.getSize();
      setSize(borders.left + borders.right + screen_size.width, borders.bottom + borders.top + screen_size.height);
    }
    addWindowListener(new RoguelikeWindowAdapter());

    Surface.setupStandardSurfaces();

    // The frame size is read only after sizing, so the interface gets its final dimensions.
    RLUserInterface ui = new RLUserInterface(screen, getSize(), use_fullscreen);

    addKeyListener(new RoguelikeKeyListener(ui));

    setVisible(true);
  }
}
