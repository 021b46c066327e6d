/*
 * Splits an integer grid rectangle into two pieces at a random cut that leaves each piece at least
 * a given size, and answers size and point tests on it. divide picks the cut, then verticalSplit
 * or horizontalSplit builds two rectangles that together cover the original.
 */
import java.util.Random;
import java.util.Vector;

class Rectangle {
  public int x, y, w, h;

  public Vector<Rectangle> divide(Random rand, int split_limit) {
    int ismall = split_limit;
    int ibig   = w - ismall;
    int jsmall = split_limit;
    int jbig   = h - jsmall;

    // Each piece must be at least split_limit along the cut side, so a side shorter than
    // 2*split_limit cannot be cut; e.g. w=10 and limit 3 allow vertical cuts 3 to 7.
    if (ibig < ismall && jbig < jsmall) throw new IllegalArgumentException();
    if (ibig < ismall && jbig >= jsmall)
        return horizontalSplit(jsmall + rand.nextInt(jbig - jsmall + 1));
    if (ibig >= ismall && jbig < jsmall)
        return verticalSplit(ismall + rand.nextInt(ibig - ismall + 1));

    // One draw over every legal cut picks both the direction and the position, so each cut is
    // equally likely; e.g. 5 vertical and 3 horizontal options give draws 0..4 vertical and 5..7
    // horizontal.
    int ijcombined = rand.nextInt(ibig - ismall + 1 + jbig - jsmall + 1);
    if (ijcombined < ibig - ismall + 1)
      return verticalSplit(ismall + ijcombined);
    else
      return horizontalSplit(jsmall + ijcombined - (ibig - ismall + 1));
  }

  public Vector<Rectangle> verticalSplit(int left_width) {
    Vector<Rectangle> pieces = new Vector<Rectangle>();
    pieces.add(new Rectangle(x, y, left_width, h));
    pieces.add(new Rectangle(x + left_width, y, w - left_width, h));
    return pieces;
  }

  public Vector<Rectangle> horizontalSplit(int top_height) {
    Vector<Rectangle> pieces = new Vector<Rectangle>();
    pieces.add(new Rectangle(x, y, w, top_height));
    pieces.add(new Rectangle(x, y + top_height, w, h - top_height));
    return pieces;
  }

  public Rectangle(int x, int y, int w, int h) {
    this.x = x; this.y = y; this.w = w; this.h = h;
  }

  public boolean equals(Object obj) {
    if (obj.getClass() != this.getClass()) return false;
    Rectangle other = (Rectangle)obj;
    return (x == other.x && y == other.y && w == other.w && h == other.h);
  }

  public String toString() {
    // Corners are printed inclusive, so x=2 and w=3 print a right edge of 4.
    return "[(" + x + "," + y + "), (" + (x + w - 1) + "," + (y + h - 1) + ")]";
  }

  /**
   * True when both sides are below 2*measure+1 or both are below 3*measure; e.g. measure 4 tests
   * against 9, then 12.
   */
  public boolean smallEnough(int measure) {
    int wmin = 2 * measure + 1, hmin = 2 * measure + 1;
    if (w < wmin && h < hmin) return true;
    wmin = 3 * measure; hmin = 3 * measure;
    if (w < wmin && h < hmin) return true;
    return false;
  }

  public boolean containsPoint(int i, int j) {
    return (i >= x && j >= y && i < x + w && j < y + h);
  }
}
