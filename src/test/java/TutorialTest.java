import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TutorialTest {
  @Test
  void tutorialShowsAMessagePerRoomAndEndsAtTheMenu() throws Exception {
    GameHarness game = new GameHarness();
    game.type("t");
    assertEquals(RLUserInterface.State.WAIT_FOR_LEVEL_END, game.ui.state);
    assertTrue(game.screen().contains("*** Welcome, rogue."));
    // wrapped to the report box, so no character is cut off at its right edge
    assertTrue(game.screen().contains("east). Walk into the door"));
    game.type("666");
    assertTrue(game.screen().contains("*** A valuable ($) lies here"));
    // loot, look through the door, look mode and wait, crawl under the beam, jump the low one
    game.type("966l366x6:66: 6666666d666666u66j   ");
    assertTrue(game.screen().contains("You land deftly on the floor."));
    // the slippery wall, a climb onto the ceiling and the drop, past the robot to the target
    game.type("33266" + "22222u7d" + "774444" + "74444414" + "7444444444l112");
    Level level = game.level();
    assertTrue(level.gameIsOver());
    assertTrue(level.getPlayer().didEscapeSafely());
    assertTrue(level.getPlayer().gotMacGuffin());
    assertEquals(100, level.getPlayer().gotValuables());
    assertEquals(90, level.getPlayer().getHP());
    assertNull(level.countdown);
    game.type("Q");
    assertTrue(game.screen().contains("You found the object you came for."));
    game.type("x");
    assertEquals(RLUserInterface.State.MAIN_MENU, game.ui.state);
  }
}
