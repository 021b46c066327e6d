class TestUIElement extends UIElement
{
  private char charact;
  /**
   * Every cell gets the same character in color 0, which is Tileset.WHITE.
   */
  public void paintWithoutRedraw(int x, int y)
  {
    display.putCharacter(x,y,charact,0);
  }
  public TestUIElement(ASCIIDisplay display, char charact)
  {
    super(display);
    this.charact = charact;
  }
}
