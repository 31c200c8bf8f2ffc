package oracle.ide.peek;

import java.awt.Point;

/**
 * A component that can show its overflow content in a {@linkplain Peek}. When
 * the user holds "alt" and left-clicks the component, the PeekAddin asks it
 * for a Peek and displays the one it returns.
 *
 * @see Peek
 */
public interface Peekable 
{
  /**
   * Returns the Peek to show, with its rectangle set, or null to let this
   * component's ancestors try.
   *
   * @param p the mouse location in screen coordinates
   * @return the Peek to show, or null
   */
  Peek peek(Point p);
}
