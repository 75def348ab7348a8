// Stand-in for the editor host platform: the type of a token or node, shown by its debug name.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;

public class IElementType {
  private final String debugName;
  private final Language language;

  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language;
  }

  public Language getLanguage() {
    return language;
  }

  @Override
  public String toString() {
    return debugName;
  }
}
