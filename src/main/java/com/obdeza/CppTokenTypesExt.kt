/*
 * Declares extra C++ token types as constants and groups them, together with constants from the
 * base CppTokenTypes, into TokenSets used for membership tests. There are 44 keyword types, two
 * soft keywords, a plain UDL_SUFFIX element type and the "<=>" punctuator. Kotlin builds every
 * value once, in declaration order, when the object is first touched. So each TokenSet must stay
 * below every val it names, and ALL_KEYWORDS must stay below the three sets it merges.
 */
package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppKeywordElementType
import com.obdeza.lexer.CppPunctuatorElementType
import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.psi.tree.TokenSet

/**
 * Holds only immutable vals, so the element types and sets are shared by all users and act as
 * identities. Callers compare against them or test membership in the sets.
 */
object CppTokenTypesExt : CppTokenTypes {
    /**
     * Each keyword type gets only its constant name. Any new one must also go into
     * EXTENDED_KEYWORDS, or ALL_KEYWORDS will not contain it.
     */
    val ALIGNAS_KEYWORD = CppKeywordElementType("ALIGNAS_KEYWORD")
    val ALIGNOF_KEYWORD = CppKeywordElementType("ALIGNOF_KEYWORD")
    val CONCEPT_KEYWORD = CppKeywordElementType("CONCEPT_KEYWORD")
    val CONSTEVAL_KEYWORD = CppKeywordElementType("CONSTEVAL_KEYWORD")
    val CONSTEXPR_KEYWORD = CppKeywordElementType("CONSTEXPR_KEYWORD")
    val CONSTINIT_KEYWORD = CppKeywordElementType("CONSTINIT_KEYWORD")
    val CONST_CAST_KEYWORD = CppKeywordElementType("CONST_CAST_KEYWORD")
    val CONST_KEYWORD = CppKeywordElementType("CONST_KEYWORD")
    val CO_AWAIT_KEYWORD = CppKeywordElementType("CO_AWAIT_KEYWORD")
    val CO_RETURN_KEYWORD = CppKeywordElementType("CO_RETURN_KEYWORD")
    val CO_YIELD_KEYWORD = CppKeywordElementType("CO_YIELD_KEYWORD")
    val DECLTYPE_KEYWORD = CppKeywordElementType("DECLTYPE_KEYWORD")
    val DELETE_KEYWORD = CppKeywordElementType("DELETE_KEYWORD")
    val DYNAMIC_CAST_KEYWORD = CppKeywordElementType("DYNAMIC_CAST_KEYWORD")
    val EXPLICIT_KEYWORD = CppKeywordElementType("EXPLICIT_KEYWORD")
    val EXPORT_KEYWORD = CppKeywordElementType("EXPORT_KEYWORD")
    val EXTERN_KEYWORD = CppKeywordElementType("EXTERN_KEYWORD")
    val FALSE_KEYWORD = CppKeywordElementType("FALSE_KEYWORD")
    val FRIEND_KEYWORD = CppKeywordElementType("FRIEND_KEYWORD")
    val GOTO_KEYWORD = CppKeywordElementType("GOTO_KEYWORD")
    val INLINE_KEYWORD = CppKeywordElementType("INLINE_KEYWORD")
    val MUTABLE_KEYWORD = CppKeywordElementType("MUTABLE_KEYWORD")
    val NEW_KEYWORD = CppKeywordElementType("NEW_KEYWORD")
    val NOEXCEPT_KEYWORD = CppKeywordElementType("NOEXCEPT_KEYWORD")
    val NULLPTR_KEYWORD = CppKeywordElementType("NULLPTR_KEYWORD")
    val OPERATOR_KEYWORD = CppKeywordElementType("OPERATOR_KEYWORD")
    val REGISTER_KEYWORD = CppKeywordElementType("REGISTER_KEYWORD")
    val REINTERPRET_CAST_KEYWORD = CppKeywordElementType("REINTERPRET_CAST_KEYWORD")
    val REQUIRES_KEYWORD = CppKeywordElementType("REQUIRES_KEYWORD")
    val SIZEOF_KEYWORD = CppKeywordElementType("SIZEOF_KEYWORD")
    val STATIC_ASSERT_KEYWORD = CppKeywordElementType("STATIC_ASSERT_KEYWORD")
    val STATIC_CAST_KEYWORD = CppKeywordElementType("STATIC_CAST_KEYWORD")
    val STATIC_KEYWORD = CppKeywordElementType("STATIC_KEYWORD")
    val TEMPLATE_KEYWORD = CppKeywordElementType("TEMPLATE_KEYWORD")
    val THIS_KEYWORD = CppKeywordElementType("THIS_KEYWORD")
    val THREAD_LOCAL_KEYWORD = CppKeywordElementType("THREAD_LOCAL_KEYWORD")
    val THROW_KEYWORD = CppKeywordElementType("THROW_KEYWORD")
    val TRUE_KEYWORD = CppKeywordElementType("TRUE_KEYWORD")
    val TYPEID_KEYWORD = CppKeywordElementType("TYPEID_KEYWORD")
    val TYPENAME_KEYWORD = CppKeywordElementType("TYPENAME_KEYWORD")
    val UNION_KEYWORD = CppKeywordElementType("UNION_KEYWORD")
    val USING_KEYWORD = CppKeywordElementType("USING_KEYWORD")
    val VIRTUAL_KEYWORD = CppKeywordElementType("VIRTUAL_KEYWORD")
    val VOLATILE_KEYWORD = CppKeywordElementType("VOLATILE_KEYWORD")

    /**
     * Unlike the keyword types above, soft keywords also carry their source spelling as a second
     * argument. They sit only in SOFT_KEYWORDS, so a test against ALL_KEYWORDS returns false for
     * them.
     */
    val FINAL_KEYWORD = CppSoftKeywordType("FINAL_KEYWORD", "final")
    val OVERRIDE_KEYWORD = CppSoftKeywordType("OVERRIDE_KEYWORD", "override")

    /**
     * A plain element type, neither keyword nor punctuator, so none of the sets below include it.
     */
    val UDL_SUFFIX = CppElementType("UDL_SUFFIX")

    /**
     * The only punctuator declared here, built from its literal text; no set below lists it.
     */
    val SPACESHIP = CppPunctuatorElementType("<=>")

    /**
     * Lists every CppKeywordElementType declared above, all 44 in the same order. Keep this list
     * and those vals in step when adding or removing one.
     */
    val EXTENDED_KEYWORDS: TokenSet = TokenSet.create(
        ALIGNAS_KEYWORD,
        ALIGNOF_KEYWORD,
        CONCEPT_KEYWORD,
        CONSTEVAL_KEYWORD,
        CONSTEXPR_KEYWORD,
        CONSTINIT_KEYWORD,
        CONST_CAST_KEYWORD,
        CONST_KEYWORD,
        CO_AWAIT_KEYWORD,
        CO_RETURN_KEYWORD,
        CO_YIELD_KEYWORD,
        DECLTYPE_KEYWORD,
        DELETE_KEYWORD,
        DYNAMIC_CAST_KEYWORD,
        EXPLICIT_KEYWORD,
        EXPORT_KEYWORD,
        EXTERN_KEYWORD,
        FALSE_KEYWORD,
        FRIEND_KEYWORD,
        GOTO_KEYWORD,
        INLINE_KEYWORD,
        MUTABLE_KEYWORD,
        NEW_KEYWORD,
        NOEXCEPT_KEYWORD,
        NULLPTR_KEYWORD,
        OPERATOR_KEYWORD,
        REGISTER_KEYWORD,
        REINTERPRET_CAST_KEYWORD,
        REQUIRES_KEYWORD,
        SIZEOF_KEYWORD,
        STATIC_ASSERT_KEYWORD,
        STATIC_CAST_KEYWORD,
        STATIC_KEYWORD,
        TEMPLATE_KEYWORD,
        THIS_KEYWORD,
        THREAD_LOCAL_KEYWORD,
        THROW_KEYWORD,
        TRUE_KEYWORD,
        TYPEID_KEYWORD,
        TYPENAME_KEYWORD,
        UNION_KEYWORD,
        USING_KEYWORD,
        VIRTUAL_KEYWORD,
        VOLATILE_KEYWORD
    )
    /**
     * Kept apart from ALL_KEYWORDS, so code wanting both must check the two sets separately.
     */
    val SOFT_KEYWORDS: TokenSet = TokenSet.create(FINAL_KEYWORD, OVERRIDE_KEYWORD)

    /**
     * Drawn entirely from the base CppTokenTypes constants, 24 of them. Nothing declared in this
     * object appears here.
     */
    val NON_TYPE_KEYWORDS: TokenSet = TokenSet.create(CppTokenTypes.CLASS_KEYWORD,
        CppTokenTypes.STRUCT_KEYWORD,
        CppTokenTypes.ENUM_KEYWORD,
        CppTokenTypes.NAMESPACE_CPP_KEYWORD,
        CppTokenTypes.UNKNOWN_KEYWORD,
        CppTokenTypes.AUTO_KEYWORD,
        CppTokenTypes.CASE_KEYWORD,
        CppTokenTypes.DEFAULT_KEYWORD,
        CppTokenTypes.IF_KEYWORD,
        CppTokenTypes.WHILE_KEYWORD,
        CppTokenTypes.CATCH_KEYWORD,
        CppTokenTypes.ELSE_KEYWORD,
        CppTokenTypes.FOR_KEYWORD,
        CppTokenTypes.DO_KEYWORD,
        CppTokenTypes.TRY_KEYWORD,
        CppTokenTypes.RETURN_KEYWORD,
        CppTokenTypes.BREAK_KEYWORD,
        CppTokenTypes.CONTINUE_KEYWORD,
        CppTokenTypes.PUBLIC_KEYWORD,
        CppTokenTypes.PROTECTED_KEYWORD,
        CppTokenTypes.PRIVATE_KEYWORD,
        CppTokenTypes.REQUIRED_KEYWORD,
        CppTokenTypes.TYPEDEF_KEYWORD,
        CppTokenTypes.SWITCH_KEYWORD)

    /**
     * A union of three sets: a token counts as a keyword if it is in any of them. SOFT_KEYWORDS
     * and INTEGRAL_TYPE_MODIFIERS are not merged in here, so they count only if the base
     * SIMPLE_TYPE_SPECIFIERS already holds them.
     */
    val ALL_KEYWORDS: TokenSet = TokenSet.orSet(NON_TYPE_KEYWORDS, CppTokenTypes.SIMPLE_TYPE_SPECIFIERS, EXTENDED_KEYWORDS)
    /**
     * A subset of EXTENDED_KEYWORDS: the four C++ keywords that denote a value by themselves, such
     * as `true` or `nullptr`.
     */
    val EXPRESSION_REMAPPABLE_KEYWORDS: TokenSet = TokenSet.create(THIS_KEYWORD, TRUE_KEYWORD, FALSE_KEYWORD, NULLPTR_KEYWORD)
    /**
     * Holds only the three base tokens named; any other separator between names is not in this
     * set.
     */
    val CALL_CHAIN_DELIMITERS: TokenSet = TokenSet.create(CppTokenTypes.DOT, CppTokenTypes.DEREF, CppTokenTypes.COLON2X)

    /**
     * A subset of NON_TYPE_KEYWORDS, so these three also count in ALL_KEYWORDS.
     */
    val ACCESS_SPECIFIERS: TokenSet = TokenSet.create(CppTokenTypes.PUBLIC_KEYWORD, CppTokenTypes.PROTECTED_KEYWORD, CppTokenTypes.PRIVATE_KEYWORD)

    /**
     * Built from base constants only; none of the four is added to ALL_KEYWORDS by this object.
     */
    val INTEGRAL_TYPE_MODIFIERS: TokenSet = TokenSet.create(
        CppTokenTypes.UNSIGNED_KEYWORD,
        CppTokenTypes.SIGNED_KEYWORD,
        CppTokenTypes.SHORT_KEYWORD,
        CppTokenTypes.LONG_KEYWORD
    )

    /**
     * A subset of EXTENDED_KEYWORDS holding the four named cast keywords, so each also counts in
     * ALL_KEYWORDS.
     */
    val CAST_KEYWORDS: TokenSet = TokenSet.create(
        CONST_CAST_KEYWORD,
        DYNAMIC_CAST_KEYWORD,
        REINTERPRET_CAST_KEYWORD,
        STATIC_CAST_KEYWORD
    )
}
