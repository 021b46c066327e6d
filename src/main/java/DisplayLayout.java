/**
 * This interface requires that an object that wants to take
 * over the window should declare these functions.
 */
interface DisplayLayout {
    /**
     * Receives each typed character while this layout holds the window.
     */
    public void keyboardInput(char ch);
}
