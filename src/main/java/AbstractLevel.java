import java.awt.Dimension;

/**
 * This interface requires that anything wanting to be used as a level
 * by Pathfinder needs to implement it.
 */
interface AbstractLevel {
    /**
     * Pathfinder reads the level layout only through these three queries.
     */
    public Dimension pfGetDimensions();
    public boolean pfIsSolid(int x, int y);
    public boolean pfIsDoor(int x, int y);
}
