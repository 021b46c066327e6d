import java.util.PriorityQueue;
import java.util.Vector;

public class Pathfinder {
	AbstractLevel level;
	
	public Pathfinder(AbstractLevel level) {
		this.level = level;
	}
	
	/**
	 * Chebyshev distance matches eight-way moves that cost one step each: (0,0) to (3,-5) gives 5.
	 */
	public int heuristic(Coordinate a, Coordinate b) {
		int dx = a.x - b.x;
		int dy = a.y - b.y;
		// discrete, because game map is discrete
		if (Math.abs(dx) > Math.abs(dy)) return Math.abs(dx); else return Math.abs(dy);
	}

	/**
	 * Uses A* search over eight neighbours. When start equals end, the result is an empty move
	 * list. The method throws NoPathFoundException once every reachable tile has been explored.
	 */
	public Vector<MoveLink> findPath(Coordinate start, Coordinate end) {
		Vector<Coordinate> explored = new Vector<Coordinate>();
		
		PathComparator c = new PathComparator(this, end);
		PriorityQueue<Path> frontier = new PriorityQueue<Path>(11, c);
		frontier.add(new Path(start));
		while (frontier.size() > 0) {
			Path p = frontier.remove();
			Coordinate at = p.getEnd();
			
			// A tile can be queued more than once. Only its first, cheapest pop is expanded.
			if (explored.contains(at)) {
				continue;
			}
			
			if (at.equals(end)) {
				// we found the solution!
				// let's save all the moves we took
				return p.getMoves();
			}
			
			explored.add(at);
			
			// Add successors
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					// Skips the zero step (0,0).
					if (dx*dx + dy*dy > 0) {
						int test_x = at.x + dx;
						int test_y = at.y + dy;
						
						if (!level.pfIsSolid(test_x, test_y)) {
							frontier.add(p.successor(dx, dy, new Coordinate(test_x, test_y)));
						} else if (level.pfIsDoor(test_x, test_y) && !level.pfIsSolid(test_x + dx, test_y + dy)) {
							// try door jumps. that is, doors can count as a tile if there's
							// empty space on the opposite side
							// basicly we jump through the doors
							frontier.add(p.successor(dx, dy, new Coordinate(test_x + dx, test_y + dy)));
						}
					}
				}
			}
		}
		throw new NoPathFoundException();
	}
}
