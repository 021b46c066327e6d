import java.util.Enumeration;
import java.util.Vector;

class VisualSensor implements Sensor
{ 
  private Movable host; //agent's viewpoint
  private int direction_dx;
  private int direction_dy;
  
  private boolean diagonal;
  private Elevation elevation;
  private int lx;
  private int ly;
  private int lddx;
  private int lddy;
  
  private Level level;
  
  public void setDirection(int dx, int dy)
  {
    direction_dx = dx;
    direction_dy = dy;
    // True for diagonal directions and also for 0,0. A zero direction is caught before any
    // spreading.
    diagonal = (direction_dx == 0) == (direction_dy == 0);
  }
   
  private Vector<Coordinate> seen;
  
  public VisualSensor (Movable host, Level level, Elevation elevation, int dx, int dy)
  {
    this.host = host;
    this.level = level;
    this.elevation = elevation;
    this.direction_dx = dx;
    this.direction_dy = dy;
    diagonal = (direction_dx == 0) == (direction_dy == 0);
    seen = new Vector<Coordinate>();
    lx = 0; ly = 0; lddx = 0; lddy = 0;
    //things will get recalculated the first time marked or asked
  }
  
  
  
  /**
   * Results are cached against host position and direction, so setDirection takes effect on the
   * next query.
   */
  public void recalculateIfNecessary()
  {
    if ((lddx == direction_dx) && (lddy == direction_dy) 
      && (lx == host.getPosition().x) && (ly == host.getPosition().y)) return;
      //only recalculate visual sight if any part of our sensor state has changed
      //that is, direction change, or host position change
    
    lx = host.getPosition().x;
    ly = host.getPosition().y;
    lddx = direction_dx;
    lddy = direction_dy;
    seen.clear();
    if (direction_dx == 0 && direction_dy == 0) return;
    //if the sight direction is 0,0
    //then it does not see anything
   
    recalculateFrom(host.getPosition().x, host.getPosition().y);
  }
  
  /**
   * Every step moves forward along the direction, so the fill never turns back. Walls and doors
   * are seen themselves but block what lies behind.
   */
  public void recalculateFrom(int x, int y)
  //this is the flood vision algorithm
  {
    Coordinate c = new Coordinate(x,y);
    // Vector.contains compares with equals in a linear scan, so cost grows with the area seen.
    if (seen.contains(c)) return;
    //every tile is visited only once
    
    seen.add(c);
    if (level.getTile(x,y).isWallOrDoor()) return; //vision stops at walls and doors
    
    //otherwise
    if (diagonal)  //diagonal FOV goes in all three adjacent directions if unblocked
    {
      // Direction 1,1 from 5,5 reaches 6,5, 5,6 and 6,6.
      recalculateFrom(x+direction_dx,y);
      recalculateFrom(x,y+direction_dy);
      recalculateFrom(x+direction_dx,y+direction_dy);
    }
    else
    //straight FOV spreads forward and to both forward diagonals
    {
      // Direction 0,1 from 5,5 reaches 5,6, 4,6 and 6,6, which widens into a cone.
      recalculateFrom(x+direction_dx,y+direction_dy);
      if (direction_dx == 0)
      {
        recalculateFrom(x-1,y+direction_dy);
        recalculateFrom(x+1,y+direction_dy);
      }
      else //dy = 0
      {
        recalculateFrom(x+direction_dx,y-1);
        recalculateFrom(x+direction_dx,y+1);
      }
    }
  }
  
  public SensorType getType()
  {
    return SensorType.VISUAL;
  }
  
  
  /**
   * Every seen tile reports the sensor's full elevation, and unseen tiles report none.
   */
  public Elevation canSee(int x, int y)
  { 
    recalculateIfNecessary(); 
    Coordinate c = new Coordinate(x,y);

    if (seen.contains(c))
      return elevation;
    else
      return new Elevation(false,false,false);
  }
  
  
  
  /**
   * Marks the level passed here, which may differ from the constructor's, and the marks accumulate
   * by OR.
   */
  public void markOnLevel(Level level)
  {
    recalculateIfNecessary();
    for (Enumeration e = seen.elements(); e.hasMoreElements();)
    {
      Coordinate c = (Coordinate)e.nextElement();
      level.getTile(c.x, c.y).addSensorMark(elevation);
    }
  }


}
