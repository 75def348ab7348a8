package fleet.com.intellij.cidr.cpp.util;

/**
 * Type of built-in integer type.
 */
public enum CidrIntType {
  /** Any kind of integer type. Used for unspecified integer types, such as int literals. */
  INT,
  /** 'char' */
  CHAR,
  /** character literal type in C (i.e. int) */
  CHAR_CONST,
  /** wide-char */
  WCHAR,
  /** wide-char literal type in C (i.e. int) */
  WCHAR_CONST,
  /**
   * '[char16_t]'
   */
  CHAR16,
  /**
   * character literal type in C (i.e. int)
   */
  CHAR16_CONST,
  /**
   * '[char32_t]'
   */
  CHAR32,
  /**
   * character literal type in C (i.e. int)
   */
  CHAR32_CONST,
}
