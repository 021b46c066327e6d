/*
 * Base for rectangular regions on an ASCIIDisplay. Subclasses paint a single cell given in display
 * coordinates. paint and repaintAll run that painting, then ask the display to redraw. A new
 * element is hidden and has width and height -1, so repaintAll draws nothing until setRect gives
 * it a real size.
 */
import java.awt.Dimension;

abstract class UIElement
{
  
  private int x;
  private int y;
  private int w;
  private int h;
  
  
  public void show()
  {
    hidden = false;
    repaintAll();
  }
  public void repaintAll()
  {
    // Visits every cell row by row before a single area redraw, instead of one redraw per cell.
    for (int dy = 0; dy < h; dy++)
      for (int dx = 0; dx < w; dx++)
        paintWithoutRedraw(x+dx,y+dy);
    display.redrawArea(x, (x+w), y, (y+h));
  }
  
  public Coordinate getPosition()
  {
    return new Coordinate(x,y);
  }
  public Dimension getDimensions()
  {
    return new Dimension(w,h);
  }
  public void hide()
  {
    hidden = true;
  }
  
  protected boolean hidden;
  protected ASCIIDisplay display;
  
  public UIElement(ASCIIDisplay display)
  {
    this.display = display;
    
    hidden = true;
    setRect(-1,-1,-1,-1);  //won't be painted or responsive until fixed size is set
  }
  
  public void setRect(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }
  
  public int nativeX(int x)
  {
    int nativeX = x-this.x;
    // With x=10 and w=5, display columns 10 to 14 map to 0 to 4 and column 15 throws;
    // Viewport.redrawMapTile catches this exception to skip map cells outside its rectangle.
    if (nativeX < 0 || nativeX >= this.w) throw new IllegalArgumentException();
    return nativeX;
  }
  
  public int nativeY(int y)
  {
    int nativeY = y-this.y;
    if (nativeY < 0 || nativeY >= this.h) throw new IllegalArgumentException();
    return nativeY;
  }
  
  public abstract void paintWithoutRedraw(int x, int y);
  
  public void paint(int x, int y)
  {
    paintWithoutRedraw(x,y);
    display.redrawArea(x,x,y,y);
  }


  
  
}
