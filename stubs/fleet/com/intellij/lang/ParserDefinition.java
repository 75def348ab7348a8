// Stand-in for the editor host platform: what a language plug-in hands the host to lex and parse its files.
package fleet.com.intellij.lang;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.openapi.project.Project;
import fleet.com.intellij.psi.FileViewProvider;
import fleet.com.intellij.psi.PsiElement;
import fleet.com.intellij.psi.PsiFile;
import fleet.com.intellij.psi.tree.IFileElementType;
import fleet.com.intellij.psi.tree.TokenSet;

public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IFileElementType getFileNodeType();

  TokenSet getWhitespaceTokens();

  TokenSet getCommentTokens();

  TokenSet getStringLiteralElements();

  PsiElement createElement(ASTNode node);

  PsiFile createFile(FileViewProvider viewProvider);

  SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right);

  enum SpaceRequirements {
    /**
     * Only MAY; the platform also has MUST, MUST_NOT and MUST_LINE_BREAK.
     */
    MAY
  }
}
