import java.util.Comparator;

class PathComparator implements Comparator<Path> {
	private Pathfinder p;
	private Coordinate goal;
	
	public PathComparator(Pathfinder p, Coordinate goal) {
		this.p = p;
		this.goal = goal;
	}
	
	/**
	 * A door jump covers two tiles but counts as one move.
	 */
	public int compare(Path left, Path right) {
		// lowest estimated total cost (moves so far plus heuristic) comes first
		int costLeft = left.getMoves().size() + p.heuristic(left.getEnd(), goal);
		int costRight = right.getMoves().size() + p.heuristic(right.getEnd(), goal);
		if (costLeft < costRight) return -1;
		if (costLeft > costRight) return 1;
		return 0;
	}
}
