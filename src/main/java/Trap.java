//a trap may detect the presence of one or more agents but not others

public interface Trap
{

  void tick();  //for behaviors
  
  /**
   * The returned Elevation says at which elevations this tile is covered.
   */
  Elevation canDetect(int x, int y);
  //asks this trap if it can detect a tile
  //we can be agnostic to whether it can currently
  //send a signal and list every tile it can
  //see regardless of if there are any movables on it
  //or not
  
  void doDetectPlayer(int x, int y);
  //this trap has detected the player
  //how the trap reacts to this
  //depends on the behavioral class
  
}
