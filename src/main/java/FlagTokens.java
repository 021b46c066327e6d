/**
 * The class describes a string of comma-separated tokens. It's intended the string will contain flags.
 * Can be queried for a flag present in the tokens.
 */
public class FlagTokens {
    
    private String[] flags;
    
    public FlagTokens(String tuple) {
        // Splits on commas only. There is no trimming and matching is case-sensitive, so " gas" is
        // not "gas". An empty tuple yields one empty flag.
        flags = tuple.split(",");
    }
    
    /**
     * Return True if flag is set. This flag should be contained in the set of "[a-z_]*" strings.
     * @param str: flagname to check.
     * @return: True if flag is set
     */
    public boolean isSet(String str) {
        for(int i = 0; i < flags.length; i++) {
            if(flags[i].equals(str)) return true;
        }
        return false;
    }
}
