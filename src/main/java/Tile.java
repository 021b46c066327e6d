/**
 * One map cell, parsed from a comma-separated string. The first token is the type (empty, wall,
 * exit, door or open), optionally prefixed "slippery_". One to three surface names follow for
 * floor, ceiling and wall. A missing ceiling copies the floor and a missing wall copies the
 * ceiling, so "slippery_open,std" gives three "std" surfaces. The standard surfaces must already
 * be set up. Route and sensor marks accumulate by OR-ing Elevations. explore and addSensorMark
 * call the owning Level's mapTileUpdated for this tile's position. getSymbol shows a blank until
 * the tile is explored, then loot, then the type symbol; getColor uses loot first, then gray for
 * slippery.
 */
class Tile
{
  private Surface floor;
  private Surface wall;
  private Surface ceiling;
  
  private boolean slippery;
  private Level level;
  

  
  public void placeLoot(Loot l)
  {
    loot = l;
  }
  
  
  public boolean isExplored()
  {
    return explored;
  }
  
  public void addSensorMark(Elevation passive)
  {
    sensorMarked.or_in_place(passive);
    thisTileChanged();
  }
  
  public void thisTileChanged()
  {
    level.mapTileUpdated(x,y);
  }
  
  public boolean passiveMarkHits(Elevation e)
  {
    return sensorMarked.hits(e);
  }
  private int x;
  private int y;
 
  private boolean explored; // true if explored
  private boolean exit;
  private boolean empty; //uncontested empty
  private boolean portal;
  private int roomid;
  private Elevation solid; //this tile can be blocking vision, motion, or both
  Elevation routeMarked;
  Elevation sensorMarked;
  
  private Loot loot = null;

  public Tile(Level level, int x, int y, String serialized) throws InvalidSerializedDataException
  {
    this.level = level;
    this.x = x;
    this.y = y;
    routeMarked =new Elevation(false,false,false);
    sensorMarked=new Elevation(false,false,false);
    String[] toks = serialized.split(",");
    if (toks.length > 4) throw new InvalidSerializedDataException();
    if (toks.length < 2) throw new InvalidSerializedDataException();
    
    try
    {
      floor = Surface.getStandardSurface(toks[1]);
      if (toks.length > 2)
        ceiling = Surface.getStandardSurface(toks[2]);
      else ceiling = floor;
      
      if (toks.length > 3)
        wall = Surface.getStandardSurface(toks[3]);
      else wall = ceiling;
    
      
    }
    catch (NoSuchStandardSurfaceException e) {throw new InvalidSerializedDataException(); }
    
    
    String type = toks[0];
    if (type.startsWith("slippery_")) {slippery = true; type = type.replaceFirst("slippery_", ""); }
  
    portal = false;
    exit = false;
    empty = false;
    if (type.equals("empty")) { empty = true; solid = new Elevation(false,false,false); }
    else if (type.equals("wall")) { solid = new Elevation(true,true,true); }
    else if (type.equals("exit")) { exit = true; solid = new Elevation(true,true,true); }
    else if (type.equals("door")) { portal = true; solid = new Elevation(true,true,true); }
    else if (type.equals("open")) { solid = new Elevation(false,false,false); }
    else throw new InvalidSerializedDataException();
  }
  
  public void setRouteMark(Elevation passive)
  {
    routeMarked.or_in_place(passive);
  }
  
  public void setRoomID(int roomid)
  {
    this.roomid = roomid;
  }
  
  public int getRoomID()
  {
    return roomid;
  }
  
  public boolean isExit()
  {
    return exit;
  }  
  
  public boolean isDoor()
  {
    return portal;
  }
  
  public boolean isWallOrDoor()
  {
    return portal || solid.hitsAll();
  }
  
  public boolean isWall()
  {
    return solid.hitsAll();
  }

  
  public void explore()
  {
    explored = true;
    level.mapTileUpdated(x,y);
  }
  public boolean isSlippery()
  {
    return slippery;
  }
  
  public int getSymbol()
  {
    if (!explored) return ' ';  //unexplored
    if (loot != null) return loot.getSymbol();
   
    if (empty) return ' ';
    if (exit) return '-';
    if (portal) return '/';
    if (solid.hits(Elevation.ANY)) return '#';  //walls for all elevations
    return '.'; 
  
  }
  
  public int getColor()
  {
    if (loot != null) return loot.getColor();
    
    if (slippery) return Tileset.GRAY;
    return Tileset.WHITE;
  }
  
  public Loot getLoot()
  {
    return loot;
  }
  
  public Elevation getSolid()
  {
    return solid;
  }
  
  public boolean isInRoom(int id)
  {
    return roomid == id;
  }
  
  
  

}
