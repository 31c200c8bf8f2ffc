// Stand-in for the host IDE's class of this name: only what this extension calls.
package oracle.ide.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names the extension, by its id, that registers the annotated type.
 */
@Target(ElementType.TYPE)
public @interface RegisteredByExtension
{
  String value();
}
