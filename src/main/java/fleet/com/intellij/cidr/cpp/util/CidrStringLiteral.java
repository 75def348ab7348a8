package fleet.com.intellij.cidr.cpp.util;

import fleet.com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A string literal's prefix and contents. A non-raw literal holds its contents as written between
 * the quotes (escaped); a raw one holds them as they are.
 */
public class CidrStringLiteral {
  @NotNull
  public final CidrStringLiteralUtil.CidrStringPrefix prefix;
  @NotNull
  private final String contents;

  public CidrStringLiteral(@NotNull CidrStringLiteralUtil.CidrStringPrefix prefix, @NotNull String contents) {
    this.prefix = prefix;
    this.contents = contents;
  }

  /** The contents with escape sequences written out (escaped) or resolved (not escaped). */
  @NotNull
  public String getContents(boolean escaped) {
    if (prefix.isRaw) {
      // Raw contents hold no escapes, so only the escaped form changes them: raw a\n (backslash,
      // n) comes back as a\\n.
      return escaped ? StringUtil.escapeStringCharacters(contents) : contents;
    }
    return escaped ? contents : StringUtil.unescapeStringCharacters(contents);
  }
}
