/**
 * A beam trap. can change its elevation over time.
 * This is a wall-mounted sensor.
 */
class ElevationBeamTrap extends BeamTrap {

    private boolean positive; // tracks if alternating trap is positive or negative   

    /**
     * Set up a beam trap with certain parameters.
     * @param level: level to place this trap on.
     * @param x: x position of the trap on the level.
     * @param y: y position of the trap on the level.
     * @param direction: direction. Takes "north", "south", "east" or "west" as arguments
     * @param type: initial state of beam. "low", "medium" or "high".
     * @param behaviour: string tuple with "flags" that describe how beam behaves.
     */
    public ElevationBeamTrap(Level level, int x, int y, String direction, String type, String behaviour) {
        // super applies the behaviour flags. The "positive" flag is read separately here.
        super(level, x, y, direction, type, behaviour);
        
        // Start positive or negative editing
        positive = new FlagTokens(behaviour).isSet("positive");
    }
    
    /**
     * Update the trap. Elevation beams ratchet up and down.
     */
    public void slowTick() {
        // The beam always passes through the middle: with positive set it goes mid, high, mid,
        // low, mid. At either end the direction flips, so a trap starting at high or low ignores
        // the flag.
        if(elevation.hits(Elevation.HIGH)) { 
            positive = false;
            elevation = new Elevation(false,true,false);
        }
        else if(elevation.hits(Elevation.LOW)) {
            positive = true;
            elevation = new Elevation(false,true,false);
        }
        else if(positive) {
            elevation = new Elevation(false,false,true);
        }
        else {
            elevation = new Elevation(true,false,false);
        }
    }
}
