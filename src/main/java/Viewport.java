import java.awt.Dimension;

class Viewport extends UIElement
{
  
  //elevation whose sensor view is overlaid, or null for the normal view
  private Elevation elevation_focus;
  
  //if nonzero, the viewport is only allowed to show things in the current "room"
  //the room_restricted is updated when the player moves
  private int room_restricted;
  
  private boolean ignore_movables;
  
  public enum Tracking
  {
    NONE,
    SOFT,
    HARD
  }
  
  Tracking player_tracking;
  private int offsetX;
  private int offsetY;
  private Level level;
  private GameDisplayLayout gamedisplay;
  
  /**
   * Layers are applied in order and later ones win: terrain, scroll highlight, sensor overlay or
   * gas, movables, then room masking.
   */
  public void paintWithoutRedraw(int ix,int iy)
  {

    
    int x = nativeX(ix) + offsetX;
    int y = nativeY(iy) + offsetY;
    
    if (level.tileExists(x,y))  
    { 
      
      int symbol;
    

      symbol = level.getSymbol(x,y);
      int color = level.getTile(x,y).getColor();
      
      
      
      if (gamedisplay.getScrolling() != null)
      {
        Coordinate scroll = gamedisplay.getScrolling();
        if (scroll.x == x && scroll.y == y) color = Tileset.BLUE;
      }
      
      
      // Agent red is applied after trap blue, so a tile seen by both keeps the '*' symbol but
      // turns red.
      if (elevation_focus != null)
      {
        color = Tileset.WHITE;
        //first convert to grayscale based on passive sensor routing
        if (level.getTile(x,y).passiveMarkHits(elevation_focus)) color = Tileset.GRAY;
        //then tiles seen by visible traps are marked in blue
        
 
          if (level.anyVisibleTrapCanSee(x,y).hits(elevation_focus))
          {
            symbol = '*';
            color = Tileset.BLUE;     
          }
        
        
        
        
        //tiles seen by visible agents are shown in red
        
        if (level.anyoneVisibleCanSee(x,y).hits(elevation_focus))
        {
          color = Tileset.RED;
        }
      }
      else
      //if not being used for an agent overlay
      {
        
        if (level.tileIsGassed(x,y))
        {
          color = Tileset.GREEN;
        }
      }
      
      //movables on explored tiles visible from the player's room are drawn on top
      
      if (!ignore_movables)
      {
      if (this.elevation_focus == null)
      {
        Movable movable = level.getMovableAt(x,y);
        if (movable != null && level.isVisibleFromPlayerRoom(x,y))
          if (level.getTile(x,y).isExplored())
          {
            symbol =movable.getSymbol();
            color = Tileset.BLUE;
          }
      }
      else //this is when this viewport is being used as an agent's viewport
        //movables outside the focused elevation are shown in gray
      {
        Movable movable = level.getMovableAt(x,y);
        if (movable != null && level.isVisibleFromPlayerRoom(x,y))
          if (level.getTile(x,y).isExplored())
          {
            
            symbol = movable.getSymbol();
            if (movable.getElevation().hits(elevation_focus))
            {
              color = Tileset.BLUE;
            }
            else
            {
              color = Tileset.GRAY;
            }
          }
      }
      
      }
      
      //cover up exploration data if not visible from the current room
      
      if (room_restricted != 0)
        if (gamedisplay.getScrolling() == null)
          if (!level.isVisibleFromPlayerRoom(x,y))
        {
        
        // Masking is skipped while scrolling, and it hides movables and overlays drawn earlier.
        symbol = ' ';
        color = Tileset.WHITE;
      }
      
      
      
      display.putCharacter(ix,iy,symbol,color);
    }
    else display.putCharacter(ix,iy,' ',Tileset.WHITE);
    
  }
  
  /**
   * Converts map to screen coordinates as position + map - offset. Tiles outside the element make
   * nativeX throw, and they are skipped.
   */
  public void redrawMapTile(int mapx, int mapy)
  {
    try
    {
    paint(getPosition().x + mapx - offsetX, getPosition().y + mapy-offsetY);
    }
    catch (IllegalArgumentException iea)
    {
      //don't redraw this if we are off screen
    }
  }
  
  public Viewport(ASCIIDisplay display, Level level, Tracking tracking, 
    boolean room_restricted, Elevation elevation_focus, GameDisplayLayout gamedisp)
  {
    super(display);
    
    this.level = level;
    this.gamedisplay = gamedisp;
    this.elevation_focus = elevation_focus;
    this.level.registerViewport(this);
    this.player_tracking = tracking;
    
    // Needs a player on the level. A player standing in room 0 leaves the view unrestricted, since
    // 0 means no restriction.
    if (room_restricted)
      this.room_restricted = level.getTile(level.getPlayer().getPosition().x,level.getPlayer().getPosition().y).getRoomID();
    else this.room_restricted = 0;
  }
  public void centerOnPlayer()
  {
    PlayerMovable p = level.getPlayer();
    if (p != null)
    recenter(p.getPosition().x, p.getPosition().y);
  }
  
  
  
  /**
   * Each call moves the view a further 1 and 2 cells. Nothing here restores the offsets.
   */
  public void Shake()
  {
    offsetX++;
    offsetY+=2;
    repaintAll();
  }
  
  public void newPlayerPosition(int x, int y)
  {
    
    
    // Only a positive room keeps being tracked, so 0 stays unrestricted.
    if (this.room_restricted > 0) 
    {
      this.room_restricted = level.getTile(x,y).getRoomID();
    }
    
    
    
    if (player_tracking == Tracking.NONE) return;
    if (player_tracking == Tracking.SOFT)
    {
      Dimension dimension = this.getDimensions(); 
      
      int recenter_border = 5;
     
      int dx = x-offsetX;
      int dy = y-offsetY;
      
      // Soft tracking recenters once the player is within 5 cells of an edge. With width 40, that
      // is column 5 or less, or 35 or more.
      if (dx <= recenter_border || dx >= dimension.width-recenter_border)
      {
        recenter(x,y);
        return;
      }
      
      if (dy <= recenter_border || dy >= dimension.height-recenter_border)
      {
        recenter(x,y);
        return;
      }  
    
    }

    else recenter(x,y);
    
 
  }
  
  /**
   * Puts (x,y) in the middle. For example, x=50 in a 40-wide view gives offsetX 30.
   */
  public void recenter(int x, int y)
  {
    Dimension dimension = this.getDimensions(); 
    offsetX = x -(dimension.width/2);
    offsetY = y-(dimension.height/2);
     
    repaintAll();
  }
  
  
}
