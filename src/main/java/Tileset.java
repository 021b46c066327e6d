/*
 * Loads one PNG glyph sheet per color, each a 16x16 grid of characters, so baseName "font" reads
 * "font-white.png", "font-blue.png" and so on. The first sheet fixes the cell size, which is its
 * pixel size divided by 16. Any later sheet of a different size, or any unreadable file, raises
 * InvalidTilesetException. paintCharacter then copies one cell from the chosen color's sheet onto
 * a character grid.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

//png-based character images, one 16x16 character sheet per color
class Tileset
{
  private int width;
  private int height;
  private BufferedImage[] characters;
  
  public static final int WHITE = 0;
  public static final int BLUE = 1;
  public static final int RED = 2;
  public static final int GRAY = 3;
  public static final int GREEN = 4;
  
  /**
   * Indexed by the color constants above, so each name must stay at the same position as its
   * constant.
   */
  public static final String[] colorName = {"white","blue","red","gray","green"};
  
  public static final int NUMBER_OF_COLORS = 5;
  public Tileset(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
  
  public class InvalidTilesetException extends Exception
  {
    
  }
  
  public Tileset(String baseName) throws IOException, InvalidTilesetException
  {
    characters = new BufferedImage[NUMBER_OF_COLORS];
   
    
    for (int i = 0; i < NUMBER_OF_COLORS; i++)
    {
      BufferedImage tileset = null;
      String fileName = baseName + "-" + colorName[i] + ".png";
      try
      {
      tileset = ImageIO.read(new File(fileName));
      }
      catch (IOException e)
      {
        throw new InvalidTilesetException();
      }
      
     
      if (i == 0)
      {
        // Integer division truncates, so a 130-pixel-wide sheet gives 8-pixel cells and ignores
        // the last 2 pixels.
        width = tileset.getWidth()/16;
        height = tileset.getHeight()/16;
      }
      else
      {
        if (width != tileset.getWidth()/16) throw new InvalidTilesetException();
        if (height != tileset.getHeight()/16) throw new InvalidTilesetException();
      
      }
      
      characters[i] = tileset;
       
    }
  }
  

  public Dimension getCharacterSize()
  {
    return new Dimension(width,height);
  }
  
  /**
   * The character code picks a sheet cell by row-major order, and x and y are grid cells, not
   * pixels. For example, with 8x12 cells, ch 65 is at column 1, row 4, so the source rectangle
   * starts at pixel (8,48). Drawing it at grid cell (2,3) fills pixels (16,36) to (24,48).
   */
  public void paintCharacter(Graphics g, int ch, int col, int x, int y)
  {
    int sx = width*(ch%16);
    int sy = height*(ch/16);
    g.drawImage(characters[col], width*x, height*y, width*(x+1), height*(y+1), sx, sy, sx+width, sy+height,null);
  }
  
  
  
}
