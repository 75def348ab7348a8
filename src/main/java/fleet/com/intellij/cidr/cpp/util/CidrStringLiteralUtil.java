/*
 * Turns C and C++ string-literal text into codec-built literal objects and joins several literals
 * into one. The static block fills two lookup maps from prefix text, one to string prefixes and
 * one to char-literal kinds. parseStringLiteral splits the text at the first quote, looks the
 * prefix up in STR_PREFIX_TYPE and hands the contents to the codec. concatStrings folds literals
 * left to right, carrying one running prefix and one contents builder. As the running prefix
 * changes between raw and escaped form or between encodings, the text already gathered is escaped,
 * unescaped or re-encoded to match.
 */
package fleet.com.intellij.cidr.cpp.util;

import fleet.com.intellij.cidr.cpp.lexer.CidrRawStringLexerBase;
import fleet.com.intellij.openapi.diagnostic.Logger;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.openapi.vfs.CharsetToolkit;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrStringLiteralUtil {
  private static final Logger LOG = Logger.getInstance(CidrStringLiteralUtil.class);

  /**
   * Each encoding carries the charset used to move literal contents to and from bytes. WCHAR and
   * UTF16 both use UTF-16LE.
   */
  public enum CidrEncoding {
    NONE(StandardCharsets.US_ASCII),
    WCHAR(StandardCharsets.UTF_16LE),
    UTF8(StandardCharsets.UTF_8),
    UTF16(StandardCharsets.UTF_16LE),
    UTF32(CharsetToolkit.UTF_32LE_CHARSET);

    @NotNull
    private final Charset charset;

    CidrEncoding(@NotNull Charset charset) {
      this.charset = charset;
    }

    @Contract(pure = true)
    public byte @NotNull [] getBytes(@NotNull String contents) {
      return contents.getBytes(charset);
    }

    @NotNull
    public String getString(byte[] bytes) {
      // Used with getBytes to re-encode contents: bytes made in one encoding's charset are decoded
      // with another's.
      return charset.decode(ByteBuffer.wrap(bytes)).toString();
    }
  }

  /**
   * Each prefix carries its source spelling, a raw flag, its encoding and the character type it
   * maps to for plain C and for C++.
   */
  public enum CidrStringPrefix {
    PREFIX_EMPTY("", false, CidrEncoding.NONE, CidrIntType.CHAR, CidrIntType.CHAR_CONST),
    PREFIX_R("R", true, CidrEncoding.NONE, CidrIntType.CHAR, CidrIntType.CHAR_CONST),
    PREFIX_L("L", false, CidrEncoding.WCHAR, CidrIntType.WCHAR, CidrIntType.WCHAR_CONST),
    PREFIX_LR("LR", true, CidrEncoding.WCHAR, CidrIntType.WCHAR, CidrIntType.WCHAR_CONST),

    PREFIX_u8("u8", false, CidrEncoding.UTF8, CidrIntType.CHAR, CidrIntType.CHAR_CONST),
    PREFIX_u8R("u8R", true, CidrEncoding.UTF8, CidrIntType.CHAR, CidrIntType.CHAR_CONST),

    PREFIX_u("u", false, CidrEncoding.UTF16, CidrIntType.CHAR16, CidrIntType.CHAR16_CONST),
    PREFIX_uR("uR", true, CidrEncoding.UTF16, CidrIntType.CHAR16, CidrIntType.CHAR16_CONST),

    PREFIX_U("U", false, CidrEncoding.UTF32, CidrIntType.CHAR32, CidrIntType.CHAR32_CONST),
    PREFIX_UR("UR", true, CidrEncoding.UTF32, CidrIntType.CHAR32, CidrIntType.CHAR32_CONST);

    @NotNull
    public final String prefix;
    public final boolean isRaw;
    @NotNull
    public final CidrEncoding encoding;
    @NotNull
    public final CidrIntType charTypePlainC;
    @NotNull
    public final CidrIntType charTypeCpp;

    CidrStringPrefix(@NotNull String prefix, boolean isRaw, @NotNull CidrEncoding encoding, @NotNull CidrIntType charTypePlainC, @NotNull CidrIntType charTypeCpp) {
      this.prefix = prefix;
      this.isRaw = isRaw;
      this.encoding = encoding;
      this.charTypePlainC = charTypePlainC;
      this.charTypeCpp = charTypeCpp;
    }

    /**
     * Returns the raw or non-raw counterpart of a prefix. A prefix already in the requested state
     * falls through both switches unchanged, so setRaw(PREFIX_u, true) gives PREFIX_uR and
     * setRaw(PREFIX_uR, true) gives PREFIX_uR.
     */
    public static CidrStringPrefix setRaw(CidrStringPrefix prefix, boolean raw) {
      if (raw) {
        switch (prefix) {
          case PREFIX_EMPTY: return PREFIX_R;
          case PREFIX_L: return PREFIX_LR;
          case PREFIX_u8: return PREFIX_u8R;
          case PREFIX_u: return PREFIX_uR;
          case PREFIX_U: return PREFIX_UR;
        }
      }
      else {
        switch (prefix) {
          case PREFIX_R: return PREFIX_EMPTY;
          case PREFIX_LR: return PREFIX_L;
          case PREFIX_u8R: return PREFIX_u8;
          case PREFIX_uR: return PREFIX_u;
          case PREFIX_UR: return PREFIX_U;
        }
      }
      return prefix;
    }
  }

  /**
   * The one-argument constructor uses the same type for C and C++. CHAR_LITERAL is the only
   * constant whose C type (INT) differs from its C++ type (CHAR).
   */
  public enum CidrCharType {
    CHAR_LITERAL(CidrIntType.INT, CidrIntType.CHAR),
    MULTICHAR_LITERAL(CidrIntType.INT),

    WCHAR_LITERAL(CidrIntType.WCHAR),

    CHAR16_LITERAL(CidrIntType.CHAR16),
    CHAR32_LITERAL(CidrIntType.CHAR32);

    @NotNull
    public final CidrIntType typePlainC;
    @NotNull
    public final CidrIntType typeCpp;

    CidrCharType(@NotNull CidrIntType type) {
      this(type, type);
    }

    CidrCharType(@NotNull CidrIntType typePlainC, @NotNull CidrIntType typeCpp) {
      this.typePlainC = typePlainC;
      this.typeCpp = typeCpp;
    }
  }

  /**
   * Each map is sized to its entry count with load factor 1, so filling it never triggers a
   * rehash.
   */
  protected static final Map<String, CidrStringPrefix> STR_PREFIX_TYPE = new HashMap<>(CidrStringPrefix.values().length, 1.f);
  protected static final Map<String, CidrCharType> CHAR_PREFIX_TYPE = new HashMap<>(4, 1.f);

  static {
    for (CidrStringPrefix prefix : CidrStringPrefix.values()) {
      STR_PREFIX_TYPE.put(prefix.prefix, prefix);
    }

    // Only four char prefixes are mapped: there is no "u8" entry, and MULTICHAR_LITERAL has no
    // key.
    CHAR_PREFIX_TYPE.put("", CidrCharType.CHAR_LITERAL);
    CHAR_PREFIX_TYPE.put("L", CidrCharType.WCHAR_LITERAL);
    CHAR_PREFIX_TYPE.put("u", CidrCharType.CHAR16_LITERAL);
    CHAR_PREFIX_TYPE.put("U", CidrCharType.CHAR32_LITERAL);
  }

  public static boolean isStringLiteralPrefix(@NotNull String prefix) {
    return STR_PREFIX_TYPE.containsKey(prefix);
  }

  @SafeVarargs
  @NotNull
  public static <T extends CidrStringLiteral> T concatStrings(CidrStringCodec<T> stringCodec, T @NotNull ... stringLiterals) {
    // PREFIX_EMPTY has encoding NONE, so the first literal's prefix is taken over as it is.
    CidrStringPrefix resultPrefix = CidrStringPrefix.PREFIX_EMPTY;
    StringBuilder resultContentsBuilder = new StringBuilder();

    for (CidrStringLiteral stringLiteral : stringLiterals) {
      CidrStringPrefix newPrefix;
      String newContents;
      // Conversion is needed only when both sides name a real encoding and the encodings differ.
      // NONE combines with anything.
      if (resultPrefix.encoding != stringLiteral.prefix.encoding && resultPrefix.encoding != CidrEncoding.NONE && stringLiteral.prefix.encoding != CidrEncoding.NONE) {
        newPrefix = CidrStringPrefix.setRaw(resultPrefix, false);

        // Re-encodes through bytes: the literal's contents become bytes in its own charset and are
        // read back in the result's charset.
        String stringLiteralContents = newPrefix.encoding.getString(stringLiteral.prefix.encoding.getBytes(stringLiteral.getContents(false)));

        // The result becomes non-raw here, so text already gathered in raw form is escaped to
        // match.
        if (resultPrefix.isRaw != newPrefix.isRaw) {
          resultContentsBuilder = new StringBuilder(StringUtil.escapeStringCharacters(resultContentsBuilder.toString()));
        }

        newContents = StringUtil.escapeStringCharacters(stringLiteralContents);
      }
      else {
        // A NONE result takes the incoming encoding. For example, "a" followed by L"b" gives
        // PREFIX_L.
        newPrefix = resultPrefix.encoding != CidrEncoding.NONE ? resultPrefix : stringLiteral.prefix;

        // If either side is raw, the joined literal is raw.
        if (resultPrefix.isRaw || stringLiteral.prefix.isRaw) {
          newPrefix = CidrStringPrefix.setRaw(newPrefix, true);
        }

        if (resultPrefix.isRaw != newPrefix.isRaw) {
          String resultContents = resultContentsBuilder.toString();
          // Switching to raw unescapes the gathered text, and switching to non-raw escapes it, so
          // the builder always matches newPrefix.
          resultContentsBuilder = new StringBuilder(newPrefix.isRaw ? StringUtil.unescapeStringCharacters(resultContents) : StringUtil.escapeStringCharacters(resultContents));
        }

        // Passes true when the result is not raw, so the literal's contents arrive in the same
        // form as the builder.
        newContents = stringLiteral.getContents(!newPrefix.isRaw);
      }

      resultContentsBuilder.append(newContents);
      resultPrefix = newPrefix;
    }

    // With no literals, this yields PREFIX_EMPTY with empty contents.
    return stringCodec.createStringLiteral(resultPrefix, resultContentsBuilder.toString());
  }

  @NotNull
  public static <T extends CidrStringLiteral> T parseStringLiteral(@NotNull CidrStringCodec<T> stringCodec, @Nullable String literalText) {
    if (literalText == null) {
      return stringCodec.getBadLiteral();
    }

    final int length = literalText.length();

    if (length == 0) {
      return stringCodec.getBadLiteral();
    }

    char quoteChar = '\"';
    final int firstQuotePos = literalText.indexOf('\"');
    if (firstQuotePos == -1) {
      LOG.warn("String literal without quote (lexer problem?)");
      return stringCodec.getBadLiteral();
    }

    // The text before the first quote is the prefix: u8"abc" gives "u8". An unknown prefix such as
    // "x" gives the bad literal.
    final String prefixString = literalText.substring(0, firstQuotePos);
    CidrStringPrefix prefix = STR_PREFIX_TYPE.get(prefixString);
    if (prefix == null) {
      return stringCodec.getBadLiteral();
    }

    String contents;
    // A lone opening quote with nothing after it gives empty contents.
    if (firstQuotePos == length - 1) {
      contents = "";
    }
    else {
      contents = literalText.substring(firstQuotePos + 1);

      if (prefix.isRaw) {
        // The raw lexer is started at the opening quote and extracts the raw text between the
        // delimiters.
        CidrRawStringLexerBase lexer = stringCodec.createRawStringLexer();
        lexer.start(literalText, firstQuotePos, length);
        contents = lexer.getRawText();
      }
      else if (literalText.charAt(length - 1) == quoteChar) {
        contents = contents.substring(0, contents.length() - 1);
      }
    }

    return stringCodec.createStringLiteral(prefix, contents);
  }
}
