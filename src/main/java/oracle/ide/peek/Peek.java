package oracle.ide.peek;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.javatools.ui.ghost.GhostPalette;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;

/**
 * A Peekable uses a Peek to show its overflows or extra information in a quick
 * way without showing it in the Window Manager. <br>
 * A use case is, in a navigation tree, when the leaf node contains extra
 * overflow data which the user can choose to view.
 * 
 * @see Peekable
 */
public class Peek 
{

  /**
   * Creates a Peek for a comp, ie the component for which the Peek will be
   * shown and for which the peek will show the contents in cnComp.
   * 
   * @param comp for which this Peek should show overflow contents.
   * @param cnComp contains the content to show
   */
  public Peek(JComponent comp, JComponent cnComp) 
  {
    this.comp = comp;
    this.cnComp = cnComp;
    // Disposing the palette also clears gPanel, so isShowing and hidePeek treat a disposed Peek as
    // already hidden.
    gPanel = new GhostPointingPalette() {
        @Override
        public void dispose() {
          super.dispose();
          gPanel = null;
        }
      };
    gPanel.setLayout(new BorderLayout());
    gPanel.setLook(UIConstants.Look.DARK);
    gPanel.setCloseVisible(false);
    gPanel.setReceivesFocus(false);
    gPanel.setHideOnControlUp(true);
    
    // getContentComponent returns cnComp, so cnComp must be assigned before this line.
    sp = new JScrollPane(getContentComponent());
    sp.setBorder(null);
    gPanel.registerTransparentComponent(sp.getViewport());
    JPanel footer = new JPanel(new BorderLayout());
    footer.setLayout(new BorderLayout());
    footer.add(label,BorderLayout.LINE_END);
    footer.setBorder(BorderFactory.createEmptyBorder(2,0,0,0));

    gPanel.add(sp, BorderLayout.CENTER);
    gPanel.add(footer,BorderLayout.SOUTH);
    // The footer label stays hidden until setLabelText receives non-null text.
    label.setVisible(false);
  }

  /**
   * Hides the peek.
   */
  public void hidePeek() 
  {
    if (gPanel != null) 
    {
      gPanel.hidePanel();
      // A Peek is single-use: after hiding, gPanel, comp and cnComp are null, so a later showPeek
      // cannot run.
      gPanel = null;
      this.cnComp = null;
      this.comp = null;
    }
  }

  /**
   * Returns whether the peek is currently being shown.
   * 
   * @return true if the Peek is visible, false otherwise
   */
  public boolean isShowing() 
  {
    return gPanel != null && gPanel.isShowing();
  }

  /**
   * Gets the component from which the contents are to be shown
   * 
   * @return the component from which the contents are to be shown
   */
  public JComponent getContentComponent() 
  {
    return cnComp;
  }

  /**
   * Sets the text to be drawn on the peek. The text may be null.
   */
  public void setLabelText(String text) 
  {
    if (text != null) 
    {
      label.setText(text);
      label.setVisible(true);
    } else 
    {
      label.setVisible(false);
    }
  }

  /**
   * Sets the icon to be drawn on the peek. The icon may be null.
   */
  public void setLabelIcon(Icon labelIcon) 
  {
    label.setIcon(labelIcon);
  }

  /**
   * Sets the rectangle which the arrow should point at, relative to the
   * component provided to this object's constructor.
   * 
   * @param r the rectangle to set
   */
  public void setRectangle(Rectangle r) 
  {
    rect = r;
  }

  /**
   * Shows the Peek.
   */
  public void showPeek() 
  {
    showPeek(Ide.getMainWindow().getLayeredPane());
  }

  /**
   * Shows the Peek in a GhostPanel located in the passed in JLayeredPane.
   * 
   * @param lp 
   */
  public void showPeek(JLayeredPane lp) 
  {
    // setRectangle must be called first, with rect in comp's coordinates.
    gPanel.setPointing(comp, rect);

    Dimension epPrefSize = cnComp.getPreferredSize();
    int extraHeight = 10;

    // This adds 10 pixels to cnComp's preferred size permanently.
    cnComp.setPreferredSize(new Dimension(epPrefSize.width, epPrefSize.height + extraHeight));
    gPanel.pack();

    // The stored rect is replaced by its layered-pane coordinates.
    rect = SwingUtilities.convertRectangle(comp, rect, lp);
    // The palette is centred under rect and placed 15 pixels below it. For example, rect x=100 and
    // width=40 with a palette width of 200 gives x = 100 + 20 - 100 = 20.
    Point location =
      new Point(rect.x + (rect.width / 2) - (gPanel.getWidth() / 2),
                rect.y + rect.height + 15);
    // Keep at least 5 pixels from the left edge.
    location.x = Math.max(5, location.x);
    // A positive value is how far the palette's bottom would extend past the layered pane.
    int heightOver = location.y + gPanel.getHeight() - lp.getHeight();

    Dimension prefSize = cnComp.getPreferredSize();

    int pointGap = 45;
    int bottomRoom = 50;
    // Flip above rect only when the space below rect is less than the content height plus 50 and
    // rect lies in the lower half.
    if ((lp.getHeight() - rect.y) < (prefSize.height+bottomRoom)
            && rect.y>lp.getHeight()/2)
    { // TOP
        int topMostY = 75;
        // The palette sits 45 pixels above rect but never above y=75. For example, rect.y=400 and
        // height=500 give max(75, -145) = 75.
        location.y =
                Math.max(topMostY, rect.y - prefSize.height - pointGap);
        if ( prefSize.height>rect.y-topMostY-pointGap)
        {
            // If the content does not fit, it is cut to the room left and widened so the vertical
            // scroll bar does not cover it. Continuing the example, the height becomes 400 - 75 -
            // 45 = 280.
            prefSize.height = rect.y-topMostY-pointGap;
            prefSize.width += sp.getVerticalScrollBar().getPreferredSize()
                    .getWidth();
        }
        cnComp.setPreferredSize(prefSize);       
        cnComp.setSize(prefSize);
        gPanel.pack();

    } else if (heightOver > 0)
    { 
        //BOTTOM fit
        prefSize.height -= (heightOver + extraHeight + 20);
        // The height is cut by the overflow plus 30 pixels. For example, an overflow of 60 removes
        // 90.
        prefSize.width+=sp.getVerticalScrollBar().getPreferredSize().getWidth();
        cnComp.setPreferredSize(prefSize);
        cnComp.setSize(prefSize);
        gPanel.pack();
    }
    // This is computed after any repack, because the palette may have grown wider.
    int widthOver = location.x + gPanel.getWidth() - lp.getWidth();

    if (widthOver > 0) 
    {
      int removeWidth = 10;
      // Shift left by the overflow plus a 10-pixel margin. If that passes x=10, pin x at 10 and
      // shrink the width by the shortfall.
      location.x -= widthOver + removeWidth;
      if (location.x<removeWidth)
      {
        prefSize.width += (location.x-removeWidth);
        location.x = removeWidth;
      }
      // Make room for the horizontal scroll bar that the narrower width may need.
      prefSize.height += sp.getHorizontalScrollBar().getPreferredSize().getHeight();
      cnComp.setPreferredSize(prefSize);
      cnComp.setSize(prefSize);
      gPanel.pack();
    }
    gPanel.setLocation(location);
    gPanel.show(lp, false, false);
  }

  

  /**
   * Gets the GhostPointingPalette used by this Peek. In general, this method
   * should not be used. {@link #getGhostPalette()} is preferred.
   * 
   * @return the GhostPalette used by this peek.
   */
  public GhostPointingPalette getGhostPointingPalette() 
  {
    // This returns null once the Peek is hidden or its palette is disposed.
    return gPanel;
  }

  /**
   * Gets the GhostPalette used by this Peek if possible. In general, this method
   * should be favored over {@link #getGhostPointingPalette()}.
   * 
   * @return the GhostPalette used by this peek.
   */
  public GhostPalette getGhostPalette() 
  {
    return gPanel;
  }

  
  public JComponent getComponent() 
  {
    return comp;
  }

  
  private GhostPointingPalette gPanel = new GhostPointingPalette();
  private JComponent cnComp; // the component contained within the JScrollPane
  private JScrollPane sp;
  private JLabel label = new JLabel();
  private JComponent comp;
  private Rectangle rect;
}
