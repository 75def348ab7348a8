// Stand-in for the editor host platform: a parser that only places markers, leaving the tree to the builder.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public interface LightPsiParser {
  void parseLight(IElementType root, PsiBuilder builder);
}
