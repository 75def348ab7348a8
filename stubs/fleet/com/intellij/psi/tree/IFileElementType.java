// Stand-in for the editor host platform: the root node type of a file.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.PsiBuilder;

public abstract class IFileElementType extends IElementType {
  public IFileElementType(Language language) {
    super("FILE", language);
  }

  /**
   * This abstract parse is the stub's own; the platform class has none.
   */
  public abstract void parse(PsiBuilder builder);
}
