import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A class that manages a grid of ASCII characters for display.
 * The grid can be resized to fill a given pixel extent with characters.
 */
class ASCIIDisplay extends Component {
    
    /**
     * Indexed [column][row], that is [x][y]. Both start at 0, so putCharacter skips writing
     * character 0 in colour 0 to an untouched cell.
     */
    private int rows, cols; // dimensions of the display in characters.
    private Tileset tileset; // image tileset being used to draw the grid.
    /**
     * Read once here. resizeToFill asks the tileset for the size again instead of using this.
     */
    private Dimension dim; // size of one character in tileset, and by extension this window.
    private int ascii[][], color[][]; // array of what characters and colours are on the screen at the moment.
    private BufferedImage buffer; // buffer to draw into.
    
    /**
     * Main constructor. Create a display of ASCII characters of the given dimensions.
     * @param cols: the number of columns of characters in the display.
     * @param rows: the number of rows of characters in the display.
     * @param tileset: the tileset with which the display will be drawn.
     */
    public ASCIIDisplay(int cols, int rows, Tileset tileset) {
        this.rows = rows;
        this.cols = cols;
        this.tileset = tileset;
        // dim must be set before getSize() is called below, because getSize() multiplies by it.
        this.dim = tileset.getCharacterSize();
        ascii = new int[this.cols][this.rows];
        color = new int[this.cols][this.rows];
        // getSize() is the grid size in pixels, so cols and rows must both be positive or the
        // BufferedImage constructor throws.
        buffer = new BufferedImage(getSize().width, getSize().height, BufferedImage.TYPE_INT_BGR);
    }
    
    /**
     * Convert this char-grid object into a grid made up by cells of characters over the given extent.
     * This will increase or decrease the size of the grid to match the extent given, so that it
     * can be placed inside it. This will also cause the existing grid to be erased. Box size is unchanged.
     * @param extent: the rectangle of pixels that this grid should fill up.
     */
    public void resizeToFill(Dimension extent) {
        // Integer division drops leftover pixels: a 640x480 extent with 8x16 characters gives 80
        // columns by 30 rows.
        cols = extent.width / tileset.getCharacterSize().width;
        rows = extent.height / tileset.getCharacterSize().height;
        System.out.println("" + cols + "," + rows);
        // Fresh arrays and buffer erase the grid. Nothing is repainted here.
        ascii = new int[cols][rows];
        color = new int[cols][rows];
        buffer = new BufferedImage(getSize().width, getSize().height, BufferedImage.TYPE_INT_BGR);
    }
    
    /**
     * Get one character width divided by one character height.
     * @return: content width:height ratio of one character cell.
     */
    public double getCharacterWidthToHeight() {
        Dimension cdim = tileset.getCharacterSize();
        return (double)(cdim.width) / (double)(cdim.height);
    }
    
    /**
     * Get the dimensions of the Char grid, in cell counts.
     * @return: dimensions of the grid.
     */
    public Dimension getColsRows() {
        return new Dimension(cols, rows);
    }
    
    /**
     * Get the size in pixels needed to display the whole grid.
     * @return: dimensions of the grid in pixels.
     */
    public Dimension getSize() {
        // Overrides Component.getSize() to report the grid's pixel size rather than the laid-out
        // bounds.
        return new Dimension(cols * dim.width, rows * dim.height);
    }
    
    /**
     * Return the minimum size of the component.
     */
    public Dimension minimumSize() {return getSize();}

    /**
     * Return the preferred size of the component.
     */
    public Dimension preferredSize() {return getSize();}

    /**
     * Draw this grid.
     * This is the paint() routine from the Java Component class, so it is usually called automatically
     * by the windowing system, and there is no need to call it yourself.
     * @param g: graphics object on which to render the grid.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, null);
    }
    
    /**
     * Intercepts the default "clear the image" clear, for efficiency.
     * @param g: graphics object on which to render the grid.
     */
    public void update(Graphics g) {
        // Skips the default background clear before painting, since the buffer covers the whole
        // grid.
        paint(g);
    }

    /**
     * This takes a newly-updated row and redraws it.
     * @param row: the row number to redraw
     * @param linedata: a string of characters to go along the various columns of this row.
     */
    public void setLine(int row, String linedata) {
        // Characters stop at the end of linedata and cells past it keep their old content.
        // Characters past cols are ignored, and colour is always white.
        try {
        for(int col = 0; col < cols; col++)
            putCharacter(col, row, linedata.charAt(col), Tileset.WHITE);
        }
        catch(StringIndexOutOfBoundsException exc) {
            // The input was too short. Do nothing.
        }
        // Runs even when linedata was short, so cells already changed still reach the screen.
        redrawArea(0, cols-1, row, row);
    }

    /**
     * Place a character on the grid's buffer.
     * @param x: the column position to position the character in.
     * @param y: the row position to position the character in.
     * @param ch: the ASCII character code of the character to place. (int)'@' for a player, e.g.
     * @param color: the colour to paint the character.
     */
    public void putCharacter(int x, int y, int ch, int color) {
        // Unchanged cells are not redrawn. This only draws into the buffer; redrawArea must be
        // called to show it.
        if((this.ascii[x][y] != ch) || (this.color[x][y] != color)) {
            this.ascii[x][y] = ch;
            this.color[x][y] = color;
            Graphics g = buffer.createGraphics();
            tileset.paintCharacter(g, ch, color, x, y);
            g.dispose();
        }
    }
    
    /**
     * Redraw specific character positions of the grid's buffer.
     * @param left: leftmost character position to draw.
     * @param right: rightmost character position to draw.
     * @param top: top character position to draw.
     * @param bottom: bottom character position to draw.
     */
    public void redrawArea(int left, int right, int top, int bottom) {
        // Bounds are inclusive cells. With 8-pixel-wide characters, left 2 and right 4 give x 16
        // and width 24.
        repaint(left*dim.width, top*dim.height, (right-left+1)*dim.width, (bottom-top+1)*dim.height);
    }
}
