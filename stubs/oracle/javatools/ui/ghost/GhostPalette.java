// Stand-in for the host IDE's class of this name: a plain palette floating in a JLayeredPane, with
// only the members this extension calls.
package oracle.javatools.ui.ghost;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class GhostPalette extends JPanel
{
  private boolean receivesFocus = true;
  private boolean hideOnControlUp;
  private boolean hiding;
  private AWTEventListener controlUp;

  public GhostPalette()
  {
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
  }

  public void setLook(UIConstants.Look look)
  {
    // DARK, the only look: a dark background with light text.
    setBackground(new Color(0x2b, 0x2b, 0x2b));
    setForeground(new Color(0xe0, 0xe0, 0xe0));
  }

  public void setCloseVisible(boolean visible)
  {
    // The stand-in has no close button, so there is nothing to show or hide.
  }

  /**
   * With true, the default, show requests the focus.
   */
  public void setReceivesFocus(boolean receivesFocus)
  {
    this.receivesFocus = receivesFocus;
  }

  /**
   * With true, releasing Ctrl while the palette is shown hides it.
   */
  public void setHideOnControlUp(boolean hideOnControlUp)
  {
    this.hideOnControlUp = hideOnControlUp;
  }

  /**
   * Makes c non-opaque, so that the palette's look shows through it.
   */
  public void registerTransparentComponent(JComponent c)
  {
    c.setOpaque(false);
  }

  public void pack()
  {
    setSize(getPreferredSize());
    validate();
  }

  /**
   * Adds the palette to lp's popup layer at its own location and size. The stand-in does only the
   * case that Peek asks for: false for both flags.
   */
  public void show(JLayeredPane lp, boolean flag1, boolean flag2)
  {
    lp.add(this, JLayeredPane.POPUP_LAYER);
    if (hideOnControlUp)
    {
      controlUp = new AWTEventListener()
      {
        public void eventDispatched(AWTEvent event)
        {
          KeyEvent ke = (KeyEvent) event;
          if (ke.getID() == KeyEvent.KEY_RELEASED && ke.getKeyCode() == KeyEvent.VK_CONTROL)
          {
            hidePanel();
          }
        }
      };
      Toolkit.getDefaultToolkit().addAWTEventListener(controlUp, AWTEvent.KEY_EVENT_MASK);
    }
    if (receivesFocus)
    {
      requestFocusInWindow();
    }
    lp.repaint(getBounds());
  }

  /**
   * Removes the palette from its parent, which tells its AncestorListeners, then disposes it. A
   * call that such a listener makes while the palette is being removed does nothing.
   */
  public void hidePanel()
  {
    if (hiding)
    {
      return;
    }
    hiding = true;
    Container parent = getParent();
    if (parent != null)
    {
      parent.remove(this);
      parent.repaint(getX(), getY(), getWidth(), getHeight());
    }
    dispose();
    hiding = false;
  }

  /**
   * Releases what show installed.
   */
  public void dispose()
  {
    if (controlUp != null)
    {
      Toolkit.getDefaultToolkit().removeAWTEventListener(controlUp);
      controlUp = null;
    }
  }
}
