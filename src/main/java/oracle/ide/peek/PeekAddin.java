package oracle.ide.peek;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.extension.RegisteredByExtension;
import oracle.javatools.ui.ghost.GhostPointingPalette;

/**
 * This class works by registering listeners to catch when the user holds the
 * "alt" key and clicks the left mouse button.  It then checks the component
 * on which the user clicked, and its ancestors, to see if one implements the
 * {@linkplain Peekable} interface.  If so, its {@linkplain Peekable#peek}
 * method is called with the current screen coordinates of the mouse.  If the
 * Peekable class wishes, it can create a Peek instance and return that to the
 * PeekAddin, which will display it on top of the main window.  When the Peek's
 * palette is removed from the UI, the PeekAddin hides the Peek.
 *
 */
@RegisteredByExtension("oracle.peek")
final class PeekAddin implements Addin 
{
    private Peek peek;
    private HideListener hideL;
    
    public PeekAddin()
    {
        super();
        // A single shared instance lets hidePeek remove exactly the listener that showPeek added.
        hideL = new HideListener();
    }
    
    public void initialize() 
    {
        PeekListener peekL = new PeekListener();
        // This listener receives every mouse, motion and key event in the application.
        Toolkit.getDefaultToolkit().addAWTEventListener(peekL, AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }
    
    private void showPeek(Point p) {
        // Only one peek exists at a time, so any previous one is hidden first.
        hidePeek();
        JComponent c = Ide.getMainWindow().getLayeredPane();
        // The point is converted in place.
        SwingUtilities.convertPointFromScreen(p, c);
        Component comp = SwingUtilities.getDeepestComponentAt(c,p.x ,p.y);
        Point screenP = MouseInfo.getPointerInfo().getLocation();
        // Walk outward from the deepest component. A Peekable that returns null lets its ancestors
        // try.
        while (comp!=null) {
            if (comp instanceof Peekable) 
                peek = ((Peekable) comp).peek((Point)screenP.clone());
            if (peek!=null) {
                // Removing the palette from the UI by any means then hides the peek.
                peek.getGhostPointingPalette().addAncestorListener(hideL);
                peek.showPeek();
                break;
            }
            comp = comp.getParent();
        }
    }

    private void hidePeek() {
        if (peek!=null) {
            // The listener is detached first, so hiding the palette does not call back into
            // hidePeek.
            peek.getGhostPointingPalette().removeAncestorListener(hideL);
            peek.hidePeek();
        }
        peek = null;
    }
    
    private class PeekListener implements AWTEventListener {

        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {
                KeyEvent ke = (KeyEvent) event;
              // While a peek exists, key presses neither show nor hide it. Only releasing Alt
              // hides it.
              if (ke.getID()==KeyEvent.KEY_PRESSED && peek!=null)
                   return;
               // getPointerInfo returns null when no mouse is available.
               if (MouseInfo.getPointerInfo()==null)
                  return;
                if (ke.getKeyCode()==KeyEvent.VK_ALT && !ke.isAltDown() && peek!=null && peek.isShowing()) {
                    hidePeek();
                }
            }
            if (event instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) event;
                switch (me.getID()) {
                    case MouseEvent.MOUSE_CLICKED: // alt + left click shows the peek
                        if (me.isAltDown() && me.getButton()==MouseEvent.BUTTON1) {
                            Point p = MouseInfo.getPointerInfo().getLocation();
                            showPeek(p);
                            // The click is consumed so the component under the pointer does not
                            // also act on it.
                            me.consume();
                            return;
                        }
                        break;
                    case MouseEvent.MOUSE_PRESSED:
                    case MouseEvent.MOUSE_RELEASED:
                    case MouseEvent.MOUSE_DRAGGED:
                        break;
                    // Moves, enters and exits never hide the peek.
                    default:
                        return;
                }
                if (peek!=null && event.getSource() instanceof Component) {
                    Component c = (Component) event.getSource();
                    GhostPointingPalette gpp = peek.getGhostPointingPalette();
                    // Presses, releases and drags inside the palette keep it open, and any
                    // elsewhere hide it.
                    if (gpp==c || gpp.isAncestorOf(c))
                      return;
                    hidePeek();
                    
                } else {
                    hidePeek();
                }
            }
        }
    }
    
    private class HideListener implements AncestorListener {
        public void ancestorAdded(AncestorEvent event) {
        }
        public void ancestorRemoved(AncestorEvent event) {
            hidePeek();
        }
        public void ancestorMoved(AncestorEvent event) {
        }
    }
}
