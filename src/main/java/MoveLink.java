/*
 * Represents one step of at most one tile in each axis, with y growing southward. fromString and
 * toString convert between step vectors and comma-separated compass abbreviations.
 */
import java.util.Vector;

class MoveLink {
	
	public int dx;
	public int dy;
	
	/**
	 * Example: "n,se" gives (0,-1) then (1,1); tokens must match exactly in lowercase, so a space
	 * or unknown word throws, while trailing commas are dropped by split.
	 */
	public static Vector<MoveLink> fromString(String link) throws IllegalArgumentException {
		Vector<MoveLink> v = new Vector<MoveLink>();
		String[] parts = link.split(",");
		for (int i = 0; i < parts.length; i++) {
			String move = parts[i];
			MoveLink ml = null;
			
			if (move.equals("n")) ml = new MoveLink(0, -1);
			if (move.equals("ne")) ml = new MoveLink(1, -1);
			if (move.equals("nw")) ml = new MoveLink(-1, -1);
			if (move.equals("s")) ml = new MoveLink(0, 1);
			if (move.equals("se")) ml = new MoveLink(1, 1);
			if (move.equals("sw")) ml = new MoveLink(-1, 1);
			if (move.equals("w")) ml = new MoveLink(-1, 0);
			if (move.equals("e")) ml = new MoveLink(1, 0);
			
			if (ml == null) throw new IllegalArgumentException();
			
			v.add(ml);
		}
		
		return v;
	}
	
	public MoveLink(int dx, int dy) {
		this.dx =dx;
		this.dy =dy;
	}
	
	/**
	 * Inverse of fromString; (0,0) or any component outside -1..1 yields "INVALID".
	 */
	public String toString() {
		// transform into compass direction abbreviations
		String moveString = "INVALID";
		switch(dx) {
		case -1:
			switch(dy) {
			case -1:
				moveString = "nw";
				break;
			case 0:
				moveString = "w";
				break;
			case 1:
				moveString = "sw";
				break;
			}
			break;
		case 0:
			switch(dy) {
			case -1:
				moveString = "n";
				break;
			case 1:
				moveString = "s";
				break;
			}
			break;
		case 1:
			switch(dy) {
			case -1:
				moveString = "ne";
				break;
			case 0:
				moveString = "e";
				break;
			case 1:
				moveString = "se";
				break;
			}
			break;
		}
		return moveString;
	}
}
