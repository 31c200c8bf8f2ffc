// The host's part of a run, and no more: in the host IDE's main window, a list whose items peek at
// their whole text; the addins that META-INF/extension.xml lists are loaded and initialized, as
// the host does, and the window is shown.
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.peek.Peek;
import oracle.ide.peek.Peekable;

import org.w3c.dom.NodeList;

/**
 * A list whose items, shown narrower than their text, are peeked at with Alt+click.
 */
public class PeekExample extends JList<String> implements Peekable
{
  /**
   * Builds a JList of the given items.
   */
  private PeekExample(String[] items)
  {
    super(items);
    // A fixed 250-pixel cell width cuts off any item whose text is wider, which gives the Peek
    // something more to show.
    setFixedCellWidth(250);
  }

  public Peek peek(Point p)
  {
    // p arrives in screen coordinates and is converted in place to this list's coordinates, so the
    // caller's Point is changed too.
    SwingUtilities.convertPointFromScreen(p, this);
    // locationToIndex gives the nearest cell, even for a point below the last item, and -1 only
    // for an empty list.
    int i = locationToIndex(p);
    Rectangle r = i < 0 ? null : getCellBounds(i, i);
    // A point outside the cell, such as in the empty space under the items, gives null so that the
    // list's ancestors get to try.
    if (r == null || !r.contains(p))
      return null;
    // The content is a text area holding the item's whole text, not the cut-off cell.
    Peek peek = new Peek(this, new JTextArea(getModel().getElementAt(i)));
    // The rectangle is the cell's bounds in this list's coordinates.
    peek.setRectangle(r);
    // The footer counts from one: the second of three items reads "2 of 3".
    peek.setLabelText((i + 1) + " of " + getModel().getSize());
    return peek;
  }

  public static void main(String[] args) throws Exception
  {
    // Command-line arguments, when any are given, replace the three built-in items.
    String[] items = args.length > 0 ? args : new String[] {
      "src/main/java/oracle/ide/peek/Peek.java: showPeek places the palette under its rectangle",
      "src/main/java/oracle/ide/peek/PeekAddin.java: Alt+click asks the Peekable under the pointer",
      "README.md: hold Alt and left-click an item; release Alt or click elsewhere to dismiss it" };
    // Each addin element in META-INF/extension.xml on the class path holds a class name; if that
    // resource is absent, the null stream makes parse throw.
    NodeList addins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(PeekExample.class.getResourceAsStream("/META-INF/extension.xml"))
        .getElementsByTagName("addin");
    // The addins are initialized on the main thread before the window is built.
    for (int i = 0; i < addins.getLength(); i++)
    {
      // PeekAddin is not public, so its constructor is made accessible, as the host does.
      Constructor<?> c = Class.forName(addins.item(i).getTextContent().trim()).getDeclaredConstructor();
      c.setAccessible(true);
      ((Addin) c.newInstance()).initialize();
    }
    // The window is built and shown on the event dispatch thread.
    SwingUtilities.invokeLater(() -> {
      JFrame frame = Ide.getMainWindow();
      // In the WEST region the list gets its preferred width, which is the fixed cell width.
      frame.add(new PeekExample(items), BorderLayout.WEST);
      frame.setSize(600, 400);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
    });
  }
}
