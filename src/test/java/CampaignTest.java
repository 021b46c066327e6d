/*
 * Checks the campaign end to end: building a house from an address, the seeded house list, saving
 * and resuming, and the winning and losing endings. Most tests drive a GameHarness by typing keys
 * and reading its recorded screen, while the house check calls LevelGenerator.generateHouse
 * directly and plays the file it writes. scores.list is read before each test and written back
 * after it, and the save file of every player name used is deleted, so no test leaves a score or a
 * campaign behind for the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CampaignTest {
  // The day 0 list of this phrase holds a house without robots and beams.
  private static final String phrase = "moonlight";
  /**
   * Save files are named by player name, a dash and the gender letter; each name a test types must
   * be listed here, or its campaign outlives the run and a later "g" with that name could resume
   * it instead of starting fresh.
   */
  private static final String[] saves = {"Tester-M", "Twin-M", "Loser-F", "Newbie-M", "Visitor-F"};
  private byte[] scores;

  @BeforeEach
  void keepScores() throws Exception {
    // Files.readAllBytes throws when the file is absent, so scores.list must exist in the working
    // directory before any test here runs.
    scores = Files.readAllBytes(Paths.get("scores.list"));
  }

  @AfterEach
  void restoreScoresAndRemoveSaves() throws Exception {
    // This runs after failed tests too, so the file is restored even when a winning or losing
    // ending has written a new score.
    Files.write(Paths.get("scores.list"), scores);
    for (String save : saves)
      new File("savegame/" + save + ".savegame").delete();
  }

  /**
   * Types "s", the name, Enter, the gender letter, then the phrase and Enter; for Tester and 'm'
   * that is "sTester\nmmoonlight\n". Every caller needs the house list on screen, which is checked
   * before the harness is handed back.
   */
  private static GameHarness seededCampaign(String name, char gender) throws Exception {
    GameHarness game = new GameHarness();
    game.type("s" + name + "\n" + gender + phrase + "\n");
    assertEquals(RLUserInterface.State.SELECT_TARGET, game.ui.state);
    return game;
  }

  /**
   * Returns the first screen row starting with the prefix, or null when none does; callers pass
   * list labels such as " 1) ".
   */
  private static String listLine(GameHarness game, String start) {
    for (String line : game.screen().split("\n"))
      if (line.startsWith(start)) return line;
    return null;
  }

  /**
   * The writer is closed before returning, so the caller can read the whole file back.
   */
  private static LevelMetadata generate(String address, String file) throws Exception {
    SerializationFileWriter out = new SerializationFileWriter(file);
    LevelMetadata metadata = LevelGenerator.generateHouse(address, out);
    out.close();
    return metadata;
  }

  /**
   * Joins the fields into one string, so a single assertEquals compares all of the metadata at
   * once.
   */
  private static String describe(LevelMetadata m) {
    return m.seed + m.width + "x" + m.height + " " + m.difficulty + m.trapDifficulty + m.robotDifficulty + " "
      + m.targetValue + " " + m.miscValue + m.public_building + m.macguffin_name + m.valuables_names;
  }

  @Test
  void oneAddressAlwaysGivesTheSamePlayableHouse() throws Exception {
    GameHarness harness = new GameHarness();
    Path first = Files.createTempFile("house", ".level"), second = Files.createTempFile("house", ".level");
    boolean saw_no_robots = false;
    // Twelve addresses, "1 Test Street" to "12 Test Street"; saw_no_robots then requires at least
    // one of them to draw robotDifficulty 0, so the no-robot check below runs at least once.
    for (int i = 1; i <= 12; i++) {
      String address = i + " Test Street";
      LevelMetadata metadata = generate(address, first.toString());
      assertEquals(describe(metadata), describe(generate(address, second.toString())));
      // With a null writer generateHouse returns right after drawing the metadata, so this shows
      // the metadata is the same whether or not the house is written.
      assertEquals(describe(metadata), describe(LevelGenerator.generateHouse(address, null)));
      assertArrayEquals(Files.readAllBytes(first), Files.readAllBytes(second));

      Level level = harness.play(first.toString()).getLevel();
      // The generator puts the player on yard ground outside the building, which the played level
      // reports as room 1.
      assertEquals(1, level.getPlayer().getRoomID());
      Coordinate target = null;
      int valuables = 0;
      for (int x = 0; x < metadata.width; x++) {
        for (int y = 0; y < metadata.height; y++) {
          Loot loot = level.getTile(x, y).getLoot();
          if (loot != null && loot.isMacGuffin()) target = new Coordinate(x, y);
          else if (loot != null) valuables += loot.value();
        }
      }
      // generateHouse gives the last valuable whatever is left of miscValue, so the loot other
      // than the MacGuffin must add up to it exactly.
      assertEquals(metadata.miscValue, valuables);
      Coordinate start = level.getPlayer().getPosition();
      // A route must exist from the player's start to the target tile found above.
      assertFalse(new Pathfinder(level).findPath(new Coordinate(start.x, start.y), target).isEmpty());
      if (metadata.robotDifficulty == 0) {
        // With no robots the player is the only movable in the level.
        assertEquals(1, level.movables.size());
        saw_no_robots = true;
      }
    }
    assertTrue(saw_no_robots);
    Files.delete(first);
    Files.delete(second);
  }

  @Test
  void newCampaignListsEightHousesAndSavesTheDay() throws Exception {
    GameHarness game = new GameHarness();
    game.type("gNewbie\nmx");
    assertEquals(RLUserInterface.State.SELECT_TARGET, game.ui.state);
    assertTrue(game.screen().contains("Day 0. (Your game has been saved.)"));
    assertTrue(listLine(game, " 8) ").matches(" 8\\) \\d+ \\w+ \\w+: target \\d+\\$ \\+ valuables \\d+\\$ = \\d+\\$ *"));
    assertTrue(new File("savegame/Newbie-M.savegame").exists());
  }

  @Test
  void theSameSeedPhraseGivesTheSameHouses() throws Exception {
    // Only the player name differs, so equal screens show the house list follows from the phrase
    // alone.
    assertEquals(seededCampaign("Tester", 'm').screen(), seededCampaign("Twin", 'm').screen());
  }

  @Test
  void aHouseByAddressIsTheOneTheListShowed() throws Exception {
    String line = listLine(seededCampaign("Visitor", 'f'), " 1) ");
    // The address lies between the four-character label " 1) " and ": target".
    String address = line.substring(4, line.indexOf(": target"));
    GameHarness game = new GameHarness();
    game.type("a" + address + "\n");
    assertEquals(RLUserInterface.State.WAIT_FOR_LEVEL_END, game.ui.state);
    Path expected = Files.createTempFile("house", ".level");
    generate(address, expected.toString());
    // Playing by address writes the house to level/LastGeneratedLevel.level, which must match a
    // fresh generation byte for byte.
    assertArrayEquals(Files.readAllBytes(expected), Files.readAllBytes(Paths.get("level/LastGeneratedLevel.level")));
    Files.delete(expected);
    game.escape();
    game.type("Qx");
    assertEquals(RLUserInterface.State.MAIN_MENU, game.ui.state);
  }

  @Test
  void aCampaignIsPlayedResumedAndWon() throws Exception {
    GameHarness game = seededCampaign("Tester", 'm');
    String quiet = null;
    String[] lines = game.screen().split("\n");
    // Picks a house whose next screen row shows zero robots and zero traps; its label digit is the
    // row's second character.
    for (int row = 0; row + 1 < lines.length; row++)
      if (lines[row].matches(" \\d\\) .*") && lines[row + 1].contains("Robots: 0 ") && lines[row + 1].contains("Traps: 0"))
        quiet = lines[row].substring(1, 2);
    assertNotNull(quiet);
    // value keeps the target's dollar amount from that house's list line.
    String value = listLine(game, " " + quiet + ") ").replaceAll(".*: target (\\d+)\\$.*", "$1");

    // the quiet house: walk to the target, take it and leave
    game.type(quiet);
    assertEquals(RLUserInterface.State.WAIT_FOR_LEVEL_END, game.ui.state);
    Level level = game.level();
    // Moves change a Coordinate in place, so the start is copied to keep the way back fixed.
    Coordinate start = new Coordinate(level.getPlayer().getPosition().x, level.getPlayer().getPosition().y);
    for (int x = 0; x < level.pfGetDimensions().width; x++)
      for (int y = 0; y < level.pfGetDimensions().height; y++)
        if (level.getTile(x, y).getLoot() != null && level.getTile(x, y).getLoot().isMacGuffin())
          game.walkTo(new Coordinate(x, y));
    // "l" takes the loot on the target tile; the player then walks back to the start and out to
    // the map edge.
    game.type("l");
    game.walkTo(start);
    game.escape();
    game.type("Q");
    assertTrue(game.screen().contains("You found the valuable object you came for, worth " + value + "$."));
    game.type("x");
    // One heist moves the campaign from day 0 to day 3.
    assertTrue(game.screen().contains("Day 3."));

    game = new GameHarness();
    game.type("gTester\nm");
    assertTrue(game.screen().contains("Day 3."));
    assertTrue(game.screen().contains("You've stolen for " + value + "$ so far."));
    // Sixteen more heists, days 3 to 48, each entering house 1 and leaving at once with nothing;
    // with the first that makes 17 break-ins, the count checked in scores.list below, while the
    // score stays the first target's value.
    for (int day = 3; day <= 48; day += 3) {
      game.type("1");
      game.escape();
      assertTrue(game.level().getPlayer().didEscapeSafely());
      game.type("Qx");
    }
    assertTrue(game.screen().contains("Seven weeks, and not one heist gone horribly wrong."));
    // A finished campaign removes its save file.
    assertFalse(new File("savegame/Tester-M.savegame").exists());
    game.type("x");
    assertTrue(game.screen().contains("1) Tester scored " + value));
    assertTrue(Files.readString(Paths.get("scores.list")).contains("Tester\nmale\n17\nwon\n" + value + "\n"));
  }

  @Test
  void caughtInAHeistTheCampaignEndsInDefeat() throws Exception {
    GameHarness game = seededCampaign("Loser", 'f');
    game.type("1");
    // 99 damage leaves the player alive and one more ends the game, so the player starts with
    // exactly 100 HP.
    game.level().getPlayer().hurt(99);
    assertFalse(game.level().gameIsOver());
    game.level().getPlayer().hurt(1);
    assertTrue(game.level().gameIsOver());
    game.type("Q");
    assertTrue(game.screen().contains("Oh dear. That didn't go so well."));
    assertFalse(new File("savegame/Loser-F.savegame").exists());
    game.type("x");
    assertTrue(game.screen().contains("Loser scored 0"));
    // A score record is five lines: name, gender, break-ins, won or lost, and score.
    assertTrue(Files.readString(Paths.get("scores.list")).contains("Loser\nfemale\n0\nlost\n0\n"));
  }
}
