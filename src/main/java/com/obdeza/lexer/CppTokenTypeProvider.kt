package com.obdeza.lexer

import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings
import fleet.com.intellij.cidr.cpp.lexer.CidrTokenTypeProvider
import fleet.com.intellij.cidr.cpp.lexer.OCHighlightingLexer
import fleet.com.jetbrains.cidr.lang.CLanguageKind

/**
 * Every override is a val initialized from a CppTokenTypes constant, so the values are fixed at
 * construction and never change; a second instance would hold exactly the same constants as
 * INSTANCE.
 */
class CppTokenTypeProvider : CidrTokenTypeProvider {
  /**
   * MSVC_KEYWORD, like every other property set to UNKNOWN_KEYWORD, yields the very same object,
   * so code comparing token types cannot tell these categories apart through this provider; giving
   * one its own type means pointing the property at a different CppTokenTypes constant.
   */
  override val MSVC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val IDENTIFIER = CppTokenTypes.IDENTIFIER
  /**
   * Numeric literals, user-defined-literal suffixes, integer and float type suffixes and hex float
   * literals all collapse to UNKNOWN_KEYWORD, whereas INTEGER_LITERAL and FLOAT_LITERAL just below
   * get their own types.
   */
  override val NUMERIC_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val UDL_SUFFIX = CppTokenTypes.UNKNOWN_KEYWORD
  override val INTEGER_TYPE_SUFFIX = CppTokenTypes.UNKNOWN_KEYWORD
  override val FLOAT_TYPE_SUFFIX = CppTokenTypes.UNKNOWN_KEYWORD
  override val HEX_FLOAT_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val EOL_ESCAPE = CppTokenTypes.EOL_ESCAPE
  override val INTEGER_LITERAL = CppTokenTypes.INTEGER_LITERAL
  /**
   * The WRONG_ variants of integer, float and raw string literals map to constants separate from
   * their plain counterparts, so the two forms stay apart by type.
   */
  override val WRONG_INTEGER_LITERAL = CppTokenTypes.WRONG_INTEGER_LITERAL
  override val FLOAT_LITERAL = CppTokenTypes.FLOAT_LITERAL
  override val WRONG_FLOAT_LITERAL = CppTokenTypes.WRONG_FLOAT_LITERAL
  override val CHARACTER_LITERAL = CppTokenTypes.CHARACTER_LITERAL
  override val STRING_LITERAL = CppTokenTypes.STRING_LITERAL
  /**
   * FAKE_TRUE, FAKE_FALSE, __NULL_KEYWORD, VERSION_LITERAL and AT all share UNKNOWN_KEYWORD, so
   * none of them can be singled out by type.
   */
  override val FAKE_TRUE = CppTokenTypes.UNKNOWN_KEYWORD
  override val FAKE_FALSE = CppTokenTypes.UNKNOWN_KEYWORD
  override val __NULL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val VERSION_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val AT = CppTokenTypes.UNKNOWN_KEYWORD
  override val RAW_STRING_LITERAL = CppTokenTypes.RAW_STRING_LITERAL
  override val WRONG_RAW_STRING_LITERAL = CppTokenTypes.WRONG_RAW_STRING_LITERAL
  /**
   * All four comment kinds plus CONDITIONALLY_NON_COMPILED_COMMENT map to distinct constants; the
   * grouped comments property at the end comes straight from CppTokenTypes.COMMENTS and is not
   * built from these five properties.
   */
  override val BLOCK_COMMENT = CppTokenTypes.BLOCK_COMMENT
  override val EOL_COMMENT = CppTokenTypes.EOL_COMMENT
  override val DOXYGEN_BLOCK_COMMENT = CppTokenTypes.DOXYGEN_BLOCK_COMMENT
  override val DOXYGEN_EOL_COMMENT = CppTokenTypes.DOXYGEN_EOL_COMMENT
  override val CONDITIONALLY_NON_COMPILED_COMMENT = CppTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT
  override val __AUTO_TYPE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * The core C keywords that CppTokenTypes names get their own constants, but the list is
   * interleaved with ones that do not: CONST_KEYWORD a few lines down maps to UNKNOWN_KEYWORD
   * although it sits between dedicated ones.
   */
  override val AUTO_KEYWORD = CppTokenTypes.AUTO_KEYWORD
  override val BREAK_KEYWORD = CppTokenTypes.BREAK_KEYWORD
  override val CASE_KEYWORD = CppTokenTypes.CASE_KEYWORD
  override val CHAR_KEYWORD = CppTokenTypes.CHAR_KEYWORD
  override val CONST_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONTINUE_KEYWORD = CppTokenTypes.CONTINUE_KEYWORD
  override val DEFAULT_KEYWORD = CppTokenTypes.DEFAULT_KEYWORD
  override val DO_KEYWORD = CppTokenTypes.DO_KEYWORD
  override val DOUBLE_KEYWORD = CppTokenTypes.DOUBLE_KEYWORD
  override val ELSE_KEYWORD = CppTokenTypes.ELSE_KEYWORD
  override val CLASS_KEYWORD = CppTokenTypes.CLASS_KEYWORD
  /**
   * The run from SELECTOR_KEYWORD to GENERIC_KEYWORD all maps to UNKNOWN_KEYWORD, so whatever the
   * OBJ_CPP lexer built in the companion reports for these names arrives with that one shared
   * type.
   */
  override val SELECTOR_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val AVAILABLE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ENCODE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val SYNCHRONIZED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val AUTO_RELEASE_POOL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val PROPERTY_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val SYNTHESIZE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val DYNAMIC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val COMPATIBILITY_ALIAS_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val IMPORT_MODULE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val MODULE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val EXPORT_MODULE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val GENERIC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * The fixed-width integer keywords and __WCHAR_T_KEYWORD have their own types, while the pointer
   * and inlining qualifiers that follow, __PTR32_KEYWORD through __UUIDOF_CPP_KEYWORD, collapse to
   * UNKNOWN_KEYWORD.
   */
  override val INT128_T_KEYWORD = CppTokenTypes.INT128_T_KEYWORD
  override val UINT128_T_KEYWORD = CppTokenTypes.UINT128_T_KEYWORD
  override val __INT8_KEYWORD = CppTokenTypes.__INT8_KEYWORD
  override val __INT16_KEYWORD = CppTokenTypes.__INT16_KEYWORD
  override val __INT32_KEYWORD = CppTokenTypes.__INT32_KEYWORD
  override val __INT64_KEYWORD = CppTokenTypes.__INT64_KEYWORD
  override val __WCHAR_T_KEYWORD = CppTokenTypes.__WCHAR_T_KEYWORD
  override val __PTR32_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __PTR64_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __SPTR_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __UPTR_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __UNALIGNED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __FORCEINLINE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __UUIDOF_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * Among the C++ character and bool types, BOOL, CHAR8_T, CHAR16_T and CHAR32_T stay distinct;
   * the cast, delete, explicit, false, friend and mutable keywords after them do not.
   */
  override val BOOL_CPP_KEYWORD = CppTokenTypes.BOOL_CPP_KEYWORD
  override val CHAR8_T_CPP_KEYWORD = CppTokenTypes.CHAR8_T_CPP_KEYWORD
  override val CHAR16_T_CPP_KEYWORD = CppTokenTypes.CHAR16_T_CPP_KEYWORD
  override val CHAR32_T_CPP_KEYWORD = CppTokenTypes.CHAR32_T_CPP_KEYWORD
  override val CONST_CAST_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val DELETE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val DYNAMIC_CAST_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val EXPLICIT_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val FALSE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val FRIEND_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val MUTABLE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STRUCT_KEYWORD = CppTokenTypes.STRUCT_KEYWORD
  override val SWITCH_KEYWORD = CppTokenTypes.SWITCH_KEYWORD
  override val TYPEDEF_KEYWORD = CppTokenTypes.TYPEDEF_KEYWORD
  override val UNION_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val UNSIGNED_KEYWORD = CppTokenTypes.UNSIGNED_KEYWORD
  override val VOID_KEYWORD = CppTokenTypes.VOID_KEYWORD
  override val VOLATILE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val WHILE_KEYWORD = CppTokenTypes.WHILE_KEYWORD
  override val _BOOL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val _COMPLEX_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val _IMAGINARY_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __REAL__KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __IMAG__KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * __ATTRIBUTE_KEYWORD, __DECLSPEC_KEYWORD, the four calling-convention keywords and
   * __ASM_KEYWORD share UNKNOWN_KEYWORD, so even with allowRiderMsvcExtensions set in the factory
   * they carry no distinct type from this provider.
   */
  override val __ATTRIBUTE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __DECLSPEC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __STDCALL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __THISCALL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __FASTCALL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __CDECL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __ASM_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val _NULLABLE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val _NONNULL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val _NULL_UNSPECIFIED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * The property name has a leading underscore but the target constant is
   * CppTokenTypes.NULLABLE_RESULT_KEYWORD without one; it is the only member of this nullability
   * group with a dedicated type, as NULLABLE_KEYWORD and the rest map to UNKNOWN_KEYWORD.
   */
  override val _NULLABLE_RESULT_KEYWORD = CppTokenTypes.NULLABLE_RESULT_KEYWORD
  override val NULLABLE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val NONNULL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val NULL_UNSPECIFIED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val COVARIANT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONTRAVARIANT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val KINDOF_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STATIC_ASSERT_C_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __BUILTIN_AVAILABLE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val INTERFACE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val IMPLEMENTATION_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val PROTOCOL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val END_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * PRIVATE, PROTECTED, PUBLIC and REQUIRED map to their own constants, while PACKAGE_KEYWORD and
   * OPTIONAL_KEYWORD between them fall to UNKNOWN_KEYWORD.
   */
  override val PRIVATE_KEYWORD = CppTokenTypes.PRIVATE_KEYWORD
  override val PACKAGE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val OPTIONAL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val REQUIRED_KEYWORD = CppTokenTypes.REQUIRED_KEYWORD
  override val PROTECTED_KEYWORD = CppTokenTypes.PROTECTED_KEYWORD
  override val PUBLIC_KEYWORD = CppTokenTypes.PUBLIC_KEYWORD
  /**
   * TRY and CATCH are distinct types but THROW, FINALLY and NOEXCEPT are not, so a consumer
   * matching exception syntax by type can pick out only the first two.
   */
  override val TRY_KEYWORD = CppTokenTypes.TRY_KEYWORD
  override val THROW_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CATCH_KEYWORD = CppTokenTypes.CATCH_KEYWORD
  override val FINALLY_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val NOEXCEPT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ENUM_KEYWORD = CppTokenTypes.ENUM_KEYWORD
  override val EXTERN_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val FLOAT_KEYWORD = CppTokenTypes.FLOAT_KEYWORD
  override val FOR_KEYWORD = CppTokenTypes.FOR_KEYWORD
  override val GOTO_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val IF_KEYWORD = CppTokenTypes.IF_KEYWORD
  override val INLINE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val NORETURN_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val INT_KEYWORD = CppTokenTypes.INT_KEYWORD
  override val LONG_KEYWORD = CppTokenTypes.LONG_KEYWORD
  /**
   * Storage-class and ownership qualifiers from REGISTER_KEYWORD through BLOCK_KEYWORD all
   * collapse to UNKNOWN_KEYWORD.
   */
  override val REGISTER_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val THREAD_LOCAL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val THREAD_LOCAL_C_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val __THREAD_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val RESTRICT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ATOMIC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STRONG_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val WEAK_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val UNSAFE_UNRETAINED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val AUTORELEASING_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val BRIDGE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val BRIDGE_RETAINED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val BRIDGE_TRANSFER_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val BLOCK_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * RETURN, SHORT and SIGNED keep their own types; SIZEOF, ALIGNOF, ALIGNAS, TYPEOF and STATIC
   * after them share UNKNOWN_KEYWORD.
   */
  override val RETURN_KEYWORD = CppTokenTypes.RETURN_KEYWORD
  override val SHORT_KEYWORD = CppTokenTypes.SHORT_KEYWORD
  override val SIGNED_KEYWORD = CppTokenTypes.SIGNED_KEYWORD
  override val SIZEOF_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ALIGNOF_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ALIGNAS_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val TYPEOF_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STATIC_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * NAMESPACE_CPP_KEYWORD and WCHAR_T_CPP_KEYWORD are the only C++ keywords from here to
   * CONSTINIT_CPP_KEYWORD with their own types; template, this, using, virtual, constexpr, concept
   * and the coroutine keywords all share UNKNOWN_KEYWORD.
   */
  override val NAMESPACE_CPP_KEYWORD = CppTokenTypes.NAMESPACE_CPP_KEYWORD
  override val NEW_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val NULL_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val OPERATOR_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val REINTERPRET_CAST_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STATIC_CAST_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val TEMPLATE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val THIS_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val TRUE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val TYPEID_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val TYPENAME_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val USING_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val VIRTUAL_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val WCHAR_T_CPP_KEYWORD = CppTokenTypes.WCHAR_T_CPP_KEYWORD
  override val OVERRIDE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val FINAL_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val DECLTYPE_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONSTEXPR_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ALIGNOF_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val ALIGNAS_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val STATIC_ASSERT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val UNDERLYING_TYPE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONCEPT_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val REQUIRES_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CO_AWAIT_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CO_RETURN_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CO_YIELD_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONSTEVAL_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CONSTINIT_CPP_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val IF_DIRECTIVE = CppTokenTypes.IF_DIRECTIVE
  override val IFDEF_DIRECTIVE = CppTokenTypes.IFDEF_DIRECTIVE
  override val IFNDEF_DIRECTIVE = CppTokenTypes.IFNDEF_DIRECTIVE
  override val ELIF_DIRECTIVE = CppTokenTypes.ELIF_DIRECTIVE
  override val ELSE_DIRECTIVE = CppTokenTypes.ELSE_DIRECTIVE
  override val ENDIF_DIRECTIVE = CppTokenTypes.ENDIF_DIRECTIVE
  override val INCLUDE_DIRECTIVE = CppTokenTypes.INCLUDE_DIRECTIVE
  override val INCLUDE_NEXT_DIRECTIVE = CppTokenTypes.INCLUDE_NEXT_DIRECTIVE
  override val IMPORT_DIRECTIVE = CppTokenTypes.IMPORT_DIRECTIVE
  override val DEFINE_DIRECTIVE = CppTokenTypes.DEFINE_DIRECTIVE
  override val UNDEF_DIRECTIVE = CppTokenTypes.UNDEF_DIRECTIVE
  override val LINE_DIRECTIVE = CppTokenTypes.LINE_DIRECTIVE
  override val ERROR_DIRECTIVE = CppTokenTypes.ERROR_DIRECTIVE
  override val WARNING_DIRECTIVE = CppTokenTypes.WARNING_DIRECTIVE
  override val PRAGMA_DIRECTIVE = CppTokenTypes.PRAGMA_DIRECTIVE

  /**
   * CPP_PRAGMA_KEYWORD keeps its own type but __PRAGMA_KEYWORD does not, so only the former can be
   * recognized by type.
   */
  override val CPP_PRAGMA_KEYWORD = CppTokenTypes.CPP_PRAGMA_KEYWORD
  override val __PRAGMA_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * UNKNOWN_DIRECTIVE and EMPTY_DIRECTIVE are constants separate from UNKNOWN_KEYWORD; despite the
   * similar name, matching on UNKNOWN_KEYWORD does not catch an unknown directive.
   */
  override val UNKNOWN_DIRECTIVE = CppTokenTypes.UNKNOWN_DIRECTIVE
  override val EMPTY_DIRECTIVE = CppTokenTypes.EMPTY_DIRECTIVE
  /**
   * Both inlined header path literals collapse to UNKNOWN_KEYWORD, while HEADER_PATH_LITERAL and
   * DIRECTIVE_CONTENT keep their own types.
   */
  override val HEADER_INLINED_PATH_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val HEADER_TOO_LONG_INLINED_PATH_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val DIRECTIVE_CONTENT = CppTokenTypes.DIRECTIVE_CONTENT
  override val HEADER_PATH_LITERAL = CppTokenTypes.HEADER_PATH_LITERAL
  override val PRAGMA_ONCE_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_MARK_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_REGION_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_ENDREGION_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_CLANG_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_IDE_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_DIAGNOSTIC_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_PUSH_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_POP_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_PUSH_MACRO_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_POP_MACRO_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_PACK_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_IGNORED_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_WARNING_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_ERROR_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  override val PRAGMA_FATAL_LITERAL = CppTokenTypes.UNKNOWN_KEYWORD
  /**
   * Brackets, punctuation and operators map one to one onto CppTokenTypes constants down to
   * TEMPLATE_STOP_MARK; SPACESHIP is the single operator in that run that collapses to
   * UNKNOWN_KEYWORD.
   */
  override val LBRACKET = CppTokenTypes.LBRACKET
  override val RBRACKET = CppTokenTypes.RBRACKET
  override val LBRACE = CppTokenTypes.LBRACE
  override val RBRACE = CppTokenTypes.RBRACE
  override val LPAR = CppTokenTypes.LPAR
  override val RPAR = CppTokenTypes.RPAR
  override val DOT = CppTokenTypes.DOT
  /**
   * DOT_MUL and DEREF_MUL each get a constant distinct from DOT, DEREF and MUL.
   */
  override val DOT_MUL = CppTokenTypes.DOT_MUL
  override val DEREF = CppTokenTypes.DEREF
  override val DEREF_MUL = CppTokenTypes.DEREF_MUL
  override val PLUSPLUS = CppTokenTypes.PLUSPLUS
  override val MINUSMINUS = CppTokenTypes.MINUSMINUS
  override val AND = CppTokenTypes.AND
  override val MUL = CppTokenTypes.MUL
  override val PLUS = CppTokenTypes.PLUS
  override val MINUS = CppTokenTypes.MINUS
  override val TILDE = CppTokenTypes.TILDE
  override val EXCL = CppTokenTypes.EXCL
  override val DIV = CppTokenTypes.DIV
  override val PERC = CppTokenTypes.PERC
  override val LTLT = CppTokenTypes.LTLT
  override val GTGT = CppTokenTypes.GTGT
  override val LT = CppTokenTypes.LT
  override val GT = CppTokenTypes.GT
  override val LTEQ = CppTokenTypes.LTEQ
  /**
   * With SPACESHIP set to UNKNOWN_KEYWORD, a three-way comparison token shares its type with every
   * collapsed keyword rather than having one like LTEQ or GTEQ.
   */
  override val SPACESHIP = CppTokenTypes.UNKNOWN_KEYWORD
  override val GTEQ = CppTokenTypes.GTEQ
  override val EQEQ = CppTokenTypes.EQEQ
  override val EXCLEQ = CppTokenTypes.EXCLEQ
  override val XOR = CppTokenTypes.XOR
  override val OR = CppTokenTypes.OR
  override val ANDAND = CppTokenTypes.ANDAND
  override val OROR = CppTokenTypes.OROR
  override val QUEST = CppTokenTypes.QUEST
  override val COLON = CppTokenTypes.COLON
  override val COLON2X = CppTokenTypes.COLON2X
  override val SEMICOLON = CppTokenTypes.SEMICOLON
  override val ELLIPSIS = CppTokenTypes.ELLIPSIS
  override val EQ = CppTokenTypes.EQ
  override val MULTEQ = CppTokenTypes.MULTEQ
  override val DIVEQ = CppTokenTypes.DIVEQ
  override val PERCEQ = CppTokenTypes.PERCEQ
  override val PLUSEQ = CppTokenTypes.PLUSEQ
  override val MINUSEQ = CppTokenTypes.MINUSEQ
  override val LTLTEQ = CppTokenTypes.LTLTEQ
  override val GTGTEQ = CppTokenTypes.GTGTEQ
  override val ANDEQ = CppTokenTypes.ANDEQ
  override val XOREQ = CppTokenTypes.XOREQ
  override val OREQ = CppTokenTypes.OREQ
  override val COMMA = CppTokenTypes.COMMA
  override val HASH = CppTokenTypes.HASH
  override val HASHHASH = CppTokenTypes.HASHHASH
  /**
   * TEMPLATE_START_MARK and TEMPLATE_STOP_MARK are constants distinct from LT and GT.
   */
  override val TEMPLATE_START_MARK = CppTokenTypes.TEMPLATE_START_MARK
  override val TEMPLATE_STOP_MARK = CppTokenTypes.TEMPLATE_STOP_MARK
  /**
   * All CUDA properties, from CUDA_KERNEL_START to CUDA_MANAGED_KEYWORD, map to UNKNOWN_KEYWORD.
   */
  override val CUDA_KERNEL_START = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_HOST_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_GLOBAL_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_DEVICE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_NOINLINE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_FORCEINLINE_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_CONSTANT_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_SHARED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val CUDA_MANAGED_KEYWORD = CppTokenTypes.UNKNOWN_KEYWORD
  override val INCLUDE_DIRECTIVE_CONTENT = CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT
  override val PRAGMA_DIRECTIVE_CONTENT = CppTokenTypes.PRAGMA_DIRECTIVE_CONTENT
  override val RAW_STRING_PREFIX_TYPE = CppTokenTypes.RAW_STRING_PREFIX_TYPE
  override val ELIFDEF_DIRECTIVE = CppTokenTypes.ELIFDEF_DIRECTIVE
  override val ELIFNDEF_DIRECTIVE = CppTokenTypes.ELIFNDEF_DIRECTIVE
  /**
   * whitespaces and comments are taken directly from CppTokenTypes group constants rather than
   * assembled from the individual properties above, so remapping a single comment property does
   * not change this group.
   */
  override val whitespaces = CppTokenTypes.WHITESPACES
  override val comments = CppTokenTypes.COMMENTS

  /**
   * The companion is initialized on first access to either member, which constructs INSTANCE
   * before createDefaultHighlightingLexer can read it, even though INSTANCE is declared after the
   * function.
   */
  companion object {
    /**
     * Each call builds fresh settings and returns a new OCHighlightingLexer; the builder chain
     * targets CLanguageKind.OBJ_CPP, applies forHighlighting and allowRiderMsvcExtensions, and
     * passes INSTANCE so every lexer reads its token types from the shared provider.
     */
    fun createDefaultHighlightingLexer() =
      OCHighlightingLexer(
        CidrLexerSettings
          .forLanguage(INSTANCE, CLanguageKind.OBJ_CPP)
          .forHighlighting()
          .allowRiderMsvcExtensions()
          .build()
      )

    @JvmField
    val INSTANCE = CppTokenTypeProvider()
  }
}
