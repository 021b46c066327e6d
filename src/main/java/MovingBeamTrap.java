/**
 * Beam trap that slides sideways along a wall one tile per slow tick, turning back when it reaches
 * the end. The side step is the beam direction turned a quarter turn.
 */
class MovingBeamTrap extends BeamTrap {
	private boolean positive;
	private int pdx;
	private int pdy;
	
	public MovingBeamTrap(Level level, int x, int y, String direction, String type, String behaviour) {
		super(level, x, y, direction, type, behaviour);
		
		FlagTokens tokens = new FlagTokens(behaviour);
		positive = tokens.isSet("positive");
		// Example: a beam pointing east (1,0) slides along (0,1), i.e. south when positive.
		pdx = -dy;
		pdy = dx;
	}
	
	public void slowTick() {
		if (positive) {
		    int test_x = x + pdx + dx;
			int test_y = y + pdy + dy;
			int original_x = test_x - dx;
			int original_y = test_y - dy;
			
			// Moves only if the next mounting tile is a wall and the tile it would shine into
			// exists and is neither wall nor door; otherwise it reverses and stays put this tick.
			if (level.tileExists(original_x, original_y)
				&& level.getTile(original_x, original_y).isWall()
				&& level.tileExists(test_x, test_y)
				&& !level.getTile(test_x, test_y).isWallOrDoor()) {
			    x = x + pdx;
			    y = y + pdy;
			} else {
				positive = false;
			}
		} else {
		    int test_x = x - pdx + dx;
			int test_y = y - pdy + dy;
			int original_x = test_x - dx;
			int original_y = test_y - dy;
			
			if (level.tileExists(original_x, original_y)
				&& level.getTile(original_x, original_y).isWall()
				&& level.tileExists(test_x, test_y)
				&& !level.getTile(test_x, test_y).isWallOrDoor()) {
			    x = x - pdx;
			    y = y - pdy;
			} else {
				positive = true;
			}
		}
	}
}
