/*
 * Sequence of single moves from a start coordinate, tracking where it ends. successor makes a copy
 * before extending it, so search branches that share a prefix never share a move list.
 */
import java.util.Enumeration;
import java.util.Vector;

class Path {
	private Coordinate start;
	private Coordinate end;
	private Vector<MoveLink> moves;
	
	public Path(Coordinate start) {
		this.start = start;
		end = start;
		moves = new Vector<MoveLink>();
	}
	
	/**
	 * New vector, but the MoveLink and Coordinate objects themselves are shared with the source
	 * path.
	 */
	public Path(Path other) {
		start = other.start;
		end = other.end;
		moves = new Vector<MoveLink>();
		for (Enumeration e = other.moves.elements(); e.hasMoreElements();) {
			moves.add((MoveLink) e.nextElement());
		}
	}
	
	/**
	 * The end is taken as given; a step through a door moves two tiles but is still stored as one
	 * (dx, dy) link.
	 */
	public void moveTo(int dx, int dy, Coordinate position) {
		end = position;
		moves.add(new MoveLink(dx, dy));
	}
	
	/**
	 * Returns the live list, so changes to it alter this path.
	 */
	public Vector<MoveLink> getMoves() {
		return moves;
	}
	
	public Coordinate getEnd() {
		return end;
	}
	
	public Path successor(int dx, int dy, Coordinate new_position) {
		Path result = new Path(this);
		result.moveTo(dx, dy, new_position);
		return result;
	}
}
