/*
 * Holds a width-by-height tile grid with the movables (the player and robots), traps and viewports
 * that act on it. loadLevel parses the level data, flood-fills room IDs and hands the rest of the
 * reader to doPostProcessing, which places objects and finally adds the player. Time advances
 * through halfTick: it feeds continuousTick on every call, calls tick once every time_tick_to
 * calls, then tests whether robots and traps detect the player. Alarms start or shorten a
 * countdown that ends the level when it runs out. The scouting flag blocks alarms and exploration
 * repaints while doScouting pre-runs patrols.
 */
import java.awt.Dimension;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class Level implements AbstractLevel {
  private int width;
  private int height;
  /**
   * Indexed [x][y], so the first index is the column even though the file lists tiles row by row.
   */
  private  Tile[][] tiles;
  Vector<Movable> movables;
  PlayerMovable player;
  Vector<Viewport> viewports;
  /**
   * Number of halfTick calls that make up one full tick; halfTick counts them in time_tick.
   */
  private int time_tick_to;
  private int time_tick;
  private GameDisplayLayout ui;
  private StatusArea status;
  RLTimespan time_in_level;
  /**
   * Stays null until the first alarm, so continuousTick only counts down after an alarm.
   */
  RLTimespan countdown;
  private Vector<Trap> traps;
  /**
   * IDs of rooms already explored; exploreRoom checks this list so it runs once per room.
   */
  private Vector<Integer> explored_rooms;
  private Vector<Integer> gassed_rooms;
  /**
   * Null until generateRoomVisibility first runs, which addPlayer triggers; the visibility checks
   * assume it has been set.
   */
  private Vector<Integer> visibleRooms;
  AlarmDifficulty alarm_difficulty;

  public static enum Alarm {NONE, LOW, MEDIUM, HIGH, HIGHEST};
  public static enum AlarmDifficulty {LAX, NORMAL, HIGH, EXTREME};
  /**
   * Largest value given to addPatrolLength; doScouting runs this many ticks.
   */
  private int longest_patrol;
  private boolean scouting;

  public GameDisplayLayout getUI() {
    return this.ui;
  }
  /**
   * Every non-player movable is cast to RobotMovable, so any other non-player type added would
   * throw ClassCastException here.
   */
  public void addSensorMarks() {
    for (Enumeration movabs = movables.elements(); movabs.hasMoreElements(); ) {
      Movable movab = (Movable)movabs.nextElement();
      if(!movab.isPlayer())
        ((RobotMovable)movab).doSensorMarks(this);
    }
  }

  public Dimension pfGetDimensions() {
    return new Dimension(width,height);
  }
  /**
   * Coordinates outside the grid count as not solid rather than throwing.
   */
  public boolean pfIsSolid(int x, int y) {
    return (tileExists(x,y) && getTile(x,y).isWallOrDoor());
  }
  public boolean pfIsDoor(int x, int y) {
    return (tileExists(x,y) && getTile(x,y).isDoor());
  }

  /**
   * The first alarm creates the countdown, and later alarms pass their value to setIfShorter on it
   * instead of replacing it. status must already be set.
   */
  public void setCountDown(double timer) {
    if(countdown == null)
      countdown = new RLTimespan(timer);
    else
      countdown.setIfShorter(timer);
    status.updateAlarmCountdown(countdown);
  }

  /**
   * Shorter countdowns come from higher alarm levels and stricter difficulty; e.g. NORMAL
   * difficulty with a HIGH alarm sets 45. NONE matches no case and leaves the countdown alone.
   */
  public void raiseAlarm(Level.Alarm level) {
    if(scouting)
      return;

    switch(alarm_difficulty){
      case LAX:
        switch(level) {
          case LOW:  setCountDown(240);             break;
          case MEDIUM:  setCountDown(120);          break;
          case HIGH: setCountDown(60);              break;
          case HIGHEST: setCountDown(45);           break;
        }
        break;
      case NORMAL:
        switch(level) {
          case LOW:  setCountDown(120);             break;
          case MEDIUM:  setCountDown(90);           break;
          case HIGH: setCountDown(45);              break;
          case HIGHEST: setCountDown(30);           break;
        }
        break;
      case HIGH:
        switch(level) {
          case LOW:  setCountDown(90);             break;
          case MEDIUM:  setCountDown(60);          break;
          case HIGH: setCountDown(30);             break;
          case HIGHEST: setCountDown(20);          break;
        }
        break;
      case EXTREME:
        switch(level) {
          case LOW:  setCountDown(60);             break;
          case MEDIUM:  setCountDown(40);          break;
          case HIGH: setCountDown(20);             break;
          case HIGHEST: setCountDown(10);          break;
        }
        break;
    }
  }

  /**
   * ORs each robot's canSee result into one Elevation, so a level is set if any robot sees the
   * tile at that level.
   */
  public Elevation anyoneCanSee(int some_x, int some_y) {
    Elevation ret = new Elevation(false, false, false);
    for (Enumeration movabs = movables.elements(); movabs.hasMoreElements(); ) {
      Movable movab = (Movable)movabs.nextElement();
      if(!movab.isPlayer()) {
        ret.or_in_place(((RobotMovable)movab).canSee(some_x, some_y));
      }
    }
    return ret;
  }
  /**
   * Only traps whose room is currently visible contribute. Every trap is cast to BeamTrap to read
   * its room.
   */
  public Elevation anyVisibleTrapCanSee(int some_x, int some_y) {
    Elevation ret = new Elevation(false, false, false);
    for (Enumeration trapenum = traps.elements(); trapenum.hasMoreElements(); ) {
      Trap tr = (Trap)trapenum.nextElement();
      if(visibleRooms.contains(((BeamTrap)tr).getRoomID()))
        ret.or_in_place(tr.canDetect(some_x, some_y));
    }
    return ret;
  }
  public Elevation anyTrapCanSee(int some_x, int some_y) {
    Elevation ret = new Elevation(false, false, false);
    for (Enumeration trapenum = traps.elements(); trapenum.hasMoreElements(); ) {
      Trap tr = (Trap)trapenum.nextElement();
      ret.or_in_place(tr.canDetect(some_x, some_y));
    }
    return ret;
  }
  /**
   * Like anyoneCanSee, but skips robots standing on tiles not visible from the player's room.
   */
  public Elevation anyoneVisibleCanSee(int some_x, int some_y) {
    Elevation ret = new Elevation(false, false, false);
    for (Enumeration movabs = movables.elements(); movabs.hasMoreElements(); ) {
      Movable movab = (Movable)movabs.nextElement();
      if(!movab.isPlayer())
      if(isVisibleFromPlayerRoom(movab.getPosition().x, movab.getPosition().y))
        ret.or_in_place(((RobotMovable)movab).canSee(some_x, some_y));
    }
    return ret;
  }

  /**
   * When the movement mode sees through doors, visible rooms are the room of the player's tile
   * plus, for each adjacent door, the room two steps away along the same direction. For example,
   * with the player at (5,5) and a door at (6,5), the room of (7,5) is added. Otherwise only the
   * player's room is visible. Viewports are repainted only when the new set differs.
   */
  public void generateRoomVisibility() {
    Vector<Integer> roomVis = new Vector<Integer>();
    int x = getPlayer().getPosition().x, y = getPlayer().getPosition().y;
    if(player.movementModeCanSeeThroughDoors()) {
      roomVis.add(new Integer(getTile(x, y).getRoomID()));
      for(int dx = -1; dx <= 1; dx++) {
        for(int dy = -1; dy <= 1; dy++) {
          try {
            // Skips the player's own tile and includes diagonal doors. Lookups past the edge throw
            // and are ignored by the catch below.
            if(dx*dx + dy*dy > 0) {
              if(getTile(x + dx, y + dy).isDoor()) {
                roomVis.add(new Integer(getTile(x + 2*dx, y + 2*dy).getRoomID()));
              }
            }
          } catch(ArrayIndexOutOfBoundsException err) {}
        }
      }
    } else {
      roomVis.add(new Integer(player.getRoomID()));
    }
    // The first computation is stored without a repaint.
    if(visibleRooms == null) {
      visibleRooms = roomVis;
    } else {
      // check if these are the same
      for(Enumeration newIt = roomVis.elements(); newIt.hasMoreElements(); ) {
        if(!visibleRooms.contains(newIt.nextElement())) {
          visibleRooms = roomVis;
          repaintAllViewports();
          return;
        }
      }
      for(Enumeration oldIt = visibleRooms.elements(); oldIt.hasMoreElements(); ) {
        if(!roomVis.contains(oldIt.nextElement())) {
          visibleRooms = roomVis;
          repaintAllViewports();
          return;
        }
      }
    }
  }

  /**
   * Explores only wall and door tiles that tileBelongsToRoom places in room 1, meaning they are in
   * it or border it.
   */
  public void exploreOutside() {
    for(int x = 0; x < width; x++) {
      for(int y = 0; y < height; y++) {
        if(tiles[x][y].isWallOrDoor())
        if(tileBelongsToRoom(x, y, 1)) {
          tiles[x][y].explore();
        }
      }
    }
  }

  /**
   * Scans a square of side 2*maxdist+1 centred on the caller, e.g. 25 tiles for maxdist 2.
   * getMovableAt yields only the first movable per tile. Each robot found, other than the caller,
   * gets breakPatrol toward (x,y).
   */
  public void callMovables(Movable caller, int maxdist, int x, int y) {
    int from_x = caller.getPosition().x, from_y = caller.getPosition().y;
    for(int i = -maxdist; i <= maxdist; i++) {
      for(int j = -maxdist; j <= maxdist; j++) {
        Movable candidate = getMovableAt(from_x + i, from_y + j);
        if(candidate != null) {
          if(!candidate.isPlayer() && candidate != caller) {
            ((RobotMovable)candidate).breakPatrol(x, y);
          }
        }
      }
    }

  }
  /**
   * Same scan, but centred on the target itself and with no caller to exclude.
   */
  public void callMovablesTo(int maxdist, int x, int y) {
    int from_x = x, from_y = y;
    for(int i = -maxdist; i <= maxdist; i++) {
      for(int j = -maxdist; j <= maxdist; j++) {
        Movable candidate = getMovableAt(from_x + i, from_y + j);
        if(candidate != null) {
          if(!candidate.isPlayer()) {
            ((RobotMovable)candidate).breakPatrol(x, y);
          }
        }
      }
    }

  }

  /**
   * Covers room tiles and the bordering walls and doors, as tileBelongsToRoom decides. No repaint
   * happens during scouting, since doScouting explores many rooms in a row.
   */
  public void exploreRoom(int roomID) {
    if(explored_rooms.contains(new Integer(roomID)))
      return;
    for(int x = 0; x < width; x++) {
      for(int y = 0; y < height; y++) {
        if(tileBelongsToRoom(x, y, roomID)) {
          tiles[x][y].explore();
        }
      }
    }
    explored_rooms.add(new Integer(roomID));
    if(!scouting)
      repaintAllViewports();
  }

  public void setGameDisplayLayout(GameDisplayLayout ui_layout) {
    this.ui = ui_layout;
  }

  /**
   * Reads player HP, so the player must be added first.
   */
  public void setStatusArea(StatusArea status_area) {
    status = status_area;
    status.updateTimeSpent(time_in_level);
    status.updateMovementMode("Running");
    status.updateHitPoints(player.getHP());
  }

  public void addPatrolLength(int patrol_length) {
    if(patrol_length > longest_patrol)
      longest_patrol = patrol_length;
  }
  /**
   * Builds " and a <name>" per movable on the tile and " and <loot>" for loot. Nothing is reported
   * for an empty tile or one outside the grid.
   */
  public void doLook(int x, int y) {
    if(!tileExists(x, y))
      return;
    String looked_at = "";
    for(Enumeration movabs = getMovablesAt(x, y).elements(); movabs.hasMoreElements(); ) {
      Movable mov = (Movable)movabs.nextElement();
      looked_at = looked_at + " and a " + mov.getName();
    }
    if(getTile(x,y).getLoot() != null)
      looked_at = looked_at + " and " + getTile(x,y).getLoot().getName();
    if(looked_at.length() > 0) {
      // Drops the leading " and " of the first item; e.g. " and a guard" at (3,4) reports "A guard
      // at (3,4).".
      looked_at = looked_at.substring(5);
      ui.Report(">>> " + looked_at.substring(0, 1).toUpperCase() + looked_at.substring(1) +
                " at (" + x + "," + y + ").");
    }
  }
  /**
   * Tiles stay null until loadLevel fills them. player, ui, status and visibleRooms also start
   * null. By default a full tick takes 3 halfTick calls.
   */
  public Level(int width, int height) {
    this.width = width;
    this.height = height;
    scouting=false;
    longest_patrol=0;
    alarm_difficulty = AlarmDifficulty.NORMAL;
    tiles = new Tile[this.width][this.height];
    movables = new Vector<Movable>();
    viewports = new Vector<Viewport>();
    time_in_level = new RLTimespan(0);
    time_tick_to = 3;
    time_tick = 0;
    explored_rooms = new Vector<Integer>();
    gassed_rooms = new Vector<Integer>();
    traps = new Vector<Trap>();
  }
  /**
   * The room is explored before playerMoved, so the first visibility pass and viewport update
   * already see it explored. Viewports registered later miss this first position.
   */
  public void addPlayer(PlayerMovable player) {
    this.player = player;
    movables.add(this.player);
    explorePlayerRoom();
    playerMoved(this.player.getPosition().x, this.player.getPosition().y);
  }
  public void registerViewport(Viewport vp) {
    viewports.add(vp);
  }
  /**
   * No bounds check: an out-of-grid coordinate throws ArrayIndexOutOfBoundsException, which
   * generateRoomVisibility relies on catching.
   */
  public Tile getTile(int x, int y) {
    return tiles[x][y];
  }
  public boolean tileExists(int x, int y) {
    if(x >= 0 && x < width && y >= 0 && y < height) {
      return true;
    } else
      return false;
  }
  public void mapTileUpdated(int x, int y) {
    for(Enumeration e = viewports.elements(); e.hasMoreElements(); ) {
      ((Viewport)e.nextElement()).redrawMapTile(x, y);
    }
  }
  /**
   * Visibility is recomputed before viewports learn the new position, so any repaint uses the new
   * room set.
   */
  public void playerMoved(int x, int y) {
    generateRoomVisibility();
    for(Enumeration e = viewports.elements(); e.hasMoreElements(); ) {
      ((Viewport)e.nextElement()).newPlayerPosition(x, y);
    }
  }
  public void repaintAllViewports() {
    for(Enumeration e = viewports.elements(); e.hasMoreElements(); ) {
      ((Viewport)e.nextElement()).repaintAll();
    }
  }
  public PlayerMovable getPlayer() {
    return player;
  }

  /**
   * Time units are scaled by 3 for both elapsed time and countdown. With the default time_tick_to
   * of 3, each halfTick passes 1/3, which adds 1.0 here.
   */
  public void continuousTick(double time_units) {
    time_in_level.add(time_units * 3.0);
    status.updateTimeSpent(time_in_level);
    if(countdown != null) {
      countdown.subtract(time_units * 3.0);
      if(countdown.isZeroOrNegative()) {
        doGameOver("the police have arrived on the scene!");
        status.updateAlarmCountdown(new RLTimespan(0));
      } else {
        status.updateAlarmCountdown(countdown);
      }
    }
  }

  private boolean game_over = false;
  public void doGameOver(String message) {
    game_over = true;
    ui.Report(">>> Level over: " + message);
  }
  public boolean gameIsOver() {
    return game_over;
  }

  /**
   * Advances every robot, then every trap, then repaints. A player standing in a gassed room takes
   * 3 damage per full tick. The player null check covers doScouting, which ticks before the player
   * is added.
   */
  public void tick() {
    for (Enumeration movabs = movables.elements(); movabs.hasMoreElements(); ) {
      Movable movab = (Movable)movabs.nextElement();
      if(!movab.isPlayer())
        ((Tickable)movab).tickTickable();
    }
    for (Enumeration trapenum = traps.elements(); trapenum.hasMoreElements(); ) {
      ((Trap)trapenum.nextElement()).tick();
    }
    repaintAllViewports();
    if(player != null && gassed_rooms.contains(player.getRoomID()))
      player.hurt(3);
  }

  /**
   * Adds the room only once, so gas damage does not stack per room.
   */
  public void gasPlayerRoom() {
    if(!gassed_rooms.contains(player.getRoomID()))
      gassed_rooms.add(new Integer(player.getRoomID()));
    repaintAllViewports();
  }

  /**
   * Uses tileBelongsToRoom, so walls and doors bordering a gassed room count as gassed too.
   */
  public boolean tileIsGassed(int x, int y) {
    for(Enumeration i = gassed_rooms.elements(); i.hasMoreElements(); ) {
      int r_id = ((Integer)i.nextElement()).intValue();
      if(tileBelongsToRoom(x, y, r_id))
        return true;
    }
    return false;
  }


  /**
   * Expected layout: a count line, then that many "number definition" entries, then "width
   * height", then width*height symbol tokens, then the post-processing section. Any IOException or
   * RuntimeException, including one from doPostProcessing, becomes InvalidSerializedDataException.
   */
  public static Level loadLevel(String filename, String player_name, GameDisplayLayout dsp) throws InvalidSerializedDataException {
    try {
      SerializationFileReader reader = new SerializationFileReader(filename);
      HashMap definitions = new HashMap();
      Integer num_definitions = Integer.valueOf(reader.readLine());
      for(int i = 0; i < num_definitions; i++) {
        Integer def_number = Integer.valueOf(reader.readToken());
        definitions.put(def_number, reader.readTrimmedLine());
      }
      String[] dims = reader.readLine().split(" ");
      int width = Integer.valueOf(dims[0]);
      int height = Integer.valueOf(dims[1]);
      Level new_level = new Level(width, height);
      // y is the outer loop, so tokens are read row by row into the column-first array.
      for(int y = 0; y < height; y++) {
        for(int x = 0; x < width; x++) {
          Integer symbol = Integer.valueOf(reader.readToken());
          new_level.tiles[x][y] = new Tile(new_level, x, y, (String)definitions.get(symbol));
        }
      }

      // flood fill to identify currently contained rooms
      int roomID = 1;
      // Every open tile still in room 0 seeds a new region. IDs rise from 1 in column-major scan
      // order, so room 1 is the region of the first open tile met scanning x, then y.
      for(int x = 0; x < width; x++) {
        for(int y = 0; y < height; y++) {
          if(!new_level.tiles[x][y].isWallOrDoor())
          if(new_level.tiles[x][y].isInRoom(0)) {
            new_level.exploreRoomFrom(x, y, roomID);
            roomID++;
          }
        }
      }

      // ui is set before post-processing because the player and robots are built with it.
      new_level.ui = dsp;
      new_level.doPostProcessing(player_name, reader);
      return new_level;
    } catch(IOException | RuntimeException err) {
      throw new InvalidSerializedDataException();
    }
  }

  /**
   * Skips one line, reads a command count, then runs that many space-separated commands; unknown
   * commands are ignored. Scouting runs before the player is added, and the player is added last
   * so its room exploration and visibility see the finished level.
   */
  public void doPostProcessing(String player_name, SerializationFileReader reader) throws InvalidSerializedDataException {
    PlayerMovable new_player = null;
    boolean want_scouting = false;
    try {
      reader.readLine();
      for(int i = Integer.valueOf(reader.readLine()).intValue() ; i > 0 ; i--) {
        String[] params = reader.readLine().split(" ");
        String command = params[0];
        if(command.equals("placePlayer")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          new_player = new PlayerMovable(player_name, ui, this, x, y);
        }
        else if(command.equals("placeLoot")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          String name = params[3].replace('_', ' ');
          int value = Integer.valueOf(params[4]);
          getTile(x, y).placeLoot(Loot.makeLoot(name, value));
        }
        else if(command.equals("placeTarget")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          String name = params[3].replace('_', ' ');
          getTile(x, y).placeLoot(Loot.makeMacGuffin(name));
        }
        else if(command.equals("placeStaticBeam")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          addTrap(new BeamTrap(this, x, y, params[4], params[3], params[5]));
        }
        else if(command.equals("placeRisingBeam")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          addTrap(new ElevationBeamTrap(this, x, y, params[4], params[3], params[5]));
        }
        else if(command.equals("placeMovingBeam")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          addTrap(new MovingBeamTrap(this, x, y, params[4], params[3], params[5]));
        }
        else if(command.equals("placeRobot")) {
          int x = Integer.valueOf(params[1]);
          int y = Integer.valueOf(params[2]);
          String robot_type = params[3].replace('_', ' ');
          addMovable(new RobotMovable(x, y, this, ui, robot_type, params[4], params[5]));
        } else if(command.equals("setAlarmSecurity")) {
          // Security value 0–3 maps to LAX, 4–6 to NORMAL, 7–8 to HIGH and 9 to EXTREME; anything
          // else falls back to NORMAL. For example, 7 gives HIGH.
          switch(Integer.valueOf(params[1])) {
            case 0:
            case 1:
            case 2:
            case 3:
              alarm_difficulty = Level.AlarmDifficulty.LAX;
              break;
            case 4:
            case 5:
            case 6:
              alarm_difficulty = Level.AlarmDifficulty.NORMAL;
              break;
            case 7:
            case 8:
              alarm_difficulty = Level.AlarmDifficulty.HIGH;
              break;
            case 9:
              alarm_difficulty = Level.AlarmDifficulty.EXTREME;
              break;
            default:
              alarm_difficulty = Level.AlarmDifficulty.NORMAL;
              break;
          }
        } else if(command.equals("doScouting")) {
          want_scouting = true;
        } else if(command.equals("addTutorialMessage")) {
          // Rejoins the words after the command with single spaces; substring(1) drops the leading
          // space added before the first word.
          String msg = "";
          for(int j = 1; j < params.length; j++)
            msg = msg + " " + params[j];
          msg = msg.substring(1);
          if(tutorialMessages == null)
            tutorialMessages = new Vector<String>();
          tutorialMessages.add(msg);
          System.out.println(tutorialMessages);
        }
      }
      if(want_scouting)
        doScouting();
      addPlayer(new_player);
    } catch(IOException err) {
      throw new InvalidSerializedDataException();
    }
  }

  public Vector<String> tutorialMessages = null;
  public Vector<Integer> visitedRooms = new Vector<Integer>();
  /**
   * Shows at most one message per newly visited room, in file order. The room is marked visited
   * even when no messages remain.
   */
  public void doTutorialMessage() {
    if(visitedRooms.contains(player.getRoomID()))
      return;
    visitedRooms.add(new Integer(player.getRoomID()));
    if(tutorialMessages == null)
      return;
    if(tutorialMessages.size() <= 0)
      return;
    ui.Report("*** " + tutorialMessages.remove(0));
  }
  public void explorePlayerRoom() {
    exploreRoom(tiles[getPlayer().getPosition().x][getPlayer().getPosition().y].getRoomID());
  }

  /**
   * When the rate changes mid-cycle, the pending full tick runs at once and the counter resets.
   * For example, at 2 of 3 half-ticks, switching to 2 ticks immediately, so progress under the old
   * rate is not carried over.
   */
  public void setTickTo(int num_ticks) {
    if(time_tick_to == num_ticks)
      return;
    if(time_tick > 0) {
      tick();
      time_tick = 0;
    }
    time_tick_to = num_ticks;
  }
  /**
   * Visibility is tested on every call, not just on full ticks, so detection reacts at the finer
   * rate.
   */
  public void halfTick() {
    continuousTick(1.0d / time_tick_to);
    time_tick++;
    if(time_tick >= time_tick_to) {
      tick();
      time_tick = 0;
    }

    doVisibilityTest();
  }
  /**
   * Each robot notices the player when its canSee result hits the player's elevation and forgets
   * the player otherwise. Only traps in the player's room can detect.
   */
  public void doVisibilityTest() {
    Elevation player_position = player.getElevation();
    Coordinate player_location = player.getPosition();
    for (Enumeration movabs = movables.elements(); movabs.hasMoreElements(); ) {
      Movable movab = (Movable)movabs.nextElement();
      if(!movab.isPlayer()) {
        RobotMovable robot = (RobotMovable)movab;
        if(robot.canSee(player_location.x, player_location.y).hits(player_position)) {
          robot.noticePlayer(player_location.x, player_location.y);
        } else {
          robot.forgetPlayer();
        }
      }
    }
    for (Enumeration trapenum = traps.elements(); trapenum.hasMoreElements(); ) {
      Trap tr = ((Trap)trapenum.nextElement());
      if(((BeamTrap)tr).getRoomID() == player.getRoomID())
      if(tr.canDetect(player_location.x, player_location.y).hits(player_position))
        tr.doDetectPlayer(player_location.x, player_location.y);
    }
  }

  /**
   * Recursive 8-neighbour flood fill that stops at walls, doors and tiles already given a room.
   * Neighbours past the grid edge throw and are skipped.
   */
  public void exploreRoomFrom(int x, int y, int id) {
	tiles[x][y].setRoomID(id);
    for(int i = -1; i <= 1; i++) {
      for(int j = -1; j <= 1; j++) {
        try {
          if(i*i + j*j > 0 && !tiles[x + i][y + j].isWallOrDoor() && tiles[x + i][y + j].isInRoom(0))
            exploreRoomFrom(x + i, y + j, id);
        } catch(ArrayIndexOutOfBoundsException err) {}
      }
    }
  }

  /**
   * A tile with room 0, such as a wall or door, is visible if it borders any visible, explored
   * room. Other tiles need their room to be both visible and explored.
   */
  public boolean isVisibleFromPlayerRoom(int x, int y) {
    int roomID = tiles[x][y].getRoomID();
    if(roomID == 0) {
      for(Enumeration i = visibleRooms.elements(); i.hasMoreElements(); ) {
        int r_id = ((Integer)i.nextElement()).intValue();
        if(explored_rooms.contains(r_id))
          if(tileBelongsToRoom(x, y, r_id))
            return true;
      }
      return false;
    }
    return (visibleRooms.contains(roomID) && explored_rooms.contains(roomID));
  }

  /**
   * Outside the grid, returns the code of a space character.
   */
  public int getSymbol(int x, int y) {
    if(x >= 0 && x < width && y >= 0 && y < height)
      return tiles[x][y].getSymbol();
    else
      return ' ';
  }

  public Enumeration<Movable> getMovables() {
    return movables.elements();
  }
  public void addMovable(Movable m) {
    movables.add(m);
  }
  public void addTrap(Trap t) {
    traps.add(t);
  }
  public Vector<Movable> getMovablesAt(int x, int y){
	  Vector<Movable> answer = new Vector<Movable>();
	  for(Enumeration movabs = getMovables(); movabs.hasMoreElements(); ) {
	      Movable movab = (Movable)movabs.nextElement();
	      Coordinate c = movab.getPosition();
	      if(c.x == x && c.y == y)
	    	  answer.add(movab);
	  }
	  return answer;
  }
  
  /**
   * Returns only the first match in insertion order. Use getMovablesAt when several may share a
   * tile.
   */
  public Movable getMovableAt(int x, int y){
	  for(Enumeration movabs = getMovables(); movabs.hasMoreElements(); ) {
	      Movable movab = (Movable)movabs.nextElement();
	      Coordinate c = movab.getPosition();
	      if(c.x == x && c.y == y)
	    	  return movab;
	  }
	  return null;
  }

  public boolean isScouting() {
    return scouting;
  }
  /**
   * Runs longest_patrol ticks with alarms blocked, then explores every room with an ID above 1.
   * Room 1 is left to exploreOutside or normal play.
   */
  private void doScouting() {
    scouting = true;
    for(int i = 0; i < longest_patrol; i++) {
      System.out.flush();
      tick();
    }
    for(int x = 0; x < width; x++) {
      for(int y = 0; y < height; y++) {
        int rID = getTile(x, y).getRoomID();
        if(rID > 1)
          exploreRoom(rID);
      }
    }
    scouting = false;
  }
  /**
   * True if the tile reports room id. False if it belongs to some other nonzero room. A room-0
   * tile belongs if any of its 8 neighbours is in id; e.g. a wall at (3,3) next to floor (4,3) in
   * room 2 belongs to room 2. Out-of-grid tiles give false.
   */
  public boolean tileBelongsToRoom(int x, int y, int id) {
    try {
  	  if(tiles[x][y].isInRoom(id))
  	    return true;
      else if(!tiles[x][y].isInRoom(0))
        return false;
      else for(int i = -1; i <= 1; i++) {
        for(int j = -1; j <= 1; j++) {
          try {
            if(i*i + j*j > 0 && tiles[x + i][y + j].isInRoom(id))
              return true;
          } catch(ArrayIndexOutOfBoundsException err) {}
        }
      }
    } catch(ArrayIndexOutOfBoundsException err) {
      return false;
    }
    return false;
  }
}
