/*
 * Lookahead predicates for the C++ parser. The terminator checks treat a null token type (end of
 * input) as a terminator. Most builder predicates set a mark and roll back, so the position is
 * unchanged. isOperatorStart keeps its tokens on success, and skipAttribute always consumes.
 */
@file:JvmName("CppSyntaxChecksKt")

package com.obdeza.psi

import com.obdeza.CppTokenTypesExt
import com.obdeza.eatToClosingBrace
import com.obdeza.eatToken
import com.obdeza.forcePsiCachesWorkaround
import com.obdeza.tryEatAnyToken
import com.obdeza.tryEatToken
import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.psi.tree.IElementType

fun IElementType?.isParenthesisTerminator() =
    (this == null) || (this == CppTokenTypes.RPAR) ||
            (this == CppTokenTypes.RBRACKET) || (this == CppTokenTypes.RBRACE)

/**
 * GT is included so that scans stop at the end of a template argument list, alongside the other
 * closers.
 */
fun IElementType?.isTemplateBracketsTerminator() =
    this == null || this == CppTokenTypes.GT || this == CppTokenTypes.RPAR ||
            this == CppTokenTypes.RBRACKET || this == CppTokenTypes.RBRACE

/**
 * IDENTIFIER also ends an enum member here, together with separators and the closing brace.
 */
fun IElementType?.isEnumMemberTerminator() =
    (this == CppTokenTypes.IDENTIFIER) || (this == CppTokenTypes.COMMA) || (this == CppTokenTypes.SEMICOLON) ||
            (this == CppTokenTypes.RBRACE) || this == null

/**
 * From an identifier, this consumes a prefix like `Foo::Bar::`. For `Foo::operator` it keeps
 * `Foo::` consumed, stops on `operator` and returns true. If no operator keyword follows, it rolls
 * back and returns false.
 */
fun PsiBuilder.isOperatorStart(): Boolean {
    if (tokenType == CppTokenTypesExt.OPERATOR_KEYWORD) return true
    if (tokenType != CppTokenTypes.IDENTIFIER) return false
    forcePsiCachesWorkaround(this)
    val m = mark()
    val positionBefore = rawTokenIndex()
    while (tryEatToken(
            this, CppTokenTypes.IDENTIFIER
        )
    ) tryEatToken(this, CppTokenTypes.COLON2X)
    return if (tokenType != CppTokenTypesExt.OPERATOR_KEYWORD) {
        m.rollbackTo()
        false
    } else {
        m.drop()
        // The result is true only if the qualified prefix advanced the raw token index.
        positionBefore != rawTokenIndex()
    }
}

/**
 * Always rolls back. For `ns::f<int>(` it steps over the identifier, the `::` segments and the
 * template brackets, reaches `(` and returns true. Any other token ends the scan with false.
 */
fun PsiBuilder.isFunctionOrMethodDeclarationStart(): Boolean {
    val checkpoint = mark()
    var result = false
    if (tokenType == CppTokenTypes.IDENTIFIER) {
        eatToken(this)
        while (true) {
            when (tokenType) {
                CppTokenTypes.LPAR -> {
                    result = true
                    break
                }
                CppTokenTypes.LT -> {
                    eatToken(this)
                    eatToClosingBrace(this, CppTokenTypes.LT, CppTokenTypes.GT)
                }
                CppTokenTypes.COLON2X -> {
                    eatToken(this)
                    tryEatToken(this, CppTokenTypes.IDENTIFIER)
                }
                else -> break
            }
        }
    }
    checkpoint.rollbackTo()
    return result
}

/**
 * Consumes one bracketed group up to its matching RBRACKET. If the current token is not LBRACKET,
 * it does nothing.
 */
fun PsiBuilder.skipAttribute(): Unit {
    if (tokenType == CppTokenTypes.LBRACKET) {
        eatToken(this)
        eatToClosingBrace(this, CppTokenTypes.LBRACKET, CppTokenTypes.RBRACKET)
    }
}

/**
 * Accepts optional qualifiers, then auto, then an optional & or &&, then requires `[`. For `const
 * auto& [a, b]` it returns true. The position is always restored.
 */
fun PsiBuilder.isStructuredBindingStart(): Boolean {
    val checkpoint = mark()
    tryScanCVQualifiers()
    val hasAuto = tryEatToken(this, CppTokenTypes.AUTO_KEYWORD)
    tryEatAnyToken(this, CppTokenTypes.AND, CppTokenTypes.ANDAND)
    val result = hasAuto && tokenType == CppTokenTypes.LBRACKET
    checkpoint.rollbackTo()
    return result
}

/**
 * Only peeks at the current token and consumes nothing.
 */
fun PsiBuilder.isSwitchCaseStart(): Boolean {
    val type = tokenType
    return type == CppTokenTypes.CASE_KEYWORD || type == CppTokenTypes.DEFAULT_KEYWORD
}
