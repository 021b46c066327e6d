/**
 * Holds one lootable item: a money amount or the single prize item, plus whether it has been
 * taken. The two static factories are the only way to create one, and doLoot only changes the
 * display colour and alreadyLooted.
 */
public class Loot {
	private int money;
	private boolean macguffin;
	private boolean looted;
	private String name;
	
	/**
	 * Private so that every instance comes from makeMacGuffin (money 0) or makeLoot (not the
	 * prize).
	 */
	private Loot(String name) {
		this.name = name;
		money = 0;
		looted = false;
		macguffin = false;
	}
	
	public static Loot makeMacGuffin(String name) {
		Loot result = new Loot(name);
		result.macguffin = true;
		return result;
	}
	
	public static Loot makeLoot(String name, int value) {
		Loot result = new Loot(name);
		result.money = value;
		return result;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean alreadyLooted() {
		return looted;
	}
	
	public boolean isMacGuffin() {
		return macguffin;
	}
	
	public int value() {
		return money;
	}
	
	public void doLoot() {
		looted = true;
	}
	
	/**
	 * Returns a character code as an int for the map display.
	 */
	public int getSymbol() {
		if (macguffin) {
			return '!';
		} else {
			return '$';
		}
	}
	
	public int getColor() {
		if (looted) return Tileset.GRAY; else return Tileset.BLUE;
	}
}
