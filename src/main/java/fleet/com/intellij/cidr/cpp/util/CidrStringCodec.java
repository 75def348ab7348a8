package fleet.com.intellij.cidr.cpp.util;

import fleet.com.intellij.cidr.cpp.lexer.CidrRawStringLexerBase;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Factory and source of bad literals for one string-literal family, used by CidrStringLiteralUtil
 * to build parse and concatenation results.
 */
public interface CidrStringCodec<T extends CidrStringLiteral> {
  /**
   * @param contents Must not contain "\"" at start or end (i.e. it is without quotes), and must have
   *                 escape-sequences resolved if isRaw=false.
   */
  @NotNull
  T createStringLiteral(@NotNull CidrStringLiteralUtil.CidrStringPrefix prefix, @NotNull String contents);

  /**
   * Returned whenever the input text cannot be parsed as a literal.
   */
  @NotNull
  T getBadLiteral();

  @NotNull
  CidrRawStringLexerBase createRawStringLexer();

  @NotNull
  TokenSet getAllLiterals();
}
