class TestUIElement extends UIElement
{
  private char charact;
  /**
   * Every cell gets the same character in white.
   */
  public void paintWithoutRedraw(int x, int y)
  {
    display.putCharacter(x,y,charact,Tileset.WHITE);
  }
  public TestUIElement(ASCIIDisplay display, char charact)
  {
    super(display);
    this.charact = charact;
  }
}
