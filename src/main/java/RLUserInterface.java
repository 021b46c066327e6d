/*
 * Runs a text-mode heist game as a state machine: `keyboardInput`, `anyKey`, `choiceInput` and
 * `stringInput` dispatch on `state`, and each screen method draws on the active layout and sets
 * the state that decides where the next input goes. A campaign runs main menu, name, gender, then
 * either a loaded save or a fresh or seeded start, then a loop of `newDay` target lists,
 * `targetSelected` levels and `levelHasEnded` debriefings until `nextDay` or a failed escape ends
 * it in `doGameOver` and the high-score screens. Tutorial, address and file modes play one level
 * with `macGuffinValue` set to -1 and return to the menu. The campaign fields are written to a
 * save file at the start of every day and the file is deleted at game over.
 */
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class RLUserInterface
{
	private ASCIIDisplay	display;
	/**
	 * Holds either a `SpartanUILayout` (menus and text) or a `GameDisplayLayout` (a level in
	 * play); methods cast it without checking, so each one relies on the current state implying
	 * which kind is active.
	 */
	private DisplayLayout	active_display_layout;
	
	/**
	 * Decides which input method may act; the input methods throw IllegalStateException for any
	 * state they do not handle.
	 */
	State	state;
	public enum State
	{
		GET_PLAYER_NAME,
		GET_PLAYER_GENDER,
		WAIT_FOR_GAME_START,
		SELECT_TARGET,
		WAIT_FOR_LEVEL_END,
		WAIT_FOR_DEBRIEFING_END,
		WAIT_FOR_HIGHSCORES,
		GET_ADDRESS,
		GET_FILE_NAME,
		WAIT_FOR_MAIN_MENU,
		MAIN_MENU,
		GAME_EXITING,
		WAIT_FOR_SEED
	}
	
	public RLUserInterface(ASCIIDisplay display, Dimension resolution, boolean maximized)
	{
		this.display = display;
		if(maximized)
			this.display.resizeToFill(resolution);
		// Sets the first layout and state, so `active_display_layout` and `state` are non-null
		// once construction returns.
		doMainMenu();
	}
	
	public void keyboardInput(char key)
	{
		// The cast only runs once the state check has passed, and in WAIT_FOR_LEVEL_END the active
		// layout is a `GameDisplayLayout`; Q after the game is over leaves the level instead of
		// being passed to it.
		if(state==State.WAIT_FOR_LEVEL_END && ((GameDisplayLayout)active_display_layout).getLevel().gameIsOver() && key=='Q')
		{
			levelHasEnded();
			return;
		}
		active_display_layout.keyboardInput(key);
	}
	
	public void anyKey()
	{
		// Each state handled here is one set right after a `pressAnyKey` call elsewhere in this
		// class, mapping "press any key" to the next screen.
		switch(state)
		{
			case WAIT_FOR_MAIN_MENU:
				doMainMenu();
				break;
			
			case GAME_EXITING:
				System.exit(0);
				break;
			
			case WAIT_FOR_HIGHSCORES:
				doHighscores();
				break;
			
			case WAIT_FOR_DEBRIEFING_END:
				nextDay();
				break;
			
			case WAIT_FOR_GAME_START:
				startGame();
				break;
				
			default:
				throw new IllegalStateException();
		}
	}
	
	public void choiceInput(char choice)
	{
		switch(state)
		{
			case MAIN_MENU:
				// Only letters offered by `doMainMenu` act here; any other character is ignored
				// and the menu stays.
				switch(choice)
				{
					case 't':
						loadFromFile("level/Tutorial.level");
						break;
					
					case 'g':
						// Clearing the seed makes `startGame` generate a random one; with 's' the
						// seed is set later from typed text in WAIT_FOR_SEED.
						wantSeed = false;
						seed = null;
						initializeGame();
						break;
					
					case 's':
						wantSeed = true;
						initializeGame();
						break;
					
					case 'a':
						doLoadFromAddress();
						break;
					
					case 'f':
						doLoadFromFile();
						break;
					
					case 'h':
						doDisplayHighScores();
						break;
					
					case 'q':
						System.exit(0);
						break;
				}
				break;
			
			case GET_PLAYER_GENDER:
				// Any choice other than 'm' counts as female; `choose("mf")` limits the choices to
				// these two.
				gotPlayerGender(choice=='m');
				break;
			
			case SELECT_TARGET:
				if(choice=='q')
					doMainMenu();
				else
					targetSelected(choice-'0');
				break;
				
			default:
				throw new IllegalStateException();
		}
	}
	
	public void stringInput(String string)
	{
		switch(state)
		{
			case WAIT_FOR_SEED:
				seed = string;
				startGame();
				break;
				
			case GET_FILE_NAME:
				loadFromFile(string);
				break;
			
			case GET_ADDRESS:
				// The typed address is used directly as the generator seed for a single house.
				loadFromSeed(string);
				break;
			
			case GET_PLAYER_NAME:
				gotPlayerName(string);
				break;
			
			default:
				throw new IllegalStateException();
		}
	}

	
	//  Game logic and UI storytelling
	//  ------------------------------
	
	public void initializeGame()
	{
		// `displayText` returns the line below the drawn text, so the prompts are placed relative
		// to however many lines the intro wraps to.
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		int line;
		
		line = spartan_layout.displayText(intro_text,Tileset.WHITE);
		spartan_layout.displayLine("Your name: ",line+1,Tileset.BLUE);
		spartan_layout.enter(12,line+1);
		state = State.GET_PLAYER_NAME;
		
		// Start date and score are reset here rather than in `startGame`, so a loaded save
		// overwrites them afterwards with its stored values.
		dateStarted = new Date();
		score = 0;
	}
	
	private String playerName;
	public void gotPlayerName(String name)
	{
		playerName = name;
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		
		// The screen is redrawn in full with the name echoed, rather than appending the new prompt
		// to what is already shown.
		int line = spartan_layout.displayText(intro_text,Tileset.WHITE);
		
		spartan_layout.displayLine("Your name: " + playerName,line+1,Tileset.BLUE);
		spartan_layout.displayLine("Your gender (m/f): ",line+3,Tileset.BLUE);
		spartan_layout.choose("mf");
		state = State.GET_PLAYER_GENDER;
	}
	
	private boolean playerMale;
	public void gotPlayerGender(boolean male)
	{
		playerMale = male;
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		
		int line = spartan_layout.displayText(intro_text,Tileset.WHITE);
		
		spartan_layout.displayLine("Your name: " + playerName,line+1,Tileset.BLUE);
		spartan_layout.displayLine("Your gender (m/f): " + (playerMale ? "MALE" : "FEMALE"),line+3,Tileset.BLUE);
		// The save path comes from name and gender, e.g. "Ann" and female give
		// "savegame/Ann-F.savegame"; a successful load resumes at the saved day, otherwise a new
		// game starts, with or without asking for a seed.
		if(!doLoadSaveFile(nameSaveFile(playerName,playerMale)))
		{
			if(!wantSeed)
			{
				spartan_layout.displayLine("Press any key to start the game...", line+5, Tileset.BLUE);
				spartan_layout.pressAnyKey();
				state = State.WAIT_FOR_GAME_START;
			}
			else
			{
				spartan_layout.displayLine("Enter a phrase to seed the PRNG: ",line+5,Tileset.BLUE);
				state = State.WAIT_FOR_SEED;
				spartan_layout.enter(34, line+5);
			}
		}
		else
			newDay();
	}
	
	public void startGame()
	{
		// Resets the campaign progress; score and start date were already reset in
		// `initializeGame`.
		day = 0;
		missionsSucceeded = 0;
		fate = new Vector<String>();
		if(seed==null)
			seed = LevelGenerator.generateSeed(new SecureRandom(),8);
		
		SecureRandom fate_seed_generator = LevelGenerator.seededRandom(seed);
		// Builds 17 per-week seeds from one seed source; `newDay` picks entry day/3, and since day
		// runs 0, 3, ..., 48 before `nextDay` ends the game, the index runs 0 to 16.
		for(int i=0; i<17; ++i)
			fate.add(LevelGenerator.generateSeed(fate_seed_generator,64) );
		
		newDay();
	}
	
	public String nameSaveFile(String player_name,boolean male)
	{
		return "savegame/" + player_name + "-" + (male ? "M" : "F") + ".savegame";
	}
	
	private Vector<String>	fate;
	private int day;
	private Vector<LevelMetadata> targets;
	private boolean wantSeed;
	private String seed;
	private Date dateStarted;
	public void newDay()
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		String number_string = Integer.toString(day);
		// Day advances by 3 per mission, so this is the number of missions done; e.g. day 9 gives
		// index 3 into `fate`.
		int week = day/3;
		
		// Saving happens before the targets are shown, so a resumed game reopens this same day
		// with the same fate entry and therefore the same target list.
		String saved = doWriteSaveFile(nameSaveFile(playerName,playerMale)) ?
			"(Your game has been saved.)" : "(Your game could not be saved.)";
		
		String score_string = "You've stolen for "+score+"$ so far.";
		int line = spartan_layout.displayText("Day " + number_string + ". " + saved + "\n "+score_string+"\n\n Select the target of your next heist:",Tileset.BLUE);
		
		int key = 1;
		// Eight targets are generated, matching the eight digits accepted by `choose("12345678q")`
		// below.
		targets = LevelMetadata.generateTargets(fate.get(week), 8);
		for(Enumeration<LevelMetadata> enumerator = targets.elements(); enumerator.hasMoreElements();)
		{
			// Odd-numbered targets are drawn in red and even ones in white. Each target uses two
			// lines.
			int color = ((key%2==1) ? Tileset.RED : Tileset.WHITE);
			LevelMetadata target = enumerator.nextElement();
			String line_text = "" + (key++) + ") " + target.seed + ": target " + target.targetValue + "$";
			line_text += " + valuables " + target.miscValue + "$";
			line_text += " = " + (target.targetValue+target.miscValue) + "$";
			String line_danger = "   " + "Security: " + target.difficulty + "            Robots: " + target.robotDifficulty + "            Traps: " + target.trapDifficulty;
			if(target.public_building)
				line_danger += "   Public building";
			spartan_layout.displayLine(line_text,line,color);
			spartan_layout.displayLine(line_danger,line+1,color);
			line += 2;
		}
		
		spartan_layout.displayLine("(Enter a number between 1 and 8 or press Q to quit.)",line,Tileset.BLUE);
		spartan_layout.choose("12345678q");
		state = State.SELECT_TARGET;
	}
	
	public void targetSelected(int target_id)
	{
		// Shared with `loadFromSeed`; each generated level overwrites the previous one before
		// `GameDisplayLayout` reads it back.
		String temporary_file_name = "level/LastGeneratedLevel.level";
		try
		{
			SerializationFileWriter data_source = new SerializationFileWriter(temporary_file_name);
			LevelMetadata metadata = LevelGenerator.generateHouse(targets.get(target_id-1).seed,data_source);
			data_source.close();
			// A non-negative value here marks the level as a campaign mission for `levelHasEnded`.
			macGuffinValue = metadata.targetValue;
			((SpartanUILayout)active_display_layout).clear();
			active_display_layout = new GameDisplayLayout(this,display,playerName,temporary_file_name);
			state = State.WAIT_FOR_LEVEL_END;
		}
		catch(IOException e)
		{
			// During a campaign a write or read failure on the level file ends the program rather
			// than returning to a menu.
			System.out.println("Fatal I/O error. Application exits. (Please make sure the application can write to and read from a temporary file called \""+temporary_file_name+"\" in the current directory. Alter temporary_file_name in RLUserInterface.java to use another filename.)");
			System.exit(1);
		}
		catch(InvalidSerializedDataException e)
		{
			System.out.println("Fatal I/O error. Application exits. (Probably a programming error. Submit save files to the author or investigate level loading code to fix.)");
			System.exit(1);
		}
	}
	
	private final String intro_text =
		"There are many words for what you are. Most of them have a negative bent to them: Criminal. Thief. " +
		"Some - the ones you'd personally choose, if you were ever stupid enough to brag about your activities - have a certain flair to them: Cat burglar. Infiltration specialist. Rogue.\n\n" +
		
		" At any rate, you take from the rich and stuff your own pockets - as much as you'd like to be able to say otherwise, that's probably more because the rich tend to have more money than the poor than out of any sense of moral obligation. " +
		"You've come to enjoy your work quite a bit. By day, you live the high life, posing as an exceedingly lucky gambler - by night, you pit your mind and your body against the best alarm systems in the nation.\n\n" +
		
		" Of course, the authorities do eventually manage to connect the dots. That's why you plan to vanish without a trace in exactly seven weeks, leaving this city behind for the next stop on your extensive itinerary. " +
		"You might as well make the most of your stay: like any city, this one has an abundance of people with too much money for their own good.";
	
	private int	macGuffinValue;
	public void levelHasEnded()
	{
		// Must run before `active_display_layout` is replaced below, because the player is read
		// from the finished level's layout.
		PlayerMovable player = ((GameDisplayLayout)active_display_layout).getLevel().getPlayer();
		SpartanUILayout spartan_layout = new SpartanUILayout(this,display);
		spartan_layout.clear();
		active_display_layout = spartan_layout;
		
		// A campaign mission without a safe escape ends the whole game; single levels (value -1)
		// fall through to the normal debriefing even after a failed escape.
		if(macGuffinValue>=0 && !player.didEscapeSafely())
		{
			doGameOver(false);
			return;
		}
		
		// The main object's value counts only if it was taken; e.g. object 500 taken plus 120 in
		// valuables gives 620 added to the score.
		int value = (player.gotMacGuffin() ? macGuffinValue : 0) + player.gotValuables();
		score += value;
		int line;
		// The debriefing text is picked in priority order: failed escape, main object taken, some
		// loot, nothing.
		if(!player.didEscapeSafely())
			line = spartan_layout.displayText(debriefing_decisive_defeat_text,Tileset.WHITE);
		else if(player.gotMacGuffin())
			line = spartan_layout.displayText(debriefing_triumph_text,Tileset.WHITE);
		else if(value>0)
			line = spartan_layout.displayText(debriefing_victory_text,Tileset.WHITE);
		else
			line = spartan_layout.displayText(debriefing_defeat_text,Tileset.WHITE);
		
		// Only campaign missions show the object's price, since single levels have no meaningful
		// value for it.
		if(macGuffinValue>=0)
		{
			if(player.gotMacGuffin())
				spartan_layout.displayLine("You found the valuable object you came for, worth " + macGuffinValue + "$.",line+1,Tileset.BLUE);
			else
				spartan_layout.displayLine("You didn't find the most valuable object in the house.",line+1,Tileset.BLUE);
		}
		else
		{
			if(player.gotMacGuffin())
				spartan_layout.displayLine("You found the object you came for.",line+1,Tileset.BLUE);
			else
				spartan_layout.displayLine("You didn't find the most valuable object in the house.",line+1,Tileset.BLUE);
		}
		
		if(player.gotValuables()>0)
			spartan_layout.displayLine("Apart from that, you collected " + player.gotValuables() + "$ in various valuable objects.",line+3,Tileset.BLUE);
		else
			spartan_layout.displayLine("You didn't find any other valuable objects.",line+3,Tileset.BLUE);
		
		// Campaign missions continue to `nextDay` after a key press; single levels go back to the
		// main menu.
		if(macGuffinValue>=0)
		{
			spartan_layout.displayLine("You earned " + value + "$.",line+5,Tileset.BLUE);
			spartan_layout.pressAnyKey();
			state = State.WAIT_FOR_DEBRIEFING_END;
		}
		else
		{
			spartan_layout.pressAnyKey();
			state = State.WAIT_FOR_MAIN_MENU;
		}
	}
	
	private final String debriefing_triumph_text =
		"Having acquired what you came for, you escape the scene silently and elegantly.";
		
	private final String debriefing_victory_text =
		"Well, at least you didn't come back empty-handed.";
	
	private final String debriefing_defeat_text =
		"At least you'll live to steal another day.";
	
	private final String debriefing_decisive_defeat_text =
		"Oh dear. That didn't go so well.";
	
	private int missionsSucceeded;
	private int score;
	private boolean resultSuccess;
	/**
	 * Called only after a campaign debriefing, so each call counts one completed mission; after
	 * the day-48 mission day becomes 51 and the game ends in success, after 17 missions.
	 */
	public void nextDay()
	{
		day += 3;
		missionsSucceeded++;
		if(day>48)
			doGameOver(true);
		else
			newDay();
	}
	
	/**
	 * Deleting the save stops a finished campaign from being resumed; a delete failure only prints
	 * a warning.
	 */
	public void doGameOver(boolean success)
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		if(!new File(nameSaveFile(playerName,playerMale)).delete())
			System.out.println("Warning: unable to delete save file.");
		
		if(success)
			spartan_layout.displayText(victory_text,Tileset.WHITE);
		else
			spartan_layout.displayText(defeat_text,Tileset.WHITE);
		
		// Kept for the high-score entry that `doHighscores` adds after the next key press.
		resultSuccess = success;
		spartan_layout.pressAnyKey();
		state = State.WAIT_FOR_HIGHSCORES;
	}
	
	private final String defeat_text =
		"Oh dear. That didn't go so well.\n\n" +
		
		" Luckily, you've dealt with the police officers before. As they were escorting you to their patrol vehicle, you explained to the gentlemen that this entire mishap was just a terrible misunderstanding, " +
		"and that one look in the suitcase you were carrying - which they could afterwards keep for their troubles - would clear it all right up.\n\n" +
		
		" Of course, corrupt police officers aren't the most honest of men, and you wouldn't have any guarantee that they would actually let you go if that was the full extent of your plan. " +
		"That's why you neglected to mention that all your suitcases are the sorts of expensive suitcases that have traps on them. With the officers securely tranquilized by a colourless, odorless gas, " +
		"you were able to discreetly leave the area. Irritatingly, though, you were unable to get away with any loot from this heist.\n\n" +
		
		" Even more irritatingly, you know what this little encounter means: the police now have a vague idea of who you are and what you look like. That's more information than you're comfortable with having given away.\n\n" +
		
		" You decide to leave the city immediately. " +
		"Having to cancel your tour of this metropolis prematurely is aggravating, but you're not going to put yourself at risk to go sightseeing.";
	
	private final String victory_text =
		"Seven weeks, and not one heist gone horribly wrong.\n " +
		"That has got to be a new personal best.\n\n" +
		
		" The police aren't even considering you as a suspect for the string of burglaries you've committed during the past few weeks. You almost feel slighted.\n\n" +
		
		" Though you've grown to like this city, you're not going to put yourself at risk by not sticking to the plan. " +
		"You've already liquidized all your assets and packed them neatly together in a number of well-trapped, well-locked suitcases. " +
		"You've bought a passport - there's a buyer's market for those in a city like this - and booked yourself a ticket on a plane leaving tonight. Time to go redistribute the wealth somewhere else.\n\n" +
		
		" You can leave this city with the warm, fuzzy feeling of a job well done.";
	
	public void doDisplayHighScores()
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		spartan_layout.clear();
		
		try
		{
			HighScores scores = HighScores.readFromFile("scores.list");
			spartan_layout.displayCenteredLine("High Scores", 2, Tileset.RED, Tileset.RED);
			int line = 4;
			for(int i=0; i<5; i++)
			{
				HighScoreEntry item = scores.getEntry(i);
				if(item==null)
					break;
				String title = "" + (i+1) + ") " + item.name + " scored " + item.score;
				String seed_text = "   " + "With seed " + item.seed;
				String timeframe = "   " + "Between " + item.started + " and " + item.finished;
				// Any stored gender text other than "female" is shown with "He".
				String outcome = "   " + (item.gender.equals("female") ? "She" : "He") + " " + item.ending + " after " + item.missions + " successful break-ins";
				spartan_layout.displayLine(title,line+0,Tileset.WHITE);
				spartan_layout.displayLine(seed_text,line+1,Tileset.WHITE);
				spartan_layout.displayLine(timeframe,line+2,Tileset.WHITE);
				spartan_layout.displayLine(outcome,line+3,Tileset.WHITE);
				line += 4;
			}
		}
		catch(FileNotFoundException e)
		{
			spartan_layout.displayText("Scores file not found.", Tileset.WHITE);
		}
		
		spartan_layout.pressAnyKey();
		state = State.WAIT_FOR_MAIN_MENU;
	}
	
	public void doHighscores()
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		try
		{
			// Read, add and write happen in sequence, so if the scores file cannot be read no
			// entry is added for this game.
			HighScores scores = HighScores.readFromFile("scores.list");
			scores.addEntry(new HighScoreEntry(playerName, playerMale, missionsSucceeded, resultSuccess, score, seed, dateStarted));
			scores.writeToFile("scores.list");
		}
		catch(FileNotFoundException e)
		{
			spartan_layout.displayText("Scores file not found.", Tileset.WHITE);
		}
		
		// Shares the display and the return to the main menu with the menu's own high-score
		// option.
		doDisplayHighScores();
	}
	
	public void doLoadFromFile()
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		int line = spartan_layout.displayText("Please enter the name of the file you wish to load.",Tileset.WHITE);
		spartan_layout.displayLine("File name: ",line+1,Tileset.BLUE);
		// `enter` starts text entry at the given column and row, placed after the "File name: "
		// label.
		spartan_layout.enter(12,line+1);
		state = State.GET_FILE_NAME;
	}
	
	public void loadFromFile(String filename)
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		try
		{
			// -1 marks a single level, which `levelHasEnded` treats differently from a campaign
			// mission.
			macGuffinValue = -1;
			spartan_layout.clear();
			active_display_layout = new GameDisplayLayout(this,display,playerName,filename);
			((GameDisplayLayout)active_display_layout).getLevel().doTutorialMessage();
			state = State.WAIT_FOR_LEVEL_END;
		}
		catch(InvalidSerializedDataException e)
		{
			// The menu layout was cleared above, so this message shows on an empty screen before
			// the key press returns to the menu.
			spartan_layout.displayText("I/O error or invalid serialized data. File not found or corrupt level file.", Tileset.WHITE);
			state = State.WAIT_FOR_MAIN_MENU;
			spartan_layout.pressAnyKey();
		}
	}
	
	public void doLoadFromAddress()
	{
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		int line = spartan_layout.displayText("Please enter the address of the house you wish to revisit.\n\n (The address is the \"seed\" for the PRNG, "+
		"meaning that the same address will map to the same house as long as you use the same version of the game.)",Tileset.WHITE);
		spartan_layout.displayLine("Address: ",line+1,Tileset.BLUE);
		spartan_layout.enter(10,line+1);
		state = State.GET_ADDRESS;
	}
	
	public void loadFromSeed(String seed)
	{
		String temporary_file_name = "level/LastGeneratedLevel.level";
		SpartanUILayout spartan_layout = (SpartanUILayout)active_display_layout;
		try
		{
			SerializationFileWriter data_source = new SerializationFileWriter(temporary_file_name);
			// The returned metadata is ignored, because single levels use -1 instead of the
			// object's value.
			LevelGenerator.generateHouse(seed,data_source);
			data_source.close();
			macGuffinValue = -1;
			spartan_layout.clear();
			active_display_layout = new GameDisplayLayout(this,display,playerName,temporary_file_name);
			state = State.WAIT_FOR_LEVEL_END;
		}
		catch(IOException e)
		{
			spartan_layout.displayText("I/O error. Invalid file or file not found.", Tileset.WHITE);
			spartan_layout.pressAnyKey();
			state = State.WAIT_FOR_MAIN_MENU;
		}
		catch(InvalidSerializedDataException e)
		{
			spartan_layout.displayText("Invalid serialized data. Corrupt level file.", Tileset.WHITE);
			spartan_layout.pressAnyKey();
			state = State.WAIT_FOR_MAIN_MENU;
		}
	}
	
	public void doMainMenu()
	{
		// A fresh layout is created each time, so returning from a level never reuses the game
		// layout.
		SpartanUILayout spartan_layout = new SpartanUILayout(this,display);
		active_display_layout = spartan_layout;
		spartan_layout.clear();
		spartan_layout.displayCenteredLine("Seven Weeks in the City", 3, Tileset.RED, Tileset.RED);
		int line=3;
		spartan_layout.displayCenteredLine("Do the [T]utorial",line+3,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("Start a new [G]ame or load an old one",line+5,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("Start a new game with a [S]eed",line+6,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("Play a single random level by [A]ddress",line+7,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("Play a single level saved to a [F]ile",line+8,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("Display the [H]igh scores",line+10,Tileset.WHITE,Tileset.BLUE);
		spartan_layout.displayCenteredLine("[Q]uit",line+12,Tileset.WHITE,Tileset.BLUE);
		// These letters match the menu entries and the cases in `choiceInput`.
		spartan_layout.choose("tgafqsh");
		state = State.MAIN_MENU;
	}
	
	public boolean doWriteSaveFile(String filename)
	{
		try
		{
			// Fails with an IOException, and so returns false, when the "savegame" directory is
			// missing or not writable.
			FileOutputStream stream = new FileOutputStream(filename);
			ObjectOutputStream file = new ObjectOutputStream(stream);
			// The write order must match the read order in `doLoadSaveFile` exactly; the primitive
			// fields are boxed as Boolean and Integer objects.
			file.writeObject(playerName);
			file.writeObject(playerMale);
			file.writeObject(day);
			file.writeObject(fate);
			file.writeObject(seed);
			file.writeObject(score);
			file.writeObject(missionsSucceeded);
			file.writeObject(dateStarted);
			file.close();
			return true;
		}
		catch(IOException ignore)
		{
			return false;
		}
	}
	
	public boolean doLoadSaveFile(String filename)
	{
		try(FileInputStream stream = new FileInputStream(filename))
		{
			ObjectInputStream file = new ObjectInputStream(stream);
			// The filter accepts only the listed classes and rejects every other class found in
			// the stream, so a save file can only rebuild strings, boxed values, a Vector and a
			// Date.
			file.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"java.lang.String;java.lang.Boolean;java.lang.Integer;java.lang.Number;java.util.Vector;java.util.Date;java.lang.Object;!*"));
			// Fields are read in the same order `doWriteSaveFile` wrote them; a wrong type fails
			// the cast at that point.
			playerName = (String)file.readObject();
			playerMale = (Boolean)file.readObject();
			day = (Integer)file.readObject();
			fate = (Vector<String>)file.readObject();
			seed = (String)file.readObject();
			score = (Integer)file.readObject();
			missionsSucceeded = (Integer)file.readObject();
			dateStarted = (Date)file.readObject();
			file.close();
			return true;
		}
		catch(IOException ignore)
		{
		}
		catch(ClassNotFoundException not_possible)
		{
		}
		// A missing or unreadable file returns false, and `gotPlayerGender` then starts a new game
		// instead.
		return false;
	}
}
