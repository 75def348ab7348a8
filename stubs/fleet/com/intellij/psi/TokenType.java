// Stand-in for the editor host platform: token types shared by every language.
package fleet.com.intellij.psi;

import fleet.com.intellij.psi.tree.IElementType;

public interface TokenType {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", null);
  IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER", null);
}
