import java.util.LinkedList;

/*
A player-controlled Movable (that is, the rogue you control).
Handles the player's movement modes (running, crawling, climbing walls and ceilings, jumping),
hit points, loot and exploring through doors.
*/

public class PlayerMovable extends Movable {
  /*
  Player movement modes and speed data.
  */
  
  private int       run_speed=3;         // Normal player speed.
  private int       crawl_speed=1;       // Crawling is slower.
  private int       wallclimb_speed=1;   // Climbing is slower.
  private int       ceilingclimb_speed=1; // ... and so is climbing along the ceiling.
  private int       jump_speed=3;        // Jumps don't restrict speed.
  
  private enum MovementMode { RUN, CRAWL, CLIMB_LOW_WALL, CLIMB_HIGH_WALL, CLIMB_CEILING, JUMP }
  
  MovementMode      movement_mode=MovementMode.RUN;
  
  /*
  Various player-specific data and flags.
  */
  
  private String    playerName;          // The player's name, shown in getName().
  private int       jump_dx;             // When jumping, the player keeps moving in the direction of his last run/crawl move.
  private int       jump_dy;
  /**
   * Only RUN moves can set this: any other mode clears jump_dx and jump_dy first, and a move is
   * never (0,0), so the comparison in tryMovePlayer fails.
   */
  private boolean   ready_to_jump;       // Set when the last two run/crawl moves went in the same direction; otherwise a jump goes straight up.
  /**
   * Filled by tryJump and consumed one entry per doWait; once it is empty the next doWait lands
   * the player.
   */
  private LinkedList<JumpState> jump_states; // Remaining steps of the current jump.
  /**
   * Changes only when the player walks through a door in tryMoveRunCrawl. Wall and ceiling moves
   * keep the room the climb started from.
   */
  private int       roomid;              // The room the player is currently in. Used to determine which squares he can move to.
  /**
   * Not clamped, so it can go below zero, and every further hurt() while at or below 0 calls
   * doGameOver again.
   */
  private int       hit_points;          // Hit points. Player is defeated if they fall to 0 or below.
  // The following flags are used for tracking the outcome of the game.
  private boolean   escaped_safely;      // Set when the player reaches an exit.
  private int       loot_value;          // Loot value in $. This is not the same thing as a score.
  private boolean   hasMacGuffin;        // True iff the player has found the MacGuffin.
  
  /*
  Damages the character. If the character's hitpoints fall to 0 or below, the player is defeated.
  */
  public void hurt(int damage) {
    // Any damage, including 0 or a negative amount, is reported and shown in the status line
    // before the defeat check.
    this.hit_points = this.hit_points - damage;
    this.ui.Report(">>> You take "+damage+" damage.");
    ui.getStatus().updateHitPoints(hit_points);
    if (this.hit_points <= 0) {
      level.doGameOver("you slump to the floor!");                          // end the game.
    }
  }
  
  public int getHP() {
    return (this.hit_points);
  }
  
  public boolean isDead() {
    return (this.hit_points <= 0);
  }
  
  /*
  Normal player wait. Also advances a jump in progress.
  */
  public void doWait() {
    if (movement_mode == MovementMode.JUMP) {
      try {
        // LinkedList.remove(0) on an empty list throws IndexOutOfBoundsException. That is how the
        // landing branch below is reached.
        JumpState current=jump_states.remove(0);    // exception will be thrown when jump ends
        
        this.elevation=current.elevation;
        level.playerMoved(position.x,position.y);
        
        if (current.isPeak) {
          this.ui.getStatus().updateMovementMode("Jumping (peak)");
        } else {
          this.ui.getStatus().updateMovementMode("Jumping");
        }
      
        if (current.doMove) {                       // This jump step moves the player on by one square.
          int move_to_x=position.x+this.jump_dx;
          int move_to_y=position.y+this.jump_dy;
          // Any movable other than the player blocks the jump, and so does a door as well as a
          // wall.
          if ((level.getTile(move_to_x,move_to_y).isWallOrDoor())||((level.getMovableAt(move_to_x,move_to_y)!=null)&&(!level.getMovableAt(move_to_x,move_to_y).isPlayer()))) {
            // Running into walls or robots while jumping hurts.
            if (level.getTile(move_to_x,move_to_y).isWallOrDoor()) {
              this.ui.Report(">>> You crash into the wall!");
              hurt(5);
            } else {
              Movable target=level.getMovableAt(move_to_x,move_to_y);
              this.ui.Report(">>> You crash into the "+target.getName()+"!");
              ((RobotMovable)target).noticePlayer(this.position.x,this.position.y);
              hurt(5);
            }
            // Stop the jump.
            this.setMovementMode(MovementMode.RUN, "Running",run_speed,new Elevation(true,true,false));
            // Clearing the direction stops a later jump from reusing this one. Leaving
            // ready_to_jump set would allow a running jump without two new run moves.
            this.jump_dx=0;
            this.jump_dy=0;
            this.ready_to_jump=false;
            return;
          }
          // physicalMove must happen before playerMoved so the level is told the new square.
          physicalMove(move_to_x, move_to_y);
          level.playerMoved(move_to_x, move_to_y);
        }
      } catch (java.lang.IndexOutOfBoundsException e) {
        // Normal jump end.
        // Return to normal RUN mode.
        this.setMovementMode(MovementMode.RUN, "Running",run_speed,new Elevation(true,true,false));
        // Same reset as a crash, so every jump ends in RUN at floor elevation with no stored
        // direction.
        this.jump_dx=0;
        this.jump_dy=0;
        this.ready_to_jump=false;
        this.ui.Report(">>> You land deftly on the floor.");
        level.playerMoved(position.x, position.y);
        
        // We're done.
        return;
      }
    }
    // "default" behaviour.
    level.halfTick();
  }
  
  public int getRoomID() {
    return (this.roomid);
  }
  
  /*
    Initializes the player Movable.

    a_playerName is the name of the player.
    a_display and a_level are passed on for Movable.
    level_x and level_y are the player's starting coordinates on the level.
  */
  public PlayerMovable(String a_playerName, GameDisplayLayout a_display, Level a_level, int level_x, int level_y) {
    // The player always starts upright on the floor, in RUN mode.
    super(new Coordinate(level_x,level_y), new Elevation(true,true,false), a_level, a_display);
    this.playerName=a_playerName;
    this.roomid=level.getTile(level_x,level_y).getRoomID();
    this.hit_points=100;              // Standard 100 HP.
    this.hasMacGuffin=false;          // no MacGuffin yet
    this.loot_value=0;                // hence no loot either.
    this.escaped_safely=false;        // not escaped yet, obviously.
  }

  /*
  Outcome of the game.
  */
  public boolean didEscapeSafely() { return(this.escaped_safely); }
  public boolean gotMacGuffin()    { return(this.hasMacGuffin);   }
  public int     gotValuables()    { return(this.loot_value);     }
  
  // The player avatar is shown on the tilemap.
  @Override
  public int getSymbol() {
    return '@';
  }
  
  @Override
  public Coordinate getPosition() { return position; }
  
  @Override
  public String getName() { return "dashing rogue called "+playerName; }

  @Override
  public Elevation getElevation() { return elevation; }

  @Override
  public boolean isPlayer() { return(true); }
  
  /*
  Change player movement mode. Takes enum state, text of mode, speed and the new elevation.
  */
  public void setMovementMode(MovementMode mode, String statusString, int mode_speed, Elevation new_elevation) {
    // All mode changes that need a new speed go through here, so that mode, elevation, status text
    // and tick speed stay in step.
    this.movement_mode=mode;
    this.elevation=new_elevation;
    this.ui.getStatus().updateMovementMode(statusString);
    level.setTickTo(mode_speed);
    this.level.playerMoved(this.position.x,this.position.y);
  }
  
  /*
  Utility functions to allow easier changes of climb policy in the future.
  */
  public boolean canClimbWall(Tile tile) { return(!tile.isSlippery()); }            // Only slippery walls can't be climbed.
  public boolean canClimbCeiling(Tile tile) { return(!tile.isSlippery()); }         // Only slippery ceilings can't be climbed.
  
  /*
  Functions to set climb status (or report failure). These are used for moves that change the player from one climb state to another.
  */
  public void tryClimbCeiling(int new_x, int new_y, Tile dest_tile) {
    // The ceiling can only be entered over a floor square of the current room.
    if (level.getTile(new_x,new_y).getRoomID()!=roomid) {
      this.ui.Report(">>> That's impossible.");
      return;
    }
    if (!canClimbCeiling(dest_tile)) {
      this.ui.Report(">>> You're unable to climb the ceiling.");
      return;
    }
    
    // Refuse to pass directly over another movable.
    if (level.getMovableAt(new_x,new_y)!=null) {
      Movable old=level.getMovableAt(new_x,new_y);
      this.ui.Report(">>> You change your mind - it's probably not a good idea to pass directly over the "+old.getName());
      return;
    }

    this.setMovementMode(MovementMode.CLIMB_CEILING, "Climbing ceiling", ceilingclimb_speed,new Elevation(false,false,true));
    this.ui.Report(">>> You start climbing along the ceiling.");
    physicalMove(new_x,new_y);
  }
  
  /**
   * There is no room or occupant check here. The player moves onto the wall tile itself, and
   * roomid keeps its old value.
   */
  public void tryClimbWall(int new_x, int new_y, Tile dest_tile, boolean high_wall) {
    if (!canClimbWall(dest_tile)) {
      this.ui.Report(">>> You can't get a grip on that wall.");
      return;
    }
    if (!high_wall) {
      this.setMovementMode(MovementMode.CLIMB_LOW_WALL, "Climbing wall (low)", wallclimb_speed,new Elevation(true,true,false));
      this.ui.Report(">>> You climb the wall.");
    } else {
      this.setMovementMode(MovementMode.CLIMB_HIGH_WALL, "Climbing wall (high)", wallclimb_speed,new Elevation(false,true,true));
      this.ui.Report(">>> You climb along the ceiling down the wall.");
    }
    physicalMove(new_x,new_y);
  }
 
  /*
  Player move function.
  This function tries to move the player by dx and dy (each -1, 0 or 1, not both 0).
  It dispatches to the move function for the player's current movement mode.
  */
  public void tryMovePlayer(int dx, int dy) {
    // For example, (2,0) gives 4>1 and (0,0) gives 0<1, and both throw. Every one of the eight
    // single-step directions passes.
    if ((dx*dx>1)||(dy*dy>1)||(dx*dx+dy*dy<1)) {                           // Disallow moves >1 or 0.
      throw new IllegalArgumentException();
    }
    if (this.movement_mode!=MovementMode.RUN) {
      ready_to_jump=false;                                                 // Only allow jumps from running.
      jump_dx=0;
      jump_dy=0;
    }
    
    switch (this.movement_mode) {
      case RUN:
      case CRAWL:
        tryMoveRunCrawl(dx,dy);
        // This compares against the previous direction before it is overwritten. It is set even
        // when the move failed, so two attempts in the same direction arm a running jump.
        ready_to_jump=(jump_dx==dx)&&(jump_dy==dy);
        jump_dx=dx;
        jump_dy=dy;
        break;
      case CLIMB_LOW_WALL:
      case CLIMB_HIGH_WALL:
        tryMoveClimbWall(dx,dy);
        break;
      case CLIMB_CEILING:
        tryMoveClimbCeiling(dx,dy);
        break;
      case JUMP:
        ui.Report(">>> You're unable to control your movement while in the air.");
        break;
      default:
        this.ui.Report("Illegal state: unknown movement mode.");
    }
    
    // Runs whether or not the move succeeded, including the jump-refusal and error branches.
    level.playerMoved(this.position.x,this.position.y);
    level.doTutorialMessage();                              // potentially pop up a tutorial message
  }
  
  /*
  Toggles crawl.
  */
  public void toggleCrawl() {
    switch (this.movement_mode) {
      case RUN:
        setMovementMode(MovementMode.CRAWL, "Crawling",crawl_speed,new Elevation(true,false,false));
        
        this.ui.Report(">>> You drop to the floor and start crawling along it.");
        break;
      case CRAWL:
        setMovementMode(MovementMode.RUN, "Running",run_speed,new Elevation(true,true,false));
        this.ui.Report(">>> You stand up.");
        break;
      default:
        this.ui.Report(">>> You can't crawl or stand up while climbing!");
        break;
    }
  }
  
  /*
  Movement along walls.
  The player will automatically try to move along the wall.
  Moving off the wall drops a low climber to the floor and takes a high climber onto the ceiling.
  */
  public void tryMoveClimbWall(int dx, int dy) {
    // A low climber leaving the wall must land on floor of its own room. A high climber goes onto
    // the ceiling instead.
    int new_x=position.x+dx;
    int new_y=position.y+dy;

    if (level.getTile(new_x,new_y).isWallOrDoor()) {
      // This keeps the climber on the walls of the room it started in. Walls of neighbouring rooms
      // count as impassable.
      if (level.tileBelongsToRoom(new_x, new_y, this.roomid)) {                // Move along the wall of the current room if possible.
        if (!canClimbWall(level.getTile(new_x,new_y))) {
          this.ui.Report(">>> You're unable to climb there.");
          return;
        }
        
        physicalMove(new_x,new_y);
        
        level.halfTick();
      } else {
        this.ui.Report(">>> Can't move through the wall.");
      }
      return;
    }
    if (this.movement_mode==MovementMode.CLIMB_LOW_WALL) {
      if (level.getTile(new_x,new_y).getRoomID()==roomid) {                    // Dismount wall onto the floor.
        this.setMovementMode(MovementMode.RUN, "Running",run_speed,new Elevation(true,true,false));
        // The mode is switched before the tick, so the tick after dismounting already uses run
        // speed.
        level.halfTick();
        physicalMove(new_x,new_y);
        
        this.ui.Report(">>> You drop off the wall and onto the floor.");
      } else {
        this.ui.Report(">>> Can't move through the wall!");
      }
    } else {                                                                   // From a high wall position, moving off the wall goes onto the ceiling.
      this.tryClimbCeiling(new_x, new_y, level.getTile(new_x,new_y));
    }
  }

 /*
 Simple player movement on floor.
 */
 public void tryMoveRunCrawl(int dx,int dy) {
   int cur_x=position.x;                                            // Where the player is moving from.
   int cur_y=position.y;
   int new_x=cur_x+dx;                                              // Where the player may move to.
   int new_y=cur_y+dy;
   boolean doorcheck_flag=false;
   // Check whether new_x, new_y is an exit point.
   if (level.getTile(new_x,new_y).isExit()) {
     this.escaped_safely=true;
     level.doGameOver("you've escaped safely.");                     // phew!
     return;
   }
   // Check whether new_x, new_y is a door.
   if (level.getTile(new_x,new_y).isDoor()) {
     // A door is never stood on. The move goes two squares, and only the tile beyond is checked
     // for solidity and occupants.
     new_x=new_x+dx;                                                // If so, move through the door to the tile beyond it.
     new_y=new_y+dy;
     doorcheck_flag=true;
   } else {
     if (level.getTile(new_x,new_y).isWallOrDoor()) {               // Treat moves into walls as attempts to climb them.
       tryClimbWall(new_x,new_y,level.getTile(new_x,new_y),false);
       return;
     }
   }
   // Check whether the obtained location is available.
   Tile final_tile=level.getTile(new_x,new_y);
   if (!final_tile.getSolid().hits(this.elevation)) {
     if (level.getMovableAt(new_x,new_y)!=null) {
       this.ui.Report(">>> You don't want to get too close to that "+level.getMovableAt(new_x,new_y).getName());
     } else {
       // Set before explorePlayerRoom, so the room just entered is the one explored.
       this.roomid=level.getTile(new_x,new_y).getRoomID();
       physicalMove(new_x,new_y);
   
       if (doorcheck_flag) {
         if (this.movement_mode==MovementMode.CRAWL) {
           this.ui.Report(">>> You crawl through the doorway.");
         } else {
           this.ui.Report(">>> You dart through the doorway.");
         }
         level.explorePlayerRoom();                                 // If the player was moving through a door, have the map take a look.
       }
     
       level.halfTick();
     }
   } else {
     this.ui.Report(">>> Can't move there."); 
   }
 }
 
 /*
 Ceiling movement.
 */
 public void tryMoveClimbCeiling(int dx,int dy) {
   int cur_x=position.x;
   int cur_y=position.y;
   int new_x=cur_x+dx;
   int new_y=cur_y+dy;
   
   // From the ceiling, running into a wall switches to the high wall position and not the low one.
   if (level.getTile(new_x,new_y).isWallOrDoor()) {
     tryClimbWall(new_x,new_y,level.getTile(new_x,new_y),true);
     return;
   } else {
     // Ceiling squares use the wall-climb rule. It is identical to canClimbCeiling as long as both
     // only test isSlippery.
     if (!canClimbWall(level.getTile(new_x,new_y))) {
       ui.Report(">>> You're unable to climb there.");
       return;
     }
     if (level.getTile(new_x,new_y).getSolid().hits(this.elevation)) {
      this.ui.Report(">>> Can't move there.");
     } else {
       if (level.getMovableAt(new_x,new_y)!=null) {
         ui.Report(">>> You don't think it's a good idea to pass directly over the "+level.getMovableAt(new_x,new_y).getName()+".");
         return;
       }
       physicalMove(new_x,new_y);
       level.halfTick();
     }
   }
 }
 
 /*
  Change climb height.
 
  On a wall, going up moves from the low to the high position.
  On the floor, going up while crawling stands the player up.
 */
 public void goUp() {
   if ((movement_mode==MovementMode.CLIMB_LOW_WALL)||(movement_mode==MovementMode.CLIMB_HIGH_WALL)) {
     if (movement_mode==MovementMode.CLIMB_LOW_WALL) {
       // This only changes the elevation. No tick passes and the tick speed stays at
       // wallclimb_speed.
       movement_mode=MovementMode.CLIMB_HIGH_WALL;                  // Move from the low to the high wall position.
       this.ui.getStatus().updateMovementMode("Climbing wall (high)");
       elevation=new Elevation(false,true,true);
       level.playerMoved(position.x, position.y);
     } else {
       // Already high on the wall, so can't go up any further.
       this.ui.Report(">>> Already at ceiling level.");
     }
   } else if (movement_mode==MovementMode.CRAWL) {                  // Going up while crawling stands the player up.
     toggleCrawl();
   } else {
     this.ui.Report(">>> Huh? Can't move upwards.");
   }
   
   level.doVisibilityTest();
 }

 /*
  Go down.
  On a wall, going down moves from the high to the low position; from the ceiling the player drops to the floor;
  while running, going down starts crawling.
  */
 public void goDown() {
   if ((movement_mode==MovementMode.CLIMB_LOW_WALL)||(movement_mode==MovementMode.CLIMB_HIGH_WALL)) {
     if (movement_mode==MovementMode.CLIMB_HIGH_WALL) {
       this.movement_mode=MovementMode.CLIMB_LOW_WALL;              // Move from the high to the low wall position.
       this.ui.getStatus().updateMovementMode("Climbing wall (low)");
       elevation=new Elevation(true,true,false);
       level.playerMoved(position.x, position.y);
     } else {
       this.ui.Report(">>> Already at floor level.");
     }
   } else if (movement_mode==MovementMode.CLIMB_CEILING) {          // Drop off the ceiling.
     // The mode is reset before the damage, so a fall that ends the game leaves the player in RUN.
     this.setMovementMode(MovementMode.RUN, "Running",run_speed,new Elevation(true,true,false));
     this.ui.Report(">>> You drop off the ceiling and fall to the floor.");
     // 10 damage, twice a crash while jumping.
     hurt(10);  // falling from the ceiling hurts
   } else if (movement_mode==MovementMode.RUN) {
     toggleCrawl();
   } else {
     this.ui.Report(">>> Huh? Can't move downwards.");
   }
   
   level.doVisibilityTest();
 }
 
 /*
 Movement mode queries.
 */
  public boolean movementModeCanSeeThroughDoors() {
    return (movement_mode==MovementMode.RUN);             // Can only look through doors while running upright.
  }

 
 // InRoom function.
 public boolean isInRoom(int new_roomid) {
  return (new_roomid==roomid);
 }
 
    
 
 /*
 Jump command. A running jump continues in the direction of the last moves; otherwise the player jumps straight up.
 */
 public void tryJump(boolean forward) {
  if (movement_mode!=MovementMode.RUN) {
   ui.Report(">>> You'll need both feet on the floor and an upright starting position to jump.");
   return;
  }
  
  if (!ready_to_jump) {  // perform a standing jump
    ui.Report(">>> You jump straight upwards.");
    // A standing jump keeps zero direction, so doMove steps leave the player on his square.
    jump_dx=0;
    jump_dy=0;
  } else {
    ui.Report(">>> You leap from the floor in a running jump.");
  }
  
  jump_states=JumpState.getStandardJump();
  setMovementMode(MovementMode.JUMP,"Jumping",jump_speed,new Elevation(true,true,false));
  

  // The first jump step happens immediately, in the same command that starts the jump.
  this.doWait();
 }

 /*
 Grab loot from the map.
 */
 public void tryLoot() {
  Loot loot=level.getTile(this.position.x,this.position.y).getLoot();
  if (loot==null) {
   this.ui.Report(">>> You can't see anything worth stealing here.");
   return;
  }
  if (loot.alreadyLooted()) {
    this.ui.Report(">>> You've already stolen everything worth stealing here.");
   return;
  }
  // got loot. DO IT!
  loot.doLoot();  
  
  if (loot.isMacGuffin()) {
   // The MacGuffin adds nothing to loot_value.
   hasMacGuffin=true;
   this.ui.Report(">>> You grab "+loot.getName()+". Now you just have to get out safely.");
  } else {
   // Build loot $ value
   loot_value=loot_value+loot.value();
   this.ui.Report(">>> You find "+loot.getName()+" worth about "+loot.value()+"$.");
  }
  this.ui.getStatus().updateLoot(this.loot_value,this.hasMacGuffin);
  
  // Looting takes time.
  this.level.halfTick();
 }

 /*
 Look through any doors next to the player to explore the rooms behind them.
 */
 public void doExplore() {
   // Only works while standing upright.
   if (movement_mode!=MovementMode.RUN) {
    this.ui.Report(">>> You'd have to be standing on the floor for that to work.");
    return;
   }
  
   // Check each tile next to the player.
   boolean found_exploreable=false;
   boolean more_than_one=false;
   boolean found_unreachable=false;
   // This also checks diagonal doors and the player's own square. The square looked at is the one
   // past the door, in the same direction.
   for (int dx=-1;dx<=1;dx++) {
     for (int dy=-1;dy<=1;dy++) {
      int dcheck_x=this.position.x+dx;
      int dcheck_y=this.position.y+dy;
      if (level.tileExists(dcheck_x,dcheck_y)) {
       if (level.getTile(dcheck_x,dcheck_y).isDoor()) {
         // Found door
         dcheck_x=dcheck_x+dx;               // look past the door
         dcheck_y=dcheck_y+dy;
         // A room id of 0 means no room, so that door counts as unreachable.
         if (level.tileExists(dcheck_x,dcheck_y) && level.getTile(dcheck_x,dcheck_y).getRoomID() != 0) {
           // Found a room behind the door.
           this.level.exploreRoom(level.getTile(dcheck_x,dcheck_y).getRoomID());
           // This counts doors rather than rooms. Two doors into the same room still give the
           // plural message.
           if (found_exploreable) {
             more_than_one=true;
           }
           found_exploreable=true;
         } else {
           System.out.println(level.getTile(dcheck_x,dcheck_y).getRoomID());
           // No room behind this door. Flag it.
           found_unreachable=true;
         }
       }
      }
     }
   }
  
   if (!found_exploreable) {
     // Fail with advice if not found anything.
     if (!found_unreachable) {
      this.ui.Report(">>> You'd have to be standing next to a door for that to work.");
     } else {
      this.ui.Report(">>> You can't see anything interesting from here.");
     }
   } else {
     // Let the player know the explore function worked.
     if (more_than_one) {
      this.ui.Report(">>> You peer through the doorways.");
     } else {
      this.ui.Report(">>> You peer through the doorway.");
     }
   }
   // Time passes even when nothing was found.
   level.halfTick();
 }
}
