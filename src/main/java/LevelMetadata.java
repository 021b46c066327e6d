/*
 * Builds the description of one generated level: its seed, size, a difficulty from 0 to 9 split
 * between traps and robots, money values scaled by that difficulty, and names for the main prize
 * and the lesser valuables. Call randomize on an instance after the constructor to fill everything
 * except seed and size. generateTargets makes a batch of these by drawing addresses from one
 * seeded generator and handing each address to LevelGenerator.generateHouse.
 */
import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

public class LevelMetadata {
	public String seed;
	public int width;
	public int height;
	public int difficulty;
	public int trapDifficulty;
	public int robotDifficulty;
	public int targetValue;
	public int miscValue;
	public boolean public_building;
	public String macguffin_name;
	public Vector<String> valuables_names;
	
	public void randomizeStrings(Random rand) {
		// Picks one of four prize names with equal chance; two of them embed a flavour word drawn
		// from the same generator.
		switch(rand.nextInt(4)) {
		case 0:
			macguffin_name = "the priceless painting by " +
					LevelGenerator.randomStreetFlavourWord(rand);
			break;
		case 1:
			macguffin_name = "the " +
					LevelGenerator.randomStreetFlavourWord(rand) + " diamond";
			break;
		case 2:
			macguffin_name = "the suitcase of stolen money";
			break;
		case 3:
			macguffin_name = "the suitcase you were promised payment for retrieving";
			break;
		}
		
		
		// Rebuilt on every call, so the list always holds exactly these five names and never grows
		// across calls.
		valuables_names = new Vector<String>();
		valuables_names.add("a golden trinket");
		valuables_names.add("an antique vase");
		valuables_names.add("a gemstone");
		valuables_names.add("a silver ring");
		valuables_names.add("a gilded goblet");
		
		
		
	}
	
	
	public void randomize(Random rand) {
		// first determine difficulty
		difficulty = rand.nextInt(10);
		
		// then determine difficulty for each type of guards
		trapDifficulty = difficulty + rand.nextInt(9) - 4;
		// Each guard type lands within 4 of the base value, e.g. base 2 gives -2..6 before the
		// clamp below.
		robotDifficulty = difficulty + rand.nextInt(9) - 4;
		
		// make sure we aren't out of range
		if (trapDifficulty < 0) trapDifficulty = 0;
		// Keeps both values in 0..9, which also keeps the averaged difficulty in 0..9.
		if (trapDifficulty > 9) trapDifficulty = 9;
		
		if (robotDifficulty < 0) robotDifficulty = 0;
		if (robotDifficulty > 9) robotDifficulty = 9;
		
		// overall difficulty is the rounded average of both
		difficulty = (int) (((trapDifficulty + robotDifficulty) / 2.0) + 0.5);
		
		// consider making the building a public building. Which alters the difficulty
		// also
		public_building = rand.nextDouble() < 0.25; // 25% chance
		
		// Example: trap 3 and robot 6 average to 4.5, round to 5, and become 3 for a public
		// building.
		if (public_building) {
			difficulty -= 2;
			if (difficulty < 0) difficulty = 0;
		}
		
		// randomize value for bauble and target
		targetValue = 400 + rand.nextInt(200);
		// Both values start in 400..599, so nextInt below always gets a positive bound.
		miscValue = 400 + rand.nextInt(200);
		
		// scale for difficulty
		for (int i = 0; i < difficulty; i++) {
			// Each round adds between half and one-and-a-half times the current value, so the
			// value grows 1.5x to 2.5x per difficulty step, e.g. 400 becomes 600..999.
			targetValue += rand.nextInt(targetValue) + (targetValue / 2);
			miscValue += rand.nextInt(miscValue) + (miscValue / 2);
		}
		
		// randomize the various strings
		randomizeStrings(rand);
	}
	
	public LevelMetadata(String seed, int width, int height) {
		this.seed = seed;
		this.width = width;
		this.height = height;
	}
	
	
	public static Vector<LevelMetadata> generateTargets(String seed, int count) {
		// Only the addresses come from this seeded generator, so the same seed gives the same
		// address sequence.
		SecureRandom rand = LevelGenerator.seededRandom(seed);
		Vector<LevelMetadata> result = new Vector<LevelMetadata>();
		
		while (result.size() < count) {
			String address = LevelGenerator.generateRandomAddress(rand);
			try {
				// A failed house is logged and skipped; the loop keeps drawing addresses until
				// count houses succeed, and a count of zero or less returns an empty vector.
				LevelMetadata data = LevelGenerator.generateHouse(address, null);
				
				result.add(data);
			} catch(Exception e) {
				System.out.println(e);
				System.out.println("Error generating " + address);
			}
		}
		
		return result;
	}
}
