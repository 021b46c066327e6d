/*
 * Describes the material of a tile's floor, wall or ceiling as a solid flag plus danger, noise and
 * slipperiness levels, and keeps a static registry of named preset surfaces. setupStandardSurfaces
 * must run before getStandardSurface, because the lookup reads the registry that it builds.
 */
import java.util.Enumeration;
import java.util.Vector;

//constants for floor/wall/ceiling
class Surface
{
  //hazard stuff for the surface
  public enum Danger
  {
    NONE,
    INSTAKILL
  }
  
  public enum Noisiness
  {
    SILENT,
    QUIET,
    STANDARD,
    LOUD,
    EXTREME
  }
  
  public enum Slipperiness
  {
    STICKY,
    STANDARD,
    SLIPPERY
  }
  
  private String name;
  private boolean solid;
  private Danger danger;
  private Noisiness noisiness;
  private Slipperiness slipperiness;
  
  private Surface(boolean solid, String name, Slipperiness slip, Danger dang, Noisiness noise)
  {
    this.solid = solid;
    this.name = name;
    this.slipperiness = slip;
    this.danger = dang;
    this.noisiness = noise;
  }
  
  private static Vector<Surface> standardSurfaces;
  
  public static void setupStandardSurfaces()
  {
    // Creates a new registry each time, so calling this twice leaves three presets rather than
    // six.
    standardSurfaces = new Vector<Surface>();
    standardSurfaces.add(new Surface(false, "empty", Slipperiness.STANDARD, Danger.NONE, Noisiness.SILENT));
    standardSurfaces.add(new Surface(true, "std", Slipperiness.STANDARD, Danger.NONE, Noisiness.STANDARD));
    standardSurfaces.add(new Surface(true, "wooden", Slipperiness.STANDARD, Danger.NONE, Noisiness.STANDARD));
  }
  /**
   * Scans the presets in insertion order and returns the first exact, case-sensitive name match;
   * an unlisted name such as "stone" throws rather than returning null.
   */
  public static Surface getStandardSurface(String name) throws NoSuchStandardSurfaceException
  {
    for (Enumeration e = (standardSurfaces.elements()); e.hasMoreElements();)
    {
      Surface s = (Surface)(e.nextElement());
      if (s.name.equals(name)) return s;
    }
    throw new NoSuchStandardSurfaceException();
  }

}
