import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Java7DRL2007  {
    
    // VERSION MANAGEMENT

    public static int getMajorVersion()
        { return 0; }
    
    public static int getMinorVersion()
        { return 9; }
    
    public static String getNameVersion()
        { return "pre-7DRL"; }
    
    /**
     * This returns a fleshed-out version string, including the hash of the jar file.
     * @return: version string
     */
    public static String getVersion() {
        // The path is relative, so the jar is looked up in the working directory. If it is absent,
        // the hash part reads "null".
        String jarname = "SevenWeeks.jar";
        return "Seven Weeks " + getMajorVersion() + "." + getMinorVersion() + " (" + getNameVersion() + ", " + jarname + "=" + getVersionHash(jarname) + ")";
    }
    
    /**
     * Return a short version string. This does not include version information extracted from files.
     * @return: version string
     */
    public static String getVersionShort() {
        return "Seven Weeks " + getMajorVersion() + "." + getMinorVersion() + " (" + getNameVersion() + ")";
    }
    
    /**
     * This gets the MD5 hash of a file in string form. It is used by getVersion() to get the hash of
     * the jar file during run time.
     * 
     * @param filename
     * @return md5 sum of file in lowercase hexadecimal format, or "null" on failure.
     */
    public static String getVersionHash(String filename) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // -- read in the file and digest it
            FileInputStream filestream = new FileInputStream (new File(filename));
            byte[] buf_array = new byte[16384];
            int nrRead = 0;
            // Reads in 16384-byte blocks until end of file.
            while (( nrRead = filestream.read(buf_array)) > 0) {
                  md.update(buf_array, 0, nrRead);
            }
            filestream.close();
            // -- create the hash string
            String md5_sum = (new BigInteger(1, md.digest())).toString(16);
            while(md5_sum.length() < 32)
                md5_sum = "0" + md5_sum;
            return md5_sum;
        }
        catch (FileNotFoundException e)
            { return "null"; }
        catch (NoSuchAlgorithmException e)
            { return "null"; }
        catch (IOException e)
            { return "null"; }
    }
    
    // MAIN ENTRY POINT

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {

        // create new instance of rogue game
        boolean fullscreen = false;
        // The full version with the jar hash goes to standard output. The frame gets only the
        // short form.
        System.out.println(getVersion());
        // Only "-fullscreen" is recognised. Any other argument is ignored.
        for(int i = 0; i < args.length; i++) {
            if(args[i].equals("-fullscreen")) fullscreen = true;
        }
        
        new RoguelikeFrame(getVersionShort(), 640, 480, fullscreen);
    } // methodend main
} // classend Java7DRL2007
