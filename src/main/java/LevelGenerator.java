import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

/**
 * Builds the houses of the campaign. Everything is drawn from one generator seeded by the address,
 * so one address always gives the same house.
 */
class LevelGenerator {
  private static final String seed_characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private static final String[] flavour_words = {"Ashford", "Beaumont", "Blackwood", "Carlisle", "Devereux",
    "Fairfax", "Harrington", "Hawthorne", "Kingsley", "Lancaster", "Lockhart", "Montague", "Pemberton",
    "Rosewood", "Sterling", "Thornbury", "Wellington", "Whitmore", "Winslow", "Maplewood"};
  private static final String[] street_kinds = {"Street", "Avenue", "Road", "Lane", "Drive", "Place", "Court"};

  // Symbol and definition of each ProtoTile, in the order of the enum (UNEXPLORED_FLOOR left out).
  private static final String tile_symbols = ",.#+/-";
  private static final String[] tile_definitions = {"empty,std,empty", "open,wooden,std", "wall,std",
    "wall,wooden", "door,wooden", "exit,std"};

  private static final String[] weapon_flags = {"", ",small_weapon", ",weapon", ",heavy_weapon", ",instakill_weapon"};
  private static final String[] alarm_flags = {"", ",low_alarm", ",medium_alarm", ",high_alarm", ",highest_alarm"};
  private static final String[] robot_alert_flags = {"", ",alert", ",large_alert"};
  private static final String[] beam_alert_flags = {"", ",alert", ",large_alert", ",huge_alert"};
  private static final String[] beam_commands = {"placeStaticBeam", "placeRisingBeam", "placeMovingBeam"};
  private static final String[] beam_elevations = {"low", "medium", "high"};
  private static final String[] beam_directions = {"north", "south", "east", "west"};
  private static final int[] direction_dx = {0, 0, 1, -1};
  private static final int[] direction_dy = {-1, 1, 0, 0};

  // The building starts this far in from the map corner: the exit border, then three rows of yard.
  private static final int house_offset = 4;

  /**
   * A generator that replays: the same seed gives the same numbers on every run.
   */
  public static SecureRandom seededRandom(String seed) {
    try {
      SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
      rand.setSeed(seed.getBytes());
      return rand;
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String generateSeed(Random rand, int length) {
    String seed = "";
    for (int i = 0; i < length; i++)
      seed += seed_characters.charAt(rand.nextInt(seed_characters.length()));
    return seed;
  }

  public static String randomStreetFlavourWord(Random rand) {
    return flavour_words[rand.nextInt(flavour_words.length)];
  }

  public static String generateRandomAddress(Random rand) {
    return (1 + rand.nextInt(999)) + " " + randomStreetFlavourWord(rand) + " " + street_kinds[rand.nextInt(street_kinds.length)];
  }

  /**
   * Draws the metadata of the house at this address and, with a writer, writes the house as a
   * level file.
   */
  public static LevelMetadata generateHouse(String address, SerializationFileWriter out) throws IOException {
    SecureRandom rand = seededRandom(address);
    int house_width = 17 + rand.nextInt(16);
    int house_height = 11 + rand.nextInt(8);
    LevelMetadata metadata = new LevelMetadata(address, house_width + 2 * house_offset, house_height + 2 * house_offset);
    metadata.randomize(rand);
    if (out == null)
      return metadata;

    // Split the house into rooms and join them with doors until every floor tile is reachable.
    PrototypeLevel.ProtoTile[][] tiles;
    PrototypeLevel proto;
    Vector<Rectangle> rooms;
    Coordinate entrance;
    do {
      tiles = new PrototypeLevel.ProtoTile[metadata.width][metadata.height];
      for (int x = 0; x < metadata.width; x++) {
        for (int y = 0; y < metadata.height; y++) {
          boolean house = x >= house_offset && y >= house_offset && x < house_offset + house_width && y < house_offset + house_height;
          if (x == 0 || y == 0 || x == metadata.width - 1 || y == metadata.height - 1)
            tiles[x][y] = PrototypeLevel.ProtoTile.EXIT;
          else if (!house)
            tiles[x][y] = PrototypeLevel.ProtoTile.EMPTY;
          else if (x == house_offset || y == house_offset || x == house_offset + house_width - 1 || y == house_offset + house_height - 1)
            tiles[x][y] = PrototypeLevel.ProtoTile.OUTER_WALL;
          else
            tiles[x][y] = PrototypeLevel.ProtoTile.FLOOR;
        }
      }

      // Each rectangle holds its own top and left wall; the outer wall closes the right and bottom.
      rooms = new Vector<Rectangle>();
      Vector<Rectangle> dividing_walls = new Vector<Rectangle>();
      Vector<Rectangle> pending = new Vector<Rectangle>();
      pending.add(new Rectangle(house_offset, house_offset, house_width - 1, house_height - 1));
      while (pending.size() > 0) {
        Rectangle r = pending.remove(0);
        if (r.smallEnough(4)) {
          rooms.add(r);
          continue;
        }
        Vector<Rectangle> pieces = r.divide(rand, 4);
        Rectangle second = pieces.get(1);
        if (second.x != r.x)
          dividing_walls.add(new Rectangle(second.x, second.y + 1, 1, second.h - 1));
        else
          dividing_walls.add(new Rectangle(second.x + 1, second.y, second.w - 1, 1));
        pending.addAll(pieces);
      }
      for (int i = 0; i < rooms.size(); i++) {
        Rectangle r = rooms.get(i);
        for (int x = r.x; x <= r.x + r.w; x++)
          if (tiles[x][r.y] == PrototypeLevel.ProtoTile.FLOOR) tiles[x][r.y] = PrototypeLevel.ProtoTile.INNER_WALL;
        for (int y = r.y; y <= r.y + r.h; y++)
          if (tiles[r.x][y] == PrototypeLevel.ProtoTile.FLOOR) tiles[r.x][y] = PrototypeLevel.ProtoTile.INNER_WALL;
      }
      for (int i = 0; i < dividing_walls.size(); i++)
        placeDoor(rand, tiles, dividing_walls.get(i), PrototypeLevel.ProtoTile.INNER_WALL);
      Coordinate outer_door = placeDoor(rand, tiles, new Rectangle(house_offset, house_offset, house_width, house_height), PrototypeLevel.ProtoTile.OUTER_WALL);
      // The floor tile just inside the outer door.
      entrance = new Coordinate(Math.min(Math.max(outer_door.x, house_offset + 1), house_offset + house_width - 2),
                                Math.min(Math.max(outer_door.y, house_offset + 1), house_offset + house_height - 2));
      proto = new PrototypeLevel(tiles);
    } while (!proto.checkConnectedness());

    Pathfinder pathfinder = new Pathfinder(proto);
    Vector<Coordinate> taken = new Vector<Coordinate>();
    Vector<String> commands = new Vector<String>();
    commands.add("setAlarmSecurity " + metadata.difficulty);

    Coordinate player;
    do {
      player = new Coordinate(1 + rand.nextInt(metadata.width - 2), 1 + rand.nextInt(metadata.height - 2));
    } while (tiles[player.x][player.y] != PrototypeLevel.ProtoTile.EMPTY);
    commands.add("placePlayer " + player.x + " " + player.y);

    // The target lies in the room farthest from the entrance.
    Rectangle target_room = rooms.get(0);
    for (int i = 1; i < rooms.size(); i++) {
      if (pathfinder.heuristic(roomCentre(rooms.get(i)), entrance) > pathfinder.heuristic(roomCentre(target_room), entrance))
        target_room = rooms.get(i);
    }
    Vector<Rectangle> single_room = new Vector<Rectangle>();
    single_room.add(target_room);
    Coordinate target = freeTile(rand, single_room, taken);
    commands.add("placeTarget " + target.x + " " + target.y + " " + metadata.macguffin_name.replace(' ', '_'));

    // The valuables share miscValue, each about an even share of what is left.
    int valuables = 2 + rand.nextInt(metadata.valuables_names.size() - 1);
    int first_name = rand.nextInt(metadata.valuables_names.size());
    int remaining = metadata.miscValue;
    for (int i = 0; i < valuables; i++) {
      int value = remaining;
      if (i < valuables - 1) {
        int share = remaining / (valuables - i);
        value = share / 2 + rand.nextInt(share);
      }
      remaining -= value;
      Coordinate c = freeTile(rand, rooms, taken);
      String name = metadata.valuables_names.get((first_name + i) % metadata.valuables_names.size());
      commands.add("placeLoot " + c.x + " " + c.y + " " + name.replace(' ', '_') + " " + value);
    }

    int robot_level = metadata.robotDifficulty;
    int robots = (robot_level == 0) ? 0 : 1 + rand.nextInt(1 + robot_level / 2);
    for (int i = 0; i < robots; i++) {
      Coordinate start = freeTile(rand, rooms, taken);
      // The patrol goes to a nearby floor tile and back along the same way.
      Vector<MoveLink> route;
      do {
        int way_x = Math.min(Math.max(start.x + rand.nextInt(17) - 8, house_offset), house_offset + house_width - 1);
        int way_y = Math.min(Math.max(start.y + rand.nextInt(17) - 8, house_offset), house_offset + house_height - 1);
        route = new Vector<MoveLink>();
        if (tiles[way_x][way_y] == PrototypeLevel.ProtoTile.FLOOR)
          route = pathfinder.findPath(start, new Coordinate(way_x, way_y));
      } while (route.size() == 0);
      String patrol = "";
      for (int j = 0; j < route.size(); j++)
        patrol += "," + route.get(j);
      for (int j = route.size() - 1; j >= 0; j--)
        patrol += "," + new MoveLink(-route.get(j).dx, -route.get(j).dy);

      boolean ceiling = rand.nextInt(4) == 0;
      String flags = "visual" + (ceiling ? ",ceiling" : "");
      if (rand.nextInt(10) < robot_level)
        flags += (rand.nextInt(10) < robot_level) ? ",large_heat" : ",heat";
      flags += pickByLevel(rand, robot_level, weapon_flags);
      flags += pickByLevel(rand, robot_level, alarm_flags);
      flags += pickByLevel(rand, robot_level, robot_alert_flags);
      if (rand.nextInt(10) < robot_level)
        flags += ",break_patrol";
      if (robot_level < 3)
        flags += ",slow_reaction";
      if (robot_level > 6)
        flags += ",fast_reaction";
      commands.add("placeRobot " + start.x + " " + start.y + " " + (ceiling ? "ceiling_drone" : "guard_robot") + " " + patrol.substring(1) + " " + flags);
    }

    // Beams sit on a wall tile and point into the room in front of it.
    int trap_level = metadata.trapDifficulty;
    int beams = (trap_level + 1) / 2 + rand.nextInt(1 + trap_level / 2);
    for (int i = 0; i < beams; i++) {
      int kind = Math.min(beam_commands.length - 1, rand.nextInt(1 + trap_level / 3));
      Coordinate c;
      int direction;
      do {
        c = new Coordinate(house_offset + rand.nextInt(house_width), house_offset + rand.nextInt(house_height));
        direction = rand.nextInt(beam_directions.length);
      } while (taken.contains(c) || proto.pfIsDoor(c.x, c.y) || !proto.pfIsSolid(c.x, c.y)
               || tiles[c.x + direction_dx[direction]][c.y + direction_dy[direction]] != PrototypeLevel.ProtoTile.FLOOR);
      taken.add(c);
      String flags = pickByLevel(rand, trap_level, beam_alert_flags);
      if (rand.nextInt(10) < trap_level - 2)
        flags += ",gas";
      if (rand.nextInt(10) < trap_level)
        flags += ",alarm";
      if (kind > 0 && rand.nextBoolean())
        flags += ",positive";
      commands.add(beam_commands[kind] + " " + c.x + " " + c.y + " " + beam_elevations[rand.nextInt(beam_elevations.length)] + " "
                   + beam_directions[direction] + " " + (flags.length() == 0 ? "none" : flags.substring(1)));
    }

    if (metadata.public_building)
      commands.add("doScouting");

    // The level file, in the format Level.loadLevel reads.
    out.write(tile_definitions.length + "\n");
    for (int i = 0; i < tile_definitions.length; i++) {
      out.writeToken(tile_symbols.charAt(i));
      out.writeTrimmedLine(tile_definitions[i]);
    }
    out.write(metadata.width + " " + metadata.height + "\n");
    for (int y = 0; y < metadata.height; y++) {
      for (int x = 0; x < metadata.width; x++)
        out.writeToken(tile_symbols.charAt(tiles[x][y].ordinal()));
      out.write("\n");
    }
    out.write(commands.size() + "\n");
    for (int i = 0; i < commands.size(); i++)
      out.write(commands.get(i) + "\n");
    return metadata;
  }

  /**
   * Turns one wall tile of the area into a door with open ground straight across it, and returns
   * it. With no such tile none is placed, so a dividing wall stays closed and the connectedness
   * check fails.
   */
  private static Coordinate placeDoor(Random rand, PrototypeLevel.ProtoTile[][] tiles, Rectangle area, PrototypeLevel.ProtoTile wall) {
    Vector<Coordinate> candidates = new Vector<Coordinate>();
    for (int x = area.x; x < area.x + area.w; x++) {
      for (int y = area.y; y < area.y + area.h; y++) {
        if (tiles[x][y] == wall && ((isOpen(tiles[x - 1][y]) && isOpen(tiles[x + 1][y])) || (isOpen(tiles[x][y - 1]) && isOpen(tiles[x][y + 1]))))
          candidates.add(new Coordinate(x, y));
      }
    }
    if (candidates.size() == 0)
      return new Coordinate(area.x, area.y);
    Coordinate door = candidates.get(rand.nextInt(candidates.size()));
    tiles[door.x][door.y] = PrototypeLevel.ProtoTile.DOOR;
    return door;
  }

  private static boolean isOpen(PrototypeLevel.ProtoTile tile) {
    return tile == PrototypeLevel.ProtoTile.FLOOR || tile == PrototypeLevel.ProtoTile.EMPTY;
  }

  private static Coordinate roomCentre(Rectangle room) {
    return new Coordinate(room.x + room.w / 2, room.y + room.h / 2);
  }

  /**
   * A random floor tile inside one of the rooms that nothing stands on yet; it is marked as taken.
   */
  private static Coordinate freeTile(Random rand, Vector<Rectangle> rooms, Vector<Coordinate> taken) {
    Coordinate c;
    do {
      Rectangle room = rooms.get(rand.nextInt(rooms.size()));
      c = new Coordinate(room.x + 1 + rand.nextInt(room.w - 1), room.y + 1 + rand.nextInt(room.h - 1));
    } while (taken.contains(c));
    taken.add(c);
    return c;
  }

  /**
   * One of the choices, the later ones more likely as the level (0-9) rises.
   */
  private static String pickByLevel(Random rand, int level, String[] choices) {
    return choices[Math.min(choices.length - 1, rand.nextInt(level + 1) * choices.length / 10)];
  }
}
