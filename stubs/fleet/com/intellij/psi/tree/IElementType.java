// Stand-in for the editor host platform: the type of a token or node, shown by its debug name.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;

public class IElementType {
  private final String debugName;

  /**
   * The language is dropped; the platform keeps it.
   */
  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
  }

  @Override
  public String toString() {
    return debugName;
  }
}
