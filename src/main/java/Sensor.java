/**
 * Robot sensor: reports its kind, marks its coverage on a level, and gives the elevations it sees
 * at a tile.
 */
public interface Sensor {
  public enum SensorType {VISUAL, HEAT, BEAM};
  public SensorType getType();
  public void markOnLevel(Level level);
  public Elevation canSee(int i, int j);
}
