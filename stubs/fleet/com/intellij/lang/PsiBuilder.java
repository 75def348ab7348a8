// Stand-in for the editor host platform: the token stream a parser reads and marks; PsiBuilderImpl is the host's part.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  /** The current significant token, or null at the end of the input. */
  IElementType getTokenType();

  void advanceLexer();

  boolean eof();

  /** Start offset of the current significant token (the text length at the end). */
  int getCurrentOffset();

  int rawTokenIndex();

  /** Type of the raw token (whitespace and comments included) this many steps from the current one. */
  IElementType rawLookup(int steps);

  /** Type of the significant token this many steps ahead. */
  IElementType lookAhead(int steps);

  String getTokenText();

  CharSequence getOriginalText();

  void remapCurrentToken(IElementType type);

  Marker mark();

  ASTNode getTreeBuilt();

  /**
   * The platform's Marker also has precede, error, collapse and doneBefore; this one has none.
   */
  interface Marker {
    void done(IElementType type);

    void drop();

    void rollbackTo();
  }
}
