/**
 * An elevation is a set of (LOW,MID,HIGH) values that are true or false.
 * Detectors with a certain elevation will only react to events involving
 * an event with that same elevation.
 */
class Elevation {

    /**
     * Bit set of LOW, MID and HIGH. ANY is all three bits, 7.
     */
    public int mask;
    public static final int LOW = 1, MID = 2, HIGH = 4, ANY = 7;
    
    Elevation(boolean low, boolean mid, boolean high) {
        mask = 0;
        if(low) mask |= LOW;
        if(mid) mask |= MID;
        if(high) mask |= HIGH;
    }
        
    /**
     * True if any level is shared: MID|HIGH (6) hits MID (2).
     */
    public boolean hits(int elevation_mask) {
        return (mask & elevation_mask) != 0;
    }
    
    public boolean hits(Elevation l) {
        return (mask & l.mask) != 0;
    }
    
    public boolean hitsAll() {
        return mask == ANY;
    }
    
    public void or_in_place(Elevation l) {
        mask |= l.mask;
    }
    
    /**
     * Exact, case-sensitive match. Any other string throws IllegalArgumentException.
     */
    public static Elevation fromString(String elev) {
        if(elev.equals("low"))
            return new Elevation(true,false,false);
        if(elev.equals("medium"))
            return new Elevation(false,true,false);
        if(elev.equals("high"))
            return new Elevation(false,false,true);
        throw new IllegalArgumentException();
    }
}
