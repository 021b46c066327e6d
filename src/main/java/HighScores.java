import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Vector;

public class HighScores {

    private Vector<HighScoreEntry> entries;
    
    /**
     * Only readFromFile creates instances.
     */
    private HighScores() {
        entries = new Vector<HighScoreEntry>();
    }
    
    /**
     * Add an entry to the high score list. Will sort the score list so that entry has a proper place.
     * @param entry: new entry to register.
     */
    public void addEntry(HighScoreEntry entry) {
        entries.add(entry);
        // Re-sorts the whole list on every add, best score first. Collections.sort is stable, so
        // equal scores keep their insertion order.
        Collections.sort(entries);
    }
    
    /**
     * Write out the high scores to a file.
     * @param filename: the file to write the scores to.
     */
    public void writeToFile(String filename) throws FileNotFoundException {
        // Replaces any existing file. Entries are written in their sorted order.
        PrintWriter fout = new PrintWriter(filename);
        for(Enumeration i = entries.elements(); i.hasMoreElements(); )
            ((HighScoreEntry) i.nextElement()).write(fout);
        fout.flush();
        fout.close();
    }
    
    /**
     * Return the high score entry, if it exists
     * @param i: high score entry index
     * @return null if no entry found, high score entry if otherwise.
     */
    public HighScoreEntry getEntry(int i) {
        // Any index outside 0..size-1, including a negative one, gives null.
        try {
            return entries.get(i);
        } catch(ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
    
    /**
     * Read the scoresheet from a file.
     * @param filename: file to read from.
     * @return: HighScores object populated from file
     */
    public static HighScores readFromFile(String filename) throws FileNotFoundException {
        HighScores hs = new HighScores();
        Scanner scn = new Scanner(new File(filename));
        try {
            // Stops at the first NoSuchElementException. A malformed number also counts, since
            // InputMismatchException extends it: the entry being read is dropped and earlier ones
            // are kept.
            while(true) {
                hs.entries.add(new HighScoreEntry(scn));
            }
        }
        catch(NoSuchElementException exc) {
            // end of input reached
        }
        scn.close();
        Collections.sort(hs.entries);
        return hs;       
    }
}
