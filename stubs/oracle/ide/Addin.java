// Stand-in for the host IDE's class of this name: only what this extension calls.
package oracle.ide;

/**
 * An addin that an extension registers; the host calls initialize once after loading it.
 */
public interface Addin
{
  void initialize();
}
