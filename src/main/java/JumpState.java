import java.util.LinkedList;

/**
 * A jump consists of a series of states, one of which is the jump peak.
 * Each state however has an elevation that determines whether or not a certain
 * piece of terrain is navigable at that point.
 */
class JumpState {
    
    public boolean doMove; // does the jumper move in this state?
    public boolean isPeak; // is this the jump's peak point?
    public Elevation elevation; // elevation this state is at

    /**
     * Private, so states are built through factory methods such as getStandardJump.
     */
    private JumpState(Elevation elevation, boolean doMove, boolean isPeak) {
        this.doMove = doMove;
        this.elevation = elevation;
        this.isPeak = isPeak;
    }
    
    /**
     * Get a standard jump's states.
     * Jumps consist of three steps, all at medium and high elevation:
     *  1) move
     *  2) stay in place
     *  3) move
     */
    static LinkedList<JumpState> getStandardJump() {
        // All three states are at MID and HIGH, never LOW, and none is marked as the peak. Two of
        // the three states move the jumper.
        LinkedList<JumpState> result = new LinkedList<JumpState>();
        result.add(new JumpState(new Elevation(false,true,true), true, false));
        result.add(new JumpState(new Elevation(false,true,true), false, false));
        result.add(new JumpState(new Elevation(false,true,true), true, false));
        return result;
    }
}
