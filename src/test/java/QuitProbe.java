/**
 * Started in its own JVM by MenuTest: types the given keys into a fresh interface.
 */
class QuitProbe {
  public static void main(String[] args) throws Exception {
    new GameHarness().type(args[0]);
    System.exit(3);
  }
}
