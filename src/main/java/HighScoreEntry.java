import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * A high score entry reflects a single complete game.
 */
class HighScoreEntry implements Comparable {
    
    /** The (player given) name of the high score.*/
    public String name;
    /** The gender of the player character. ("male" / "female")*/
    public String gender;
    /** The seed of the game. */
    public String seed;
    /** The time the player started */
    public String started;
    /** The time the player finished. */
    public String finished;
    /** "won" / "lost", how the game ended */
    public String ending;
    /** The raw score */
    public int score;
    /** The number of missions */
    public int missions;
    
    /**
     * This creates a high score based on what the player did, and when and how they did it.
     * @param name: name the player gave to this highscore
     * @param male: TRUE if the player character was male.
     * @param missions: the number of missions the player completed.
     * @param won: TRUE if the player finished the game successfully.
     * @param score: the player's score
     * @param seed: the seed the game was played with
     * @param started: the start time of the game.
     */
    public HighScoreEntry(String name, boolean male, int missions, boolean won, int score, String seed, Date started) {
        this.name = name;
        this.gender = male ? "male" : "female";
        this.missions = missions;
        this.ending = won ? "won" : "lost";
        this.score = score;
        this.seed = seed;
        Date now = new Date();
        // Both times share this format. finished is the moment this entry is created.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");
        this.started = sdf.format(started);
        this.finished = sdf.format(now);
    }
    
    /**
     * Compares high scores. Higher scores sort before lower score.
     * @return: -1, 0 or +1 if o is in the class, +1 otherwise.
     */
    public int compareTo(Object o) {
        // A non-entry always compares as greater, so it sorts after real entries.
        if(o.getClass() != getClass()) return 1;
        HighScoreEntry other = (HighScoreEntry) o;
        // Comparison is reversed: a higher score returns -1, so sorting puts the best first.
        if(other.score < score) return -1;
        if(score < other.score) return +1;
        return 0;
    }
    
    
    /**
     * Read data for high score entry from file.
     */
    public HighScoreEntry(Scanner scn) {
        // Eight lines in fixed order. This must match write(), which puts finished before started.
        name = scn.nextLine();
        gender = scn.nextLine();
        // nextInt leaves the line break behind, so nextLine consumes it. Without this, the next
        // field would read an empty line.
        missions = scn.nextInt(); scn.nextLine(); // skip the rest of the line
        ending = scn.nextLine();
        score = scn.nextInt(); scn.nextLine();
        seed = scn.nextLine();
        finished = scn.nextLine();
        started = scn.nextLine();
    }
    
    /**
     * Write high score data to text file.
     * @param pw: PrintWriter object to write the text data to.
     */
    public void write(PrintWriter pw) {
        // Field order must stay in step with the Scanner constructor. A value containing a newline
        // would shift every later field.
        pw.write(name + "\n");
        pw.write(gender + "\n");
        pw.write(missions + "\n");
        pw.write(ending + "\n");
        pw.write(score + "\n");
        pw.write(seed + "\n");
        pw.write(finished + "\n");
        pw.write(started + "\n");
    }
}
