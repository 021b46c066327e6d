/**
 * A beam trap. Activates when the player breaks the beam.
 * This is a wall-mounted sensor.
 */
class BeamTrap implements Trap {
    
    protected Level level; // level the trap is on
    protected int x, y; // location of trap
    /**
     * Unit step along the beam. roomid is read from the tile one step along it, so these must be
     * set first.
     */
    protected int dx, dy; // direction of trap (unit)
    protected Elevation elevation; // elevation of beam
    
    /**
     * Counts down from 1, so slowTick runs on every second tick.
     */
    private int tickstate; // state for slow-tick routine.
    /**
     * Room of the first tile in front of the trap, where the beam enters.
     */
    private int roomid; // roomid of room the beam sticks into
    
    /**
     * Get the roomid for the room this beam enters.
     * @return: roomid for the room beam enters.
     */
    public int getRoomID()
        { return roomid; }    
    
    /**
     * Set up a beam trap with certain parameters.
     * @param level: level to place this trap on.
     * @param x: x position of the trap on the level.
     * @param y: y position of the trap on the level.
     * @param direction: direction. Takes "north", "south", "east" or "west" as arguments
     * @param type: type of beam. "low", "medium" or "high", the elevation of the beam above floor.
     * @param behaviour: string tuple with "flags" that describe how beam behaves.
     */
    public BeamTrap(Level level, int x, int y, String direction,  String type, String behaviour) {
        this.level = level;
        
        // Initialize position
        this.x = x; this.y = y;
        
        // Parse direction
        dx = 0; dy = 0;
        if(direction.equals("north")) { dx = 0; dy = -1; }
        if(direction.equals("south")) { dx = 0; dy =  1; }
        if(direction.equals("west"))  { dx = -1; dy = 0; }
        if(direction.equals("east"))  { dx =  1; dy = 0; }
        
        // Parse type
        elevation = Elevation.fromString(type);
        
        // Set up room information
        roomid = this.level.getTile(this.x+dx, this.y+dy).getRoomID();
        
        // Set up default trap parameters
        tickstate = 1;

        // Load behaviour settings.
        setBehaviourFromString(behaviour);        
    }
    
    /**
     * Return the trap's sensory type. A beam trap is a BEAM sensor.
     * @return: SensorType.BEAM
     */
    public Sensor.SensorType getType() {
        return Sensor.SensorType.BEAM;
    }
    
    /**
     * Returns the elevation of the beam reaching a specific board position, starting at our position.
     * @param tx: target x
     * @param ty: target y
     * @return: Elevation of detector beam reching the tx,ty position, starting at position.
     */
    public Elevation canDetect(int tx, int ty) {
            // Walks from the trap's own tile along dx,dy. It sees every tile up to and including
            // the first wall or door after the start.
            int x = this.x, y = this.y;
            while(level.tileExists(x,y)) {
                if((x == tx) && (y == ty)) return elevation;
                // The trap's own tile is wall-mounted, so it is not treated as a blocker.
                if((x != this.x) || (y != this.y))
                    if(level.getTile(x,y).isWallOrDoor()) break;
                x += dx; y += dy;
            }
            // The target is off the level or beyond a blocking wall or door, so the result has no
            // elevation.
            return new Elevation(false,false,false);
    }

    /**
     * Beam traps leave no marks on the level.
     * @param level: Level object to mark tiles on.
     */
    public void markOnLevel(Level level) {
    }    
    
    /**
     * tickstate goes 1, 0, -1. At -1 slowTick runs and the count resets to 1, so slowTick runs on
     * every second call.
     */
    public void tick()
        {tickstate--; if(tickstate < 0) { slowTick(); tickstate = 1; }}
    
    /**
     * Periodic update of the beam; does nothing for a plain beam.
     */    
    public void slowTick() {
        
    }

    // === BEHAVIOUR ===
    // Parameters determing what happens when a material is detected.
        
    private boolean behaviour_GasPlayer;
        // If true, poisons the player
    private boolean behaviour_Alarm;
        // If true, rings an alarm immediately.
    private int behaviour_Alert;
        // Alert radius. If > 0, summons machines to the detected position within the given radius
    
    /**
     * Set behaviour of trap from string tuple. Understands the following flags:
     * - alert - alert machines within radius 30
     * - large_alert - alert machines within radius 70
     * - huge_alert - alert machines within radius 500
     * - gas - gas the player's room
     * - alarm - ring alarm
     * @param tuple: "^[a-z_]*(,[a-z_]*)*$" (comma separated flag tuple)
     */
    public void setBehaviourFromString(String tuple) {
        // Prerequisite disabling
        behaviour_GasPlayer = false;
        behaviour_Alarm = false;
        behaviour_Alert = 0;
        
        // Start electing new parameters
        FlagTokens tokens = new FlagTokens(tuple);
        // Checked in rising order, so the largest radius set wins whatever the flag order:
        // "alert,huge_alert" gives 500.
        if(tokens.isSet("alert"))       { behaviour_Alert = 30; }            
        if(tokens.isSet("large_alert")) { behaviour_Alert = 70; }
        if(tokens.isSet("huge_alert"))  { behaviour_Alert = 500; }
        if(tokens.isSet("gas"))   { behaviour_GasPlayer = true; }
        if(tokens.isSet("alarm")) { behaviour_Alarm = true; }
    }
    
    /**
     * A player has tripped this detector.
     * Result is determined by behaviour parameters.
     * @param px: player x position
     * @param py: player y position
     */
    public void doDetectPlayer(int px, int py) { 
        // The beam report always comes first, then the effects in the fixed order gas, alert,
        // alarm.
        level.getUI().Report(">>> You break a detector beam!");
        if(behaviour_GasPlayer) {
            level.gasPlayerRoom();
            level.getUI().Report(">>> The room is filling with poisonous gas!");
        }
        // Robots are called to the player's position, not to the trap's.
        if(behaviour_Alert > 0) {
            level.callMovablesTo(behaviour_Alert, px, py);
            level.getUI().Report(">>> You've set off a signal alerting guard robots to your prescence!");
        }
        if(behaviour_Alarm) { 
            level.raiseAlarm(Level.Alarm.HIGH);
            level.getUI().Report(">>> An alarm starts blaring!");
        }
    }
    
    
}
