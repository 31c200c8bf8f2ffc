// Stand-in for the host IDE's class of this name: a plain palette with a pointer, with only the
// members this extension calls.
package oracle.javatools.ui.ghost;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class GhostPointingPalette extends GhostPalette
{
  private JComponent pointComp;
  private Rectangle pointRect;

  /**
   * Points the palette at r, given in comp's coordinates.
   */
  public void setPointing(JComponent comp, Rectangle r)
  {
    pointComp = comp;
    pointRect = r;
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (pointComp == null || pointRect == null)
    {
      return;
    }
    // A small triangle on the top or the bottom edge, whichever faces the rectangle.
    Rectangle r = SwingUtilities.convertRectangle(pointComp, pointRect, this);
    int x = Math.max(8, Math.min(getWidth() - 8, (int) r.getCenterX()));
    boolean up = r.y < 0;
    int tip = up ? 0 : getHeight();
    int base = up ? 7 : getHeight() - 7;
    g.setColor(getForeground());
    g.fillPolygon(new int[] { x - 6, x + 6, x }, new int[] { base, base, tip }, 3);
  }
}
