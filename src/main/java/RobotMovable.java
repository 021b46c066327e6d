/*
 * Non-player robot that walks a looping patrol, senses through attached sensors, and reacts to the
 * player with attacks, alarms and calls for help. Each tick, tickTickable either steps the patrol
 * queue or, after breakPatrol, follows a side route and then paths back to where it left the
 * patrol. Behaviour flags given to the constructor choose sensors, elevation, weapon, alarm and
 * reaction delay. noticePlayer counts notice_left down before reacting, and forgetPlayer restores
 * the count.
 */
import java.util.Enumeration;
import java.util.Vector;

public class RobotMovable extends Movable implements Tickable {
  private Vector<Sensor> sensors;

  private boolean regular_patrol;
  /**
   * Working copy consumed from the front one step at a time and refilled from patrol_ideal once it
   * is empty.
   */
  private Vector<MoveLink> patrol;        // note: patrol is only a subset of patrol_ideal
  private Vector<MoveLink> patrol_ideal;
  /**
   * Counts consecutive failed patrol steps; a successful step resets it to zero.
   */
  private int patrol_hindered = 0;

  /**
   * Position where the regular patrol was left; it is set only on the first break, so later breaks
   * keep the same return point.
   */
  private Coordinate patrol_return;
  private Vector<MoveLink> irregular_route = new Vector<MoveLink>();

  /**
   * Ticks to pause while off patrol; set to 6 each time a path home is computed.
   */
  private int waiting;

  private int notice_delay; // how many turns this robot needs to respond
  private int notice_left;  // how many turns left to wait to respond

  private int weapon_damage; // zero for no weapon
  private Level.Alarm alarm_level; // must be one of NONE, LOW, MEDIUM, HIGH, HIGHEST
  private boolean breaks_patrol;
  /**
   * Radius passed to level.callMovables; 0 means no call for help.
   */
  private int alert_radius;
  private String name;

  public void doSensorMarks(Level le) {
    Enumeration<Sensor> es = sensors.elements();
    while (es.hasMoreElements()) es.nextElement().markOnLevel(le);
  }

  public void addSensor(Sensor new_sensor) {
    sensors.add(new_sensor);
  }

  public boolean isPlayer() {
    return false;
  }

  public int getSymbol() {
    return 'R';
  }

  public String getName() {
    return name;
  }

  public RobotMovable(int x, int y, Level new_level, GameDisplayLayout gdl, String new_name, String new_patrol, String new_behaviour) {
    super(new Coordinate(x, y), new Elevation(true, true, true),
          new_level, gdl);

    // The vector must exist before setBehaviourFromString, which adds sensors to it.
    sensors = new Vector<Sensor>();
    regular_patrol = true;
    name = new_name;
    patrol_ideal = MoveLink.fromString(new_patrol);
    new_level.addPatrolLength(patrol_ideal.size());
    setBehaviourFromString(new_behaviour);
    // This must follow setBehaviourFromString, which is where notice_delay gets its value.
    notice_left = notice_delay;
  }

  /**
   * ORs together the elevations that every sensor sees at the tile; with no sensors the result is
   * all false.
   */
  public Elevation canSee(int i, int j) {
    Elevation already_seen = new Elevation(false, false, false);
    Enumeration<Sensor> es = sensors.elements();
    while (es.hasMoreElements())
      already_seen.or_in_place(es.nextElement().canSee(i, j));
    return already_seen;
  }

  public void doMove(int rel_i, int rel_j) throws MoveFailedException {
    int move_i = getPosition().x + rel_i;
    int move_j = getPosition().y + rel_j;

    System.out.println(getName() + " at " + getPosition().toString() + " is moving " + rel_i + " " + rel_j);

    // A door in the way is passed through: the move lands one tile further in the same direction,
    // e.g. a step of (1,0) from (3,3) ends at (5,3), and it fails if that tile is missing or a
    // wall.
    if (!level.tileExists(move_i, move_j) || level.getTile(move_i, move_j).isWall()) { // attempted door open
      if (!level.getTile(move_i, move_j).isDoor())
        throw new MoveFailedException();
      move_i += rel_i; move_j += rel_j;
      if (!level.tileExists(move_i, move_j) || level.getTile(move_i, move_j).isWall())
        throw new MoveFailedException();
    }

    // Only the player blocks the target tile; other movables may share it.
    Movable additional = level.getMovableAt(move_i, move_j);
    if (additional != null && additional.isPlayer())    // we can't put ourselves over the player
      throw new MoveFailedException();                  // so we throw an exception

    physicalMove(move_i, move_j);

    // Visual sensors turn to face the direction of the step, and heat sensors are left as they
    // are.
    Enumeration<Sensor> es = sensors.elements();
    while (es.hasMoreElements()) {
      Sensor current = es.nextElement();
      switch (current.getType()) {
      case VISUAL:
        VisualSensor vs = (VisualSensor)current;
        vs.setDirection(rel_i, rel_j);
        break;
      case HEAT:
        break;
      }
    }

    // Route and sensor marks are left only on the regular patrol, and only while the level is
    // scouting or the tile is visible from the player's room.
    if (regular_patrol && (level.isScouting() || level.isVisibleFromPlayerRoom(move_i, move_j))) {
      doSensorMarks(level);
      level.getTile(move_i, move_j).setRouteMark(elevation);
    }
  }

  /**
   * When off patrol, the robot first waits out any pause; with an empty route it either resumes
   * the patrol at patrol_return or computes a path there and pauses for 6 ticks.
   */
  public void tickTickable() {
    if (regular_patrol) {
      doPatrol();
    } else {
      if (waiting > 0) {
        waiting--;
        return;
      }

      if (irregular_route.size() == 0) {
        // The patrol queue was never changed while off route, so the patrol resumes at the step
        // where it stopped.
        if (getPosition().equals(patrol_return)) {
          regular_patrol = true;
          return;
        } else {
          waiting = 6;
          Pathfinder pathfinder = new Pathfinder(level);
          irregular_route = pathfinder.findPath(getPosition(), patrol_return);
        }
      }

      try {
        MoveLink move = irregular_route.get(0);
        doMove(move.dx, move.dy);
        // A step is removed only after doMove succeeds, so a blocked step is retried on the next
        // tick.
        irregular_route.remove(0);
      } catch (MoveFailedException e) {}
    }
  }

  public void doPatrol() { //restlessly wandering around
    // Refilling one element at a time leaves patrol_ideal intact for the next loop.
    if (patrol == null || patrol.size() == 0) {
      patrol = new Vector<MoveLink>();
      Enumeration<MoveLink> es = patrol_ideal.elements();
      while (es.hasMoreElements())
        patrol.add(es.nextElement());
    }

    try {
      MoveLink move = patrol.get(0);
      doMove(move.dx, move.dy);
      patrol.remove(0);
      patrol_hindered = 0;
    } catch(MoveFailedException e) {
          // From the sixth failure in a row, and on every failure after that, visual sensors turn
          // toward the blocked step.
          if (++patrol_hindered > 5) {
              Enumeration<Sensor> es = sensors.elements();
              while (es.hasMoreElements()) {
                  Sensor current = es.nextElement();
                  switch (current.getType()) {
                      case VISUAL:
                          VisualSensor vs = (VisualSensor) current;
                          vs.setDirection(patrol.get(0).dx, patrol.get(0).dy);
                      case HEAT:
                          break;
                  }
              }
          }
      }
  }

  /**
   * Returns false unless the player is in this robot's room; otherwise it returns true when any
   * visual sensor sees the tile at any elevation, and other sensor types are ignored.
   */
  public boolean lineOfSight(int i, int j) {
    boolean seen_by_cone = false;
    if (!(level.getPlayer().isInRoom(level.getTile(position.x, position.y).getRoomID())))
      return false;

    Enumeration<Sensor> es = sensors.elements();
    while (es.hasMoreElements()) {
      Sensor sensor = es.nextElement();

      switch (sensor.getType()) {
      case VISUAL:
        VisualSensor visual = (VisualSensor)sensor;
        Elevation all_levels = new Elevation(true, true, true);
        if (visual.canSee(i, j).hits(all_levels))
          seen_by_cone = true;
        break;
      // TODO: other sensor types when implemented
      }
    }
    return seen_by_cone;
  }

  /**
   * When several flags of the same group are set, the later check wins; e.g. "weapon" with
   * "heavy_weapon" gives 100 damage, and "fast_reaction" overrides "slow_reaction". Weapons are
   * set only for robots with "visual".
   */
  public void setBehaviourFromString(String behaviour_string) {
    FlagTokens flags = new FlagTokens(behaviour_string);

    breaks_patrol = flags.isSet("break_patrol");

    // The elevation is set before the visual sensor is built, because the sensor takes it as an
    // argument.
    if (flags.isSet("ceiling"))
      elevation = new Elevation(false, false, true);
    else
      elevation = new Elevation(true, false, false);

    alert_radius = 0;
    if (flags.isSet("alert")) alert_radius = 10;
    if (flags.isSet("large_alert")) alert_radius = 30;

    // weapons
    weapon_damage = 0;
    if (flags.isSet("visual")) {
      addSensor(new VisualSensor(this, level, elevation, 0, 0));
      if (flags.isSet("small_weapon")) weapon_damage = 20;
      if (flags.isSet("weapon")) weapon_damage = 50;
      if (flags.isSet("heavy_weapon")) weapon_damage = 100;
      if (flags.isSet("instakill_weapon")) weapon_damage = 1000000;
    }

    if (flags.isSet("heat")) addSensor(new HeatSensor(this, 3));
    if (flags.isSet("large_heat")) addSensor(new HeatSensor(this, 5));

    notice_delay = 2;
    if (flags.isSet("slow_reaction")) notice_delay = 4;
    if (flags.isSet("fast_reaction")) notice_delay = 0;

    alarm_level = Level.Alarm.NONE;
    if (flags.isSet("low_alarm")) alarm_level = Level.Alarm.LOW;
    if (flags.isSet("medium_alarm")) alarm_level = Level.Alarm.MEDIUM;
    if (flags.isSet("high_alarm")) alarm_level = Level.Alarm.HIGH;
    if (flags.isSet("highest_alarm")) alarm_level = Level.Alarm.HIGHEST;
  }

  public void forgetPlayer() {
    notice_left = notice_delay;
  }

  /**
   * Each call while notice_left is above zero only counts down; e.g. with a notice_delay of 2, the
   * first two calls search and the third and every later call react, until forgetPlayer restores
   * the count.
   */
  public void noticePlayer(int player_i, int player_j) {
    if (notice_left > 0) {
      notice_left--;
      if (level.isVisibleFromPlayerRoom(position.x, position.y))
        ui.Report(">>> The " + getName() + " seems to be searching for something.");
    } else {
      ui.Report(">>> The " + getName() + " buzzes angrily in your general direction.");
      // An attack needs both a weapon and a visual line of sight to the player's tile.
      if (weapon_damage > 0) if (lineOfSight(player_i, player_j)) {
        ui.Report(">>> The " + getName() + " attacks!");
        level.getPlayer().hurt(weapon_damage);
      }
      if (alarm_level != Level.Alarm.NONE) {
        ui.Report(">>> The " + getName() + " raises an alarm!");
        level.raiseAlarm(alarm_level);
      }
      if (alert_radius > 0) {
        ui.Report(">>> The " + getName() + " seems to send out a signal requesting assistance from other robots!");
        level.callMovables(this, alert_radius, player_i, player_j);
      }
    }
  }

  /**
   * Only robots with break_patrol react; each call replaces the side route with a new path from
   * the current position to the break point.
   */
  public void breakPatrol(int break_i, int break_j) {
    if (!breaks_patrol) return;
    if (regular_patrol) {
      regular_patrol = false;
      patrol_return = new Coordinate(getPosition().x, getPosition().y);
    }
    try{
        irregular_route = new Pathfinder(level).findPath(getPosition(), new Coordinate(break_i, break_j));
    }
    catch(NoPathFoundException e){
        // When no path is found, irregular_route keeps its previous value; at first it is empty, so
        // the robot heads back to its patrol.
        ui.Report("Debug: "+getName()+" is lost");
    }
  }
}
