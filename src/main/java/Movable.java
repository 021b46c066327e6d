/**
 * Shared base for things that move on a level, holding position, elevation, the level and the
 * display layout. physicalMove changes the coordinate and tells the level which tiles to redraw.
 */
abstract class Movable {
	protected Coordinate position;
	protected Elevation elevation;
	protected Level level;
	protected GameDisplayLayout ui;
	
	public Movable(Coordinate c, Elevation e, Level l, GameDisplayLayout ui) {
		position = c;
		elevation = e;
		level = l;
		this.ui = ui;
	}
	
	/**
	 * Changes the shared Coordinate object in place, so anyone holding the result of getPosition
	 * sees the new location; both the old and new tiles are flagged so the level redraws each of
	 * them.
	 */
	public void physicalMove(int new_x, int new_y) {
		Coordinate c = position;
		int old_x = c.x;
		int old_y = c.y;
		c.x = new_x;
		c.y = new_y;
		level.mapTileUpdated(old_x, old_y);
		level.mapTileUpdated(c.x, c.y);
		if (this.isPlayer()) {
			// refresh what the player can see from the new position
			level.doVisibilityTest();
		}
	}
	
	public abstract int getSymbol();
	
	public abstract String getName();
	
	public Coordinate getPosition() {
		return position;
	}
	
	public Elevation getElevation() {
		return elevation;
	}
	
	public abstract boolean isPlayer();
}
