/*
 * Tests PeekAddin by building one window for the whole class: an Outer Peekable filled by a
 * Declining Peekable on the left and a plain panel on the right. Each event moves the real pointer
 * with a Robot, then dispatches a synthetic mouse event to the component on the event dispatch
 * thread. Outer records the last Peek it returned in a shared static field, and tests null that
 * field first so they can tell whether peek was asked for. initializeAddin must run before any
 * test, because the addin is initialized only there.
 */
package oracle.ide.peek;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.Ide;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives an initialized PeekAddin with events dispatched to components of the main window, a real
 * JFrame, the pointer moved over them.
 */
public class PeekAddinTest 
{
  /** A Peekable that peeks at a label, keeping its last Peek. */
  private static class Outer extends JPanel implements Peekable 
  {
    /**
     * Null until peek is called; set to a new Peek on every call.
     */
    Peek last;

    public Peek peek(Point p) 
    {
      last = new Peek(this, new JLabel("outer"));
      // The rectangle is in Outer's own coordinates.
      last.setRectangle(new Rectangle(0, 0, 40, 20));
      return last;
    }
  }

  /** A Peekable that has nothing to show. */
  private static class Declining extends JPanel implements Peekable 
  {
    public Peek peek(Point p) 
    {
      return null;
    }
  }

  private static final Outer outer = new Outer();
  private static final Declining declining = new Declining();
  private static final JPanel plain = new JPanel();
  private static Robot robot;

  @BeforeClass
  public static void initializeAddin() throws Throwable
  {
    // The addin is initialized once, before the window and its components exist.
    new PeekAddin().initialize();
    robot = new Robot();
    PeekTest.onEdt(() -> {
      // A one-row, two-column grid gives declining the left half and plain the right half, so each
      // has its own area on screen.
      outer.setLayout(new GridLayout(1, 2));
      outer.add(declining);
      outer.add(plain);
      JFrame frame = Ide.getMainWindow();
      frame.add(outer);
      frame.setSize(600, 400);
      frame.setVisible(true);
      // Validating lays out the children, so that getLocationOnScreen has real positions to
      // return.
      frame.validate();
    });
  }

  /** Moves the pointer over c, then dispatches a left-button mouse event to it. */
  private static MouseEvent mouse(Component c, int id, int modifiers) throws Throwable
  {
    Point p = c.getLocationOnScreen();
    // The pointer goes 5 pixels in from c's corner, which is the same spot as the event's 5, 5 in
    // c's coordinates.
    robot.mouseMove(p.x + 5, p.y + 5);
    // Waits until the move has been processed, so it lands before the event is dispatched.
    robot.waitForIdle();
    MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), modifiers, 5, 5, 1, false,
                                  MouseEvent.BUTTON1);
    PeekTest.onEdt(() -> c.dispatchEvent(e));
    return e;
  }

  /**
   * Gives the Peek that Outer made for an Alt+click on plain, or null if Outer was not asked.
   */
  private static Peek altClick() throws Throwable
  {
    mouse(plain, MouseEvent.MOUSE_CLICKED, InputEvent.ALT_DOWN_MASK);
    return outer.last;
  }

  @Test
  public void altClickShowsThePeekOfTheNearestPeekable() throws Throwable
  {
    // A Peekable that returns null, and a plain component, let their ancestors try.
    for (Component c : new Component[] { declining, plain }) 
    {
      outer.last = null;
      MouseEvent click = mouse(c, MouseEvent.MOUSE_CLICKED, InputEvent.ALT_DOWN_MASK);
      // Outer is the nearest ancestor that returns a Peek, so its Peek is the one shown.
      assertTrue(outer.last.isShowing());
      // A click that produced a Peek is consumed.
      assertTrue(click.isConsumed());
    }
    outer.last = null;
    // Without Alt the click is not consumed and no Peek is asked for.
    assertFalse(mouse(plain, MouseEvent.MOUSE_CLICKED, 0).isConsumed());
    assertNull(outer.last);
  }

  @Test
  public void thePeekGoesOnAPressOutsideOnAltUpAndWhenItsPaletteLeaves() throws Throwable
  {
    Peek peek = altClick();
    // A press on the Peek's own content leaves it showing.
    mouse(peek.getContentComponent(), MouseEvent.MOUSE_PRESSED, 0);
    assertTrue(peek.isShowing());
    // A press on another component dismisses it.
    mouse(plain, MouseEvent.MOUSE_PRESSED, 0);
    assertFalse(peek.isShowing());

    Peek altUp = altClick();
    // A synthetic release of the Alt key sent to plain.
    PeekTest.onEdt(() -> plain.dispatchEvent(new KeyEvent(plain, KeyEvent.KEY_RELEASED,
        System.currentTimeMillis(), 0, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED)));
    assertFalse(altUp.isShowing());

    // The addin drops a Peek whose palette leaves the UI, so the next Alt+click shows a new one.
    Peek left = altClick();
    // hidePanel removes the palette directly, bypassing hidePeek.
    PeekTest.onEdt(() -> left.getGhostPalette().hidePanel());
    assertFalse(left.isShowing());
    // A fresh Alt+click shows a new Peek, so the old one was not kept.
    assertTrue(altClick().isShowing());
  }
}
