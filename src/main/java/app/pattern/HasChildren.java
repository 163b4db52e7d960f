/*
 * Contract for grammar nodes that expose an ordered list of child grammars.
 */
package app.pattern;

import java.util.List;

public interface HasChildren {
  List<Grammar> getChildren();
}
