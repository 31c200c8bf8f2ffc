// Stand-in for the host IDE's class of this name: only what this extension calls.
package oracle.javatools.ui.ghost;

public interface UIConstants
{
  enum Look { DARK }
}
