/*
 * Tests Peek by showing content of a chosen preferred size in the main window's layered pane, then
 * checking where showPeek puts the GhostPalette and how it resizes the content. The layered pane
 * and the content pane are captured once. Each test stores its Peek in the shared field shown, and
 * the @After method hides that Peek, so every test must set it. All Swing work runs on the event
 * dispatch thread through onEdt, which PeekAddinTest also uses.
 */
package oracle.ide.peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.javatools.ui.ghost.GhostPalette;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Shows Peeks in the main window, a real JFrame, and checks where showPeek places them.
 */
public class PeekTest 
{
  private static JLayeredPane lp;
  private static JComponent comp;
  private static Peek shown;

  @BeforeClass
  public static void showMainWindow() throws Throwable
  {
    onEdt(() -> {
      JFrame frame = Ide.getMainWindow();
      frame.setSize(600, 400);
      frame.setVisible(true);
      lp = frame.getLayeredPane();
      comp = (JComponent) frame.getContentPane();
    });
  }

  @After
  public void hideShown() throws Throwable
  {
    // Hides the Peek of the test just run, so that no palette stays in the pane for the next test.
    onEdt(() -> shown.hidePeek());
  }

  /** Runs r on the event dispatch thread, rethrowing what it throws. */
  static void onEdt(Runnable r) throws Throwable
  {
    try 
    {
      SwingUtilities.invokeAndWait(r);
    } catch (InvocationTargetException e) 
    {
      // Rethrowing the cause lets an assertion failure on the event dispatch thread fail the test
      // as itself rather than wrapped.
      throw e.getCause();
    }
  }

  /** Shows a Peek of content of the given size for a 40x20 rectangle at x, y of comp. */
  private static GhostPalette show(int x, int y, JComponent content, int width, int height)
  {
    // Hides the previous Peek first, so that only one palette is in the pane at a time.
    if (shown != null)
      shown.hidePeek();
    content.setPreferredSize(new Dimension(width, height));
    shown = new Peek(comp, content);
    shown.setRectangle(new Rectangle(x, y, 40, 20));
    // The layered pane is passed explicitly here, whereas showsTheContentOverTheMainWindow uses
    // the no-argument form.
    shown.showPeek(lp);
    return shown.getGhostPalette();
  }

  private static int scrollBarWidth()
  {
    // The preferred width of a vertical scroll bar in the current look and feel; it predicts how
    // much wider cut content becomes.
    return new JScrollBar(JScrollBar.VERTICAL).getPreferredSize().width;
  }

  @Test
  public void showsTheContentOverTheMainWindow() throws Throwable
  {
    onEdt(() -> {
      JLabel content = new JLabel("the whole text");
      shown = new Peek(comp, content);
      shown.setRectangle(new Rectangle(100, 50, 40, 20));
      shown.showPeek();
      assertTrue(shown.isShowing());
      // The no-argument showPeek puts the palette straight into the main window's layered pane.
      assertSame(lp, shown.getGhostPalette().getParent());
      assertTrue(SwingUtilities.isDescendingFrom(content, shown.getGhostPalette()));
    });
  }

  @Test
  public void centresThePalette15PixelsUnderTheRectangle() throws Throwable
  {
    onEdt(() -> {
      GhostPalette gp = show(100, 50, new JPanel(), 200, 100);
      // The rectangle spans x 100 to 140, so its centre is 120 and the palette's left edge is 120
      // minus half the palette's width; its top is 50 + 20 + 15 = 85.
      assertEquals(100 + 20 - gp.getWidth() / 2, gp.getX());
      assertEquals(50 + 20 + 15, gp.getY());
      // At least 5 pixels from the left edge.
      assertEquals(5, show(0, 50, new JPanel(), 200, 100).getX());
    });
  }

  @Test
  public void flipsAboveWhenLowAndCutsContentThatDoesNotFit() throws Throwable
  {
    onEdt(() -> {
      // A rectangle 100 pixels above the pane's bottom leaves too little room below for the
      // palette.
      int y = lp.getHeight() - 100;
      // 50 high, and 10 more that showPeek adds.
      assertEquals(y - 60 - 45, show(100, y, new JPanel(), 200, 50).getY());

      JPanel content = new JPanel();
      // Content 250 high does not fit above the rectangle either, so the palette's top is placed
      // at 75.
      assertEquals(75, show(100, y, content, 200, 250).getY());
      // The content is cut to y - 120 high and widened by a vertical scroll bar's width.
      assertEquals(new Dimension(200 + scrollBarWidth(), y - 120), content.getPreferredSize());
    });
  }

  @Test
  public void cutsTheContentByTheOverflowPlus30AtTheBottom() throws Throwable
  {
    onEdt(() -> {
      GhostPalette gp = show(100, 150, new JPanel(), 200, 300);
      // The palette is below the rectangle at 150 + 20 + 15 = 185; 300-high content would pass the
      // pane's bottom, so it is cut until the palette ends 30 pixels above that bottom.
      assertEquals(185, gp.getY());
      assertEquals(lp.getHeight() - 30, gp.getY() + gp.getHeight());
    });
  }

  @Test
  public void shiftsLeftAtTheRightAndPinsAt10() throws Throwable
  {
    onEdt(() -> {
      // The rectangle ends at the pane width minus 10, so a centred palette would overflow on the
      // right.
      int x = lp.getWidth() - 50;
      GhostPalette gp = show(x, 50, new JPanel(), 200, 100);
      // The palette is shifted left until its right edge is 10 pixels inside the pane.
      assertEquals(lp.getWidth() - 10, gp.getX() + gp.getWidth());

      // Content 800 wide is wider than the pane.
      gp = show(x, 50, new JPanel(), 800, 100);
      assertEquals(10, gp.getX());
      // The palette's left edge is pinned at 10 and its right edge at the pane width minus 10, so
      // its width is cut to the pane width minus 20.
      assertEquals(lp.getWidth() - 10, gp.getX() + gp.getWidth());
    });
  }

  @Test
  public void showsTheFooterLabelOnlyWithText() throws Throwable
  {
    onEdt(() -> {
      shown = new Peek(comp, new JPanel());
      // The footer label is the first child of the palette's second component.
      JLabel label = (JLabel) ((Container) shown.getGhostPalette().getComponent(1)).getComponent(0);
      assertFalse(label.isVisible());
      shown.setLabelText("2 of 3");
      assertTrue(label.isVisible());
      assertEquals("2 of 3", label.getText());
      // Null text hides the label again.
      shown.setLabelText(null);
      assertFalse(label.isVisible());
    });
  }

  @Test
  public void hidePeekTakesThePaletteOutOfThePane() throws Throwable
  {
    onEdt(() -> {
      GhostPalette gp = show(100, 50, new JPanel(), 200, 100);
      shown.hidePeek();
      // After hidePeek the palette has no parent and the Peek no longer reports itself showing.
      assertNull(gp.getParent());
      assertFalse(shown.isShowing());
    });
  }
}
