/**
 * A heat sensor. Sees all elevations within a radius around its host.
 */
class HeatSensor implements Sensor {

    Movable host; // creature that hosts this sensor
    int radius; // radius of HeatSensor from position of host.

    /**
     * Set up this heat sensor.
     * @param host: Movable host of the sensor, and ground-truth center.
     * @param radius: radius to which the sensor can see, in linear distance.
     */
    public HeatSensor(Movable host, int radius) {
        this.host = host;
        this.radius = radius;
    }
    
    /**
     * Get the type of sensor. Heat sensors are of type HEAT.
     */
    public SensorType getType()
        { return SensorType.HEAT; }
        
    /**
     * Query the heat sensor to see if it sees anything at a certain exact location.
     * @return: all elevations if the location is within radius, none otherwise.
     */
    public Elevation canSee(int x, int y) { 
        // Compares squared distance with squared radius, so no square root is needed. With radius
        // 3, offset (2,2) gives 8 and is seen, while (3,1) gives 10 and is not.
        int distance_squared = (x - host.getPosition().x) * (x - host.getPosition().x) +
            (y - host.getPosition().y) * (y - host.getPosition().y);
        if(distance_squared <= radius*radius) return new Elevation(true,true,true);
        return new Elevation(false,false,false);
    }
    
    /**
     * Mark the effect of the host on level level data.
     * @param level: level to mark this on.
     */
    public void markOnLevel(Level level) {
        // Mark in radius
        int sx = host.getPosition().x;
        int sy = host.getPosition().y;
        // Scans the bounding square. Corners outside the circle still get a mark, which is empty
        // from canSee. Tiles off the level are skipped.
        for(int dx = -radius; dx <= radius; dx++) {
            for(int dy = -radius; dy <= radius; dy++) {
                if(level.tileExists(sx+dx, sy+dy)) {
                    level.getTile(sx+dx, sy+dy).addSensorMark(canSee(sx+dx,sy+dy));
                }
            }
        }
    }
}
