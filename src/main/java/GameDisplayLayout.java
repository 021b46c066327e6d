/**
 * This class handles the input and map and stuff display. It forms
 * the main interface of the actual game.
 */
class GameDisplayLayout implements DisplayLayout {
    
    private RLUserInterface parent;
    private ASCIIDisplay display;
    /**
     * The main map view tracks the player softly and shows all elevations, while the three detail
     * views each track hard and show only one elevation, low, medium or high.
     */
    private Viewport main_viewport;
    private ReportBox report_box;
    private Viewport low_details_viewport;
    private Viewport med_details_viewport;
    private Viewport high_details_viewport;
    private StatusArea status;
    private Level level;
    private PlayerMovable player;
    /**
     * Null means normal play; non-null puts keyboardInput into look mode, with this coordinate as
     * the cursor the viewports centre on.
     */
    private Coordinate scrolling; // scroll position
    
    public StatusArea getStatus() {
        return status;
    }

    public Coordinate getScrolling()
        {return scrolling;}
    
    public Level getLevel()
        {return level;}
    
    /**
     * Create the display 
     */
    public GameDisplayLayout(RLUserInterface parent, ASCIIDisplay display, String player_name, String filename) throws InvalidSerializedDataException {
        this.parent = parent;
        this.display = display;
        
        // Load level
        level = Level.loadLevel(filename, player_name, this);
        // The player is read from the loaded level and is the target of every movement and action
        // key in keyboardInput.
        player = level.getPlayer();

        // Build
        int details_height = this.display.getColsRows().height / 3;
        // The detail panes are one third of the rows tall, and their width is chosen so each pane
        // is about as wide in pixels as it is tall, rounded to the nearest column; e.g. 60 rows
        // gives a height of 20, and 8x12 pixel characters (ratio 0.667) give 20 / 0.667 + 0.5 =
        // 30.5, truncated to 30 columns.
        int details_width = (int) (details_height / this.display.getCharacterWidthToHeight() + 0.5);
        int status_width = 21;
        
        // Set up view port parameters:
        //  - coordinate descriptor if view port is in "look" mode
        //  - position and size information for the view ports
        scrolling = null;
        main_viewport = new Viewport(this.display, level, Viewport.Tracking.SOFT, false, null, this);
        // The report box gets the same width as the main viewport, since it sits directly below
        // it.
        report_box = new ReportBox(this.display, this.display.getColsRows().width-status_width-details_width);
        status = new StatusArea(this.display);
        
        low_details_viewport = new Viewport(this.display, level, Viewport.Tracking.HARD, true,
                new Elevation(true,false,false), this);
        med_details_viewport = new Viewport(this.display, level, Viewport.Tracking.HARD, true,
                new Elevation(false,true,false), this);
        high_details_viewport = new Viewport(this.display, level, Viewport.Tracking.HARD, true,
                new Elevation(false,false,true), this);
        // The main view fills the top left and leaves 7 rows at the bottom for the report box; the
        // 21-column status strip is to its right, and the detail panes stack at the far right
        // edge.
        main_viewport.setRect(0,0,
            this.display.getColsRows().width-status_width-details_width,
            this.display.getColsRows().height-7);
        report_box.setRect(0, this.display.getColsRows().height-7,
            this.display.getColsRows().width-status_width-details_width,
            7);
        status.setRect(this.display.getColsRows().width-status_width-details_width,0,
            status_width,
            this.display.getColsRows().height);
        high_details_viewport.setRect(this.display.getColsRows().width-details_width, 0, details_width, details_height);
        med_details_viewport.setRect(this.display.getColsRows().width-details_width, details_height, details_width, details_height);
        // The low pane takes all the rows left after the two panes above it, so rows lost to the
        // division by 3 go here; e.g. 61 rows gives 20, 20 and 21.
        low_details_viewport.setRect(this.display.getColsRows().width-details_width, 2*details_height, details_width,
            this.display.getColsRows().height-2*details_height);
        
        // Center on player
        main_viewport.centerOnPlayer();
        // Every viewport is centred before it is shown, so each one is already positioned when
        // show() is called.
        high_details_viewport.centerOnPlayer();
        med_details_viewport.centerOnPlayer();
        low_details_viewport.centerOnPlayer();
            
        // Show all the view ports
        main_viewport.show();
        report_box.show();
        status.show();
        low_details_viewport.show();
        med_details_viewport.show();
        high_details_viewport.show();
        
        // Explore outside at the start
        level.exploreOutside();
        
        // Attach the status area to the level
        level.setStatusArea(status);
    }

    public void keyboardInput(char key) {
        // Determine end-of-level
        if(level.gameIsOver()) {
            // After the game ends, no key reaches the player or the level; Q only adds an extra
            // message before the same prompt.
            if(key == 'Q') Report(">>> Thanks! Not implemented yet.");
            Report(">>> Press Q to quit the level.");
            return;
        }
        // Determine mode
        if(scrolling != null) {
            // We're in look-mode, move the scroll-view; exit look mode if we press the look key again.
            switch(key) {
            // Keypad layout with y growing downward, so '2' moves the cursor south; keys not
            // listed change nothing but still fall through to recentre and look.
            case '1': scrolling.x--; scrolling.y++; break;
            case '2': scrolling.y++; break;
            case '3': scrolling.x++; scrolling.y++; break;
            case '4': scrolling.x--; break;
            case '6': scrolling.x++; break;
            case '7': scrolling.x--; scrolling.y--; break;
            case '8': scrolling.y--; break;
            case '9': scrolling.x++; scrolling.y--; break;
            case ' ': player.doWait(); break;
            // This case returns early because scrolling is now null and the recenter calls below
            // would dereference it.
            case ':': scrolling = null; 
                    main_viewport.centerOnPlayer();
                    low_details_viewport.centerOnPlayer();
                    med_details_viewport.centerOnPlayer();
                    high_details_viewport.centerOnPlayer();
                    Report(">>> Look mode exited.");
                    return;
            }
            // move viewports
            main_viewport.recenter(scrolling.x, scrolling.y);
            low_details_viewport.recenter(scrolling.x, scrolling.y);
            med_details_viewport.recenter(scrolling.x, scrolling.y);
            high_details_viewport.recenter(scrolling.x, scrolling.y);
            // look at the scrolled-to position
            level.doLook(scrolling.x, scrolling.y);
            return;
        }
        // Normal mode: handle player actions
        switch(key) {
        // The same keypad directions as look mode, here given to the player as one-step moves,
        // with diagonals on the corner keys.
        case 'u': player.goUp(); break;
        case 'j': player.tryJump(false); break;
        case 'd': player.goDown(); break;
        case '4': player.tryMovePlayer(-1,0); break;
        case '6': player.tryMovePlayer(1,0); break;
        case '8': player.tryMovePlayer(0,-1); break;
        case '2': player.tryMovePlayer(0,1); break;
        case '7': player.tryMovePlayer(-1,-1); break;
        case '1': player.tryMovePlayer(-1,1); break;
        case '9': player.tryMovePlayer(1,-1); break;
        case '3': player.tryMovePlayer(1,1); break;
        case 'x': player.doExplore(); break;
        case 'l': player.tryLoot(); break;
        case ' ': player.doWait(); break;
        // The cursor is a new Coordinate copied from the player's position, so moving it in look
        // mode leaves the object returned by getPosition unchanged.
        case ':': scrolling = new Coordinate(player.getPosition().x, player.getPosition().y);
                  Report(">>> Entering look mode. Scroll with the movement keys. Press : again to end.");
                  break;
        default:  // unknown Key
                  Report(">>> Unknown keypress " + key + ".");
                  break;
        }
    }

    /**
     * Each message is appended and the whole report box is repainted at once, so the message shows
     * without waiting for another redraw.
     */
    public void Report(String str) {
        report_box.add(str);
        report_box.repaintAll();
    }
}
