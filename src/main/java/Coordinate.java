/**
 * A position on the level grid. Mutable: Movable.physicalMove changes x and y in place.
 */
class Coordinate {
  public int x;
  public int y;

  public Coordinate(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Equal by value, so Vector.contains finds another object at the same position.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Coordinate)) return false;
    Coordinate other = (Coordinate)obj;
    return (x == other.x && y == other.y);
  }

  public int hashCode() {
    return 31 * x + y;
  }

  public String toString() {
    return "(" + x + "," + y + ")";
  }
}
