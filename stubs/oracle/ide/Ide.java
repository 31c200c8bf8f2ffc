// Stand-in for the host IDE's class of this name: only what this extension calls.
package oracle.ide;

import javax.swing.JFrame;

public final class Ide
{
  private static JFrame mainWindow;

  private Ide()
  {
  }

  /**
   * Returns the host's main window, made on the first call and not shown by it.
   */
  public static synchronized JFrame getMainWindow()
  {
    if (mainWindow == null)
    {
      mainWindow = new JFrame("IDE");
    }
    return mainWindow;
  }
}
