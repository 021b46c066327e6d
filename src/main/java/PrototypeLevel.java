import java.awt.Dimension;
import java.util.Vector;

// This level class holds a prototype tile map used when generating levels.
// It implements the same interface used for pathfinding map access, and can be used to test the level after creation.


class PrototypeLevel implements AbstractLevel {
  /*
  Necessary levelgen info.
  */
  int width;
  /**
   * The first array index is x, the second is y.
   */
  int height;
  ProtoTile tile[][];             // Basic prototype tile information.
  
  /*
  ProtoTile enum.
  
  NOTE: UNEXPLORED_FLOOR is used while checking connectedness: floor tiles are marked UNEXPLORED_FLOOR
        and turned back into FLOOR when they are reached.
  */
  public enum ProtoTile { EMPTY, FLOOR, OUTER_WALL, INNER_WALL, DOOR, EXIT, UNEXPLORED_FLOOR  }
  
  public PrototypeLevel(ProtoTile a_tiles[][]) {
    // The array must be non-empty and rectangular. Every column is assumed to have the length of
    // column 0.
    tile=a_tiles; width=a_tiles.length; height=a_tiles[0].length; }
  
  /*
  Performs recursive fill (exploring) of level, beginning at x,y.
  
  Used to check if level is correctly connected.
  */
  public void recursiveExplore(int x,int y) {
    // There are no bounds checks. Floor tiles must not lie on the outer edge, and doors must be at
    // least two tiles in from it, or x+2*dx leaves the array.
    tile[x][y]=ProtoTile.FLOOR;
    for (int dx=-1;dx<=1;dx++) {
      for (int dy=-1;dy<=1;dy++) {
        if (tile[x+dx][y+dy]==ProtoTile.UNEXPLORED_FLOOR) { recursiveExplore(x+dx,y+dy); }
        if (tile[x+dx][y+dy]==ProtoTile.DOOR) {
          if (tile[x+2*dx][y+2*dy]==ProtoTile.UNEXPLORED_FLOOR) {
            recursiveExplore(x+2*dx,y+2*dy);
          }
        }
      }
    }
  }
  
  /*
  Checks if level floor tiles are properly joined by doors or unobstructed tiles, so that it is possible to travel between all floor points without leaping through walls or going through any non-doors.
  */
  public boolean checkConnectedness() {
    // At least one FLOOR tile is required. Otherwise starting_point stays null and coord.x below
    // throws NullPointerException.
    Coordinate starting_point=null;
    
    for (int x=0;x<width;x++) {
      for (int y=0;y<height;y++) {
        if (tile[x][y]==ProtoTile.FLOOR) {
          if (starting_point==null) starting_point=new Coordinate(x,y);
          tile[x][y]=ProtoTile.UNEXPLORED_FLOOR;
        }
      }
    }
    
    // Queue of tiles still to be explored.
    Vector<Coordinate> unexplored=new Vector<Coordinate>();
    unexplored.add(starting_point);
    
    while (unexplored.size()>0) {
      Coordinate coord=unexplored.remove(0); // FIFO
      int x=coord.x;
      int y=coord.y;
      // Tiles turn back into FLOOR when taken from the queue, not when queued. The contains check
      // keeps a tile from being queued twice meanwhile.
      tile[x][y]=ProtoTile.FLOOR;
      for (int dx=-1;dx<=1;dx++) {
        for (int dy=-1;dy<=1;dy++) {
          Coordinate neighbour=null;
          if (tile[x+dx][y+dy]==ProtoTile.UNEXPLORED_FLOOR) { neighbour=new Coordinate(x+dx,y+dy); }
          // Step over a door to the unexplored floor behind it.
          if (tile[x+dx][y+dy]==ProtoTile.DOOR) {
            // The door is crossed in a straight line only, the same way the player moves through
            // doors.
            if (tile[x+2*dx][y+2*dy]==ProtoTile.UNEXPLORED_FLOOR) {
              // Can leap over door.
              neighbour=new Coordinate(x+2*dx,y+2*dy);
            }
          }
          if (neighbour!=null) {
            if (!unexplored.contains(neighbour)) unexplored.add(neighbour);
          }
        }
      }
    }
    
    // Check whether level contains any unpainted floor tiles.
    for (int x=0;x<width;x++) {
      for (int y=0;y<height;y++) {
        if (tile[x][y]==ProtoTile.UNEXPLORED_FLOOR) {
          // On failure the unreached tiles stay UNEXPLORED_FLOOR, and summarize shows them as X.
          // On success every floor tile is FLOOR again.
          return false;
        }
      }
    }
    
    // All floor tiles are connected.
    return true;
  }
  
  /*
  outputs a summary of the level.
  */
  public void summarize() {
    for (int y=0;y<height;y++) {
      String line="";
      for (int x=0;x<width;x++) {
        if (tile[x][y]==ProtoTile.DOOR) {
          line=line+"/";
        } else if (tile[x][y]==ProtoTile.FLOOR) {
          line=line+".";
        } else if (tile[x][y]==ProtoTile.UNEXPLORED_FLOOR) {
          line=line+"X";
        } else {
          // EMPTY, both wall kinds and EXIT all print as #.
          line=line+"#";
        }
      }
      System.out.println(line);
    }
  }
  // Implementation of AbstractLevel methods used for pathfinding.
  
  // Board dimensions.
  public Dimension pfGetDimensions() {
    return new Dimension(width,height);
  }

  // Is the given tile a door?
  public boolean pfIsDoor(int x,int y)
  {
    // Squares off the map count as neither door nor solid.
    if ((x < 0)||(y < 0)||(x >= width)||(y >= height)) {
          return false;
    }
    return(tile[x][y]==ProtoTile.DOOR);
  }
  
  // Is the given tile solid?
  public boolean pfIsSolid(int x,int y)
  {
    if ((x < 0)||(y < 0)||(x >= width)||(y >= height)) {
          return false;
    }
    // Doors count as solid here, while EXIT does not.
    return(tile[x][y]==ProtoTile.DOOR||tile[x][y]==ProtoTile.INNER_WALL||tile[x][y]==ProtoTile.OUTER_WALL);
  }
}
