/*
 * Each test writes a tiny map with GameHarness.writeLevel, plays it, and sends keys straight to
 * the GameDisplayLayout: keypad digits 8, 2, 4 and 6 step north, south, west and east, and a space
 * passes a turn. It then checks the player's position, HP, elevation, which tiles are explored and
 * the alarm countdown. Map rows run y from the top and characters x from the left, so in two_rooms
 * the door is at (3,2).
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The movement and security rules, on small levels played as RLUserInterface plays a level file.
 */
class RulesTest {
  /**
   * Two rooms of floor at x 1 to 2 and 4 to 5, split by a wall at x 3 with a door at (3,2).
   */
  private static final String[] two_rooms = {"#######", "#..#..#", "#../..#", "#..#..#", "#######"};
  /**
   * One room of floor at x 1 to 3 and y 1 to 2, walled all round.
   */
  private static final String[] small_room = {"#####", "#...#", "#...#", "#####"};

  @Test
  void doorIsCrossedInOneStepAndTheRoomBehindIsExplored() throws Exception {
    // From (2,2) one step east lands on (4,2), past the door at (3,2) and into room 2; the far
    // room's tile (5,1) is explored only then.
    GameDisplayLayout game = new GameHarness().play(GameHarness.writeLevel(two_rooms, "placePlayer 2 2"));
    Level level = game.getLevel();
    assertFalse(level.getTile(5, 1).isExplored());
    GameHarness.keys(game, "6");
    assertEquals(new Coordinate(4, 2), level.getPlayer().getPosition());
    assertEquals(2, level.getPlayer().getRoomID());
    assertTrue(level.getTile(5, 1).isExplored());
  }

  @Test
  void lookModeDoorLookAndLootingOnce() throws Exception {
    GameHarness harness = new GameHarness();
    GameDisplayLayout game = harness.play(GameHarness.writeLevel(two_rooms, "placePlayer 2 2", "placeLoot 2 2 a_ring 250"));
    // ":" starts look mode and "6" then "4" bring the look back to the player's own tile, whose
    // description opens with the player.
    GameHarness.keys(game, ":64");
    assertTrue(harness.screen().contains(">>> A dashing rogue called Tester and a"));
    // Leaving look mode with "x" keeps the player at (2,2).
    GameHarness.keys(game, ":x");
    assertEquals(new Coordinate(2, 2), game.getLevel().getPlayer().getPosition());
    assertTrue(game.getLevel().getTile(5, 1).isExplored());
    // Looting twice adds the 250 only once and reports the ring as already stolen.
    GameHarness.keys(game, "ll");
    assertEquals(250, game.getLevel().getPlayer().gotValuables());
    assertTrue(harness.screen().contains("Valuables: 250$"));
    assertTrue(harness.screen().contains("already stolen"));
  }

  @Test
  void wallsAreClimbedUnlessSlipperyAndTheCeilingDropHurts() throws Exception {
    // Column 0 beside the floor is slippery wall; the top row is plain wall.
    String[] rows = {"#####", "%...#", "%...#", "#####"};
    GameDisplayLayout game = new GameHarness().play(GameHarness.writeLevel(rows, "placePlayer 1 1"));
    Level level = game.getLevel();
    assertEquals(Tileset.GRAY, level.getTile(0, 1).getColor());
    // West into slippery wall fails; north onto plain wall at (1,0) works.
    GameHarness.keys(game, "4");
    assertEquals(new Coordinate(1, 1), level.getPlayer().getPosition());
    GameHarness.keys(game, "8");
    assertEquals(new Coordinate(1, 0), level.getPlayer().getPosition());
    // After "u" and a step south the player is over (1,1) at HIGH elevation; "d" then drops down,
    // costing 10 of 100 HP.
    GameHarness.keys(game, "u2");
    assertEquals(new Coordinate(1, 1), level.getPlayer().getPosition());
    assertEquals(Elevation.HIGH, level.getPlayer().getElevation().mask);
    GameHarness.keys(game, "d");
    assertEquals(90, level.getPlayer().getHP());
  }

  @Test
  void crawlingPassesUnderAMediumBeamThatCatchesARunnerAndGasesTheRoom() throws Exception {
    // The beam sits on the top wall at (2,0) and points south over column 2 at medium height.
    String file = GameHarness.writeLevel(small_room, "placePlayer 1 1", "placeStaticBeam 2 0 medium south alarm,gas");
    GameHarness harness = new GameHarness();
    GameDisplayLayout crawler = harness.play(file);
    // the small views: high on top, middle, low below; only the middle one shows the beam
    assertTrue(detailView(harness, 8, 16).contains("*"));
    assertFalse(detailView(harness, 0, 8).contains("*") || detailView(harness, 16, 25).contains("*"));
    // "d" crawls, two steps east pass under the beam at (2,1) to (3,1), and three waits follow; no
    // alarm starts and no HP are lost.
    GameHarness.keys(crawler, "d66   ");
    assertNull(crawler.getLevel().countdown);
    assertEquals(100, crawler.getLevel().getPlayer().getHP());

    GameDisplayLayout runner = new GameHarness().play(file);
    // Walking upright onto (2,1) trips the beam and starts the countdown.
    GameHarness.keys(runner, "6");
    assertNotNull(runner.getLevel().countdown);
    int hp = runner.getLevel().getPlayer().getHP();
    GameHarness.keys(runner, "   ");
    // The gas takes one HP a turn: three waits cost 3.
    assertEquals(hp - 3, runner.getLevel().getPlayer().getHP());
    GameHarness.keys(runner, "   ");
    assertEquals(hp - 6, runner.getLevel().getPlayer().getHP());
  }

  @Test
  void aRunningJumpPassesALowBeamAndCrashingIntoAWallHurts() throws Exception {
    String[] rows = {"######", "#....#", "######"};
    // A four-tile corridor; the beam over column 4 is low.
    GameDisplayLayout game = new GameHarness().play(GameHarness.writeLevel(rows, "placePlayer 1 1", "placeStaticBeam 4 0 low south alarm"));
    // Two steps east reach (3,1) and "j" jumps; the player ends on (4,1), the beam's tile, beside
    // the wall at (5,1).
    GameHarness.keys(game, "66j");
    assertEquals(new Coordinate(4, 1), game.getLevel().getPlayer().getPosition());
    GameHarness.keys(game, "  ");
    assertNull(game.getLevel().countdown);
    // No alarm was raised, yet 5 of 100 HP are gone.
    assertEquals(95, game.getLevel().getPlayer().getHP());
  }

  @Test
  void aRobotNoticesAfterItsDelayAndItsAlarmBringsThePolice() throws Exception {
    GameHarness harness = new GameHarness();
    // Security 0; the guard robot at (3,2) patrols north and south and carries the heat and
    // high_alarm flags.
    String file = GameHarness.writeLevel(small_room, "setAlarmSecurity 0", "placePlayer 1 1", "placeRobot 3 2 guard_robot n,s heat,high_alarm");
    GameDisplayLayout game = harness.play(file);
    Level level = game.getLevel();
    // Two waits pass unnoticed; the third brings the alarm and a one-minute countdown.
    GameHarness.keys(game, "  ");
    assertNull(level.countdown);
    GameHarness.keys(game, " ");
    assertTrue(harness.screen().contains("raises an alarm!"));
    assertEquals("00:01:00", level.countdown.toString());
    // At most 70 waits, so a countdown that never ends fails the assertion instead of looping
    // forever.
    for (int i = 0; i < 70 && !level.gameIsOver(); i++)
      GameHarness.keys(game, " ");
    assertTrue(level.gameIsOver());
    assertTrue(harness.screen().contains("the police have arrived"));
  }

  @Test
  void aRobotCalledToAPlaceItCannotReachGoesOnTicking() throws Exception {
    GameHarness harness = new GameHarness();
    // A heat robot at (3,1) with alert and fast_reaction, and a guard robot at (3,2) with
    // break_patrol.
    String file = GameHarness.writeLevel(small_room, "placePlayer 1 1", "placeRobot 3 1 heat_robot s,n heat,alert,fast_reaction",
                                         "placeRobot 3 2 guard_robot n,s visual,break_patrol");
    GameDisplayLayout game = harness.play(file);
    // on the wall the player is out of reach, so the called robot is lost
    assertDoesNotThrow(() -> GameHarness.keys(game, "8      "));
    assertEquals(new Coordinate(1, 0), game.getLevel().getPlayer().getPosition());
    // After the climb and six waits the countdown on screen reads 00:00:18.
    assertTrue(harness.screen().contains("00:00:18"));
  }

  @Test
  void risingBeamsGoUpAndDownAndMovingBeamsSlideAlongTheWall() throws Exception {
    Level rising = new GameHarness().play(GameHarness.writeLevel(small_room, "placePlayer 1 1", "placeRisingBeam 2 0 low south none")).getLevel();
    Level moving = new GameHarness().play(GameHarness.writeLevel(small_room, "placePlayer 1 1", "placeMovingBeam 1 3 high north positive")).getLevel();
    String heights = "", columns = "";
    for (int i = 0; i < 4; i++) {
      // Two ticks per sample, four samples of each beam.
      rising.tick();
      rising.tick();
      // The masks are joined as text, so the expected string is built from the Elevation constants
      // the same way.
      heights += rising.anyTrapCanSee(2, 1).mask;
      moving.tick();
      moving.tick();
      for (int x = 1; x <= 3; x++)
        if (moving.anyTrapCanSee(x, 2).hits(Elevation.HIGH)) columns += x;
    }
    // low, then middle, high, middle, low; the moving beam turns back at the corner
    assertEquals("" + Elevation.MID + Elevation.HIGH + Elevation.MID + Elevation.LOW, heights);
    assertEquals("2332", columns);
  }

  /**
   * The 16 columns from 64 to the right edge of the 80-wide screen, for rows first_row up to but
   * not including end_row.
   */
  private static String detailView(GameHarness harness, int first_row, int end_row) {
    String view = "";
    String[] rows = harness.screen().split("\n");
    for (int y = first_row; y < end_row; y++)
      view += rows[y].substring(64);
    return view;
  }
}
