/*
 * Checks the main menu: its title screen, the version hash, quitting, loading a level from a file,
 * and the high-score list. scores.list is saved before and written back after each test, because
 * the high-score test overwrites it and then deletes it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest {
  private byte[] scores;

  @BeforeEach
  void keepScores() throws Exception {
    scores = Files.readAllBytes(Paths.get("scores.list"));
  }

  @AfterEach
  void restoreScores() throws Exception {
    Files.write(Paths.get("scores.list"), scores);
  }

  @Test
  void startShowsTheMenuAndTheVersionHashesTheJar() throws Exception {
    GameHarness game = new GameHarness();
    assertEquals(RLUserInterface.State.MAIN_MENU, game.ui.state);
    assertTrue(game.screen().contains("Seven Weeks in the City"));
    assertTrue(game.screen().contains("Start a new [G]ame or load an old one"));
    // An existing file hashes to 32 lowercase hex digits; a missing one gives the string "null".
    assertTrue(Java7DRL2007.getVersionHash("pom.xml").matches("[0-9a-f]{32}"));
    assertEquals("null", Java7DRL2007.getVersionHash("no-such.jar"));
  }

  @Test
  void quitEndsTheProgramWithStatusZero() throws Exception {
    // Quitting ends the whole JVM, so it runs in a child process: QuitProbe calls System.exit(3)
    // after typing its keys, and status 0 shows "q" ended the program first. Headless mode needs
    // no screen, and the classpath holds both main and test classes so GameHarness is found.
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    Process probe = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp",
        "target/classes" + File.pathSeparator + "target/test-classes", "QuitProbe", "q").inheritIO().start();
    assertEquals(0, probe.waitFor());
  }

  @Test
  void levelFromFilePlaysItAndBadFilesGiveTheErrorScreen() throws Exception {
    // A 5 by 3 room with the player on its single floor row; "f", the path and Enter load it.
    String level = GameHarness.writeLevel(new String[] {"#####", "#...#", "#####"}, "placePlayer 1 1");
    GameHarness game = new GameHarness();
    game.type("f" + level + "\n");
    assertEquals(RLUserInterface.State.WAIT_FOR_LEVEL_END, game.ui.state);
    assertEquals(1, game.level().getPlayer().getPosition().x);

    Path broken = Files.createTempFile("broken", ".level");
    Files.writeString(broken, "this is not a level\n");
    // A missing path and a file that is not a level both give the same error screen, and "x"
    // returns to the menu.
    for (String name : new String[] {"no/such.level", broken.toString()}) {
      game = new GameHarness();
      game.type("f" + name + "\n");
      assertTrue(game.screen().contains("File not found or corrupt level file."));
      game.type("x");
      assertEquals(RLUserInterface.State.MAIN_MENU, game.ui.state);
    }
    Files.delete(broken);
  }

  @Test
  void highScoresShowTheEntriesOrReportAMissingFile() throws Exception {
    Files.writeString(Paths.get("scores.list"), "Ada\nfemale\n4\nwon\n1234\nabcd\nlater\nearlier\n");
    GameHarness game = new GameHarness();
    game.type("h");
    assertTrue(game.screen().contains("1) Ada scored 1234"));
    assertTrue(game.screen().contains("She won after 4 successful break-ins"));
    game.type("x");
    assertEquals(RLUserInterface.State.MAIN_MENU, game.ui.state);

    // With the file gone the menu reports it missing; restoreScores writes it back afterwards.
    Files.delete(Paths.get("scores.list"));
    game.type("h");
    assertTrue(game.screen().contains("Scores file not found."));
  }
}
