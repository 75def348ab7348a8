/*
 * Token-level lookahead checks used while parsing C++. Terminator predicates cover parentheses,
 * template brackets and enum members. Probes decide whether the builder sits at an operator name,
 * a function declaration, a structured binding or a switch label. Most probes mark the position
 * and roll back, but isOperatorStart keeps the consumed qualified name when it finds 'operator',
 * and skipAttribute consumes a bracketed attribute.
 */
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

/**
 * A null type counts as a terminator, so the end of input also ends a scan.
 */
fun IElementType?.isParenthesisTerminator(): Boolean {
    return this == null || this == CppTokenTypes.RPAR || this == CppTokenTypes.RBRACKET || this == CppTokenTypes.RBRACE
}

fun IElementType?.isTemplateBracketsTerminator(): Boolean {
    // With the adapted lexer, '>>' arrives as two GT tokens, so each one matches here as a closing
    // template bracket.
    return this == null || this == CppTokenTypes.GT || this == CppTokenTypes.RPAR || this == CppTokenTypes.RBRACKET || this == CppTokenTypes.RBRACE
}

fun IElementType?.isEnumMemberTerminator(): Boolean {
    // IDENTIFIER also counts, so a following name ends the current member.
    return this == CppTokenTypes.IDENTIFIER || this == CppTokenTypes.COMMA || this == CppTokenTypes.SEMICOLON || this == CppTokenTypes.RBRACE || this == null
}

fun PsiBuilder.isOperatorStart(): Boolean = when {
    // A bare 'operator' keyword is recognised without consuming anything.
    tokenType == CppTokenTypesExt.OPERATOR_KEYWORD -> true
    tokenType == CppTokenTypes.IDENTIFIER -> {
        forcePsiCachesWorkaround()
        val marker = mark()
        val startIndex = rawTokenIndex()
        // Eats a qualified name such as 'A::B::' before checking for 'operator'.
        while (tryEatToken(CppTokenTypes.IDENTIFIER))
            tryEatToken(CppTokenTypes.COLON2X)
        if (tokenType != CppTokenTypesExt.OPERATOR_KEYWORD) {
            marker.rollbackTo()
            false
        } else {
            marker.drop()
            // The consumed name is kept, so 'A::operator' leaves the builder on 'operator' and
            // returns true.
            startIndex != rawTokenIndex()
        }
    }
    else -> false
}

fun PsiBuilder.isFunctionOrMethodDeclarationStart(): Boolean {
    var result = false
    val point = mark()

    if (tokenType == CppTokenTypes.IDENTIFIER) {
        eatToken()
        // Walks a qualified, possibly templated name; reaching '(' marks a declaration start, as
        // in 'ns::f<int>('.
        loop@ while (true) {
            when (tokenType) {
                CppTokenTypes.COLON2X -> {
                    eatToken()
                    tryEatToken(CppTokenTypes.IDENTIFIER)
                }
                CppTokenTypes.LT -> {
                    eatToken()
                    eatToClosingBrace(CppTokenTypes.LT, CppTokenTypes.GT)
                }
                CppTokenTypes.LPAR -> {
                    result = true
                    break@loop
                }
                else -> break@loop
            }
        }
    }

    // The rollback runs on every path, so only the boolean result escapes.
    point.rollbackTo()

    return result
}

fun PsiBuilder.skipAttribute() {
    if (tokenType == CppTokenTypes.LBRACKET) {
        eatToken()
        eatToClosingBrace(CppTokenTypes.LBRACKET, CppTokenTypes.RBRACKET)
    }
}

fun PsiBuilder.isStructuredBindingStart(): Boolean {
    val point = mark()

    // Accepts forms like 'const auto& [a, b]': qualifiers, then auto, then an optional & or &&,
    // then '['.
    tryScanCVQualifiers()

    val hasAuto = tryEatToken(CppTokenTypes.AUTO_KEYWORD)

    tryEatAnyToken(CppTokenTypes.AND, CppTokenTypes.ANDAND)

    // tokenType is read before the rollback rewinds the builder.
    return (hasAuto && tokenType == CppTokenTypes.LBRACKET).also { point.rollbackTo() }
}

fun PsiBuilder.isSwitchCaseStart(): Boolean {
    return tokenType == CppTokenTypes.CASE_KEYWORD || tokenType == CppTokenTypes.DEFAULT_KEYWORD
}
