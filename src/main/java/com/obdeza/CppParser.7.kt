package com.obdeza

import com.obdeza.CppNodes.ATTRIBUTE
import com.obdeza.CppNodes.CALL_ARGS_LIST
import com.obdeza.CppNodes.PARAMETER_DECLARATION
import com.obdeza.CppTokenTypesExt.ALIGNAS_KEYWORD
import com.obdeza.CppTokenTypesExt.DECLTYPE_KEYWORD
import com.obdeza.CppTokenTypesExt.FINAL_KEYWORD
import com.obdeza.CppTokenTypesExt.INTEGRAL_TYPE_MODIFIERS
import com.obdeza.CppTokenTypesExt.TYPENAME_KEYWORD
import com.obdeza.CppTokenTypesExt.USING_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.AND
import com.obdeza.lexer.CppTokenTypes.Companion.ANDAND
import com.obdeza.lexer.CppTokenTypes.Companion.CHAR_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.COLON
import com.obdeza.lexer.CppTokenTypes.Companion.COLON2X
import com.obdeza.lexer.CppTokenTypes.Companion.COMMA
import com.obdeza.lexer.CppTokenTypes.Companion.ELLIPSIS
import com.obdeza.lexer.CppTokenTypes.Companion.EQ
import com.obdeza.lexer.CppTokenTypes.Companion.EXCLEQ
import com.obdeza.lexer.CppTokenTypes.Companion.IDENTIFIER
import com.obdeza.lexer.CppTokenTypes.Companion.INT_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.LBRACKET
import com.obdeza.lexer.CppTokenTypes.Companion.LPAR
import com.obdeza.lexer.CppTokenTypes.Companion.MUL
import com.obdeza.lexer.CppTokenTypes.Companion.RBRACKET
import com.obdeza.lexer.CppTokenTypes.Companion.RPAR
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.tryScanCVQualifiers
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType

class CppParser : PsiParser, LightPsiParser {

    /**
     * Scans an optional leading type fragment: cv-qualifiers, typename, then either decltype(...),
     * a run of integral modifiers, or an atom. Returns true only if at least one token was
     * consumed.
     */
    private fun tryScanPartialType(builder: PsiBuilder, canBeNested: Boolean = true): Boolean {
        forcePsiCachesWorkaround(builder)
        val zeroToken = builder.currentOffset

        tryScanCVQualifiers(builder)
        tryEatToken(builder, TYPENAME_KEYWORD)
        when {
            builder.tokenType == DECLTYPE_KEYWORD -> {
                eatToken(builder)
                tryParseParenthesesList(builder)
                // With canBeNested false a qualified name such as a::b stops after a, leaving the
                // :: for the caller.
                if (canBeNested) {
                    while (tryEatToken(builder, COLON2X))
                        tryEatAtom(builder, this)
                }
            }

            INTEGRAL_TYPE_MODIFIERS.contains(builder.tokenType) -> {
                // Integral modifiers may repeat, so "unsigned long long int" consumes every
                // modifier and then an optional int or char.
                while (INTEGRAL_TYPE_MODIFIERS.contains(builder.tokenType))
                    eatToken(builder)
                tryEatAnyToken(builder, INT_KEYWORD, CHAR_KEYWORD)
            }

            else                            -> {
                tryEatAtom(builder, this)
                if (canBeNested) {
                    while (tryEatToken(builder, COLON2X))
                        tryEatAtom(builder, this)
                }
            }
        }

        return builder.currentOffset > zeroToken
    }

    /**
     * Consumes trailing declarator punctuation (&, &&, *) and, when allowed, bracketed lists; it
     * stops at the first other token, or at [ when brackets are disallowed.
     */
    private fun continueScanningType(builder: PsiBuilder, allowBrackets: Boolean = true) {
        while (true) when (builder.tokenType) {
            LBRACKET      -> if (allowBrackets) parseBracketListOfStatements(builder) else return
            AND           -> eatToken(builder)
            ANDAND        -> eatToken(builder)
            MUL           -> eatToken(builder)
            else          -> return
        }
    }

    private fun tryScanAttributesWithAlignas(builder: PsiBuilder): Boolean {
        forcePsiCachesWorkaround(builder)
        val zeroToken = builder.currentOffset
        var lastOffset = builder.currentOffset
        while (true) {
            tryScanAlignas(builder)
            tryParseAttribute(builder)

            if (builder.tokenType == IDENTIFIER &&
                    !currentIsSoftKeywordCpp(builder, FINAL_KEYWORD)) {

                forcePsiCachesWorkaround(builder)
                // Mark before the identifier so a lone name can be rolled back and left for the
                // caller as a declarator rather than swallowed as part of the specifier list.
                val atIdentifier = builder.mark()
                eatToken(builder)

                // The identifier is kept only when something specifier-like follows it: another
                // non-final identifier, alignas, an attribute opener or a parenthesised argument
                // list.
                val looksLikeAttributeOrType = when {
                    builder.tokenType == IDENTIFIER &&
                            !currentIsSoftKeywordCpp(builder, FINAL_KEYWORD) ||
                            builder.tokenType == ALIGNAS_KEYWORD     ||
                            builder.tokenType == LBRACKET && nextIs(builder, LBRACKET) -> true
                    builder.tokenType == LPAR                    -> {
                        tryParseArgumentsParenthList(builder, CALL_ARGS_LIST)
                        true
                    }
                    else                                -> false
                }
                if (looksLikeAttributeOrType)
                    atIdentifier.drop()
                else atIdentifier.rollbackTo()
            }
            // Stop once a pass consumes nothing; every step before this is optional, so without
            // the check an input that matches none of them would loop forever.
            if (lastOffset == builder.currentOffset) break
            forcePsiCachesWorkaround(builder)
            lastOffset = builder.currentOffset
        }

        return builder.currentOffset > zeroToken
    }



    private fun tryScanAttributes(builder: PsiBuilder): Boolean {
        forcePsiCachesWorkaround(builder)
        val zeroToken = builder.currentOffset
        var lastOffset = builder.currentOffset
        while (true) {
            val parsedAttribute = tryParseAttribute(builder)
            // Stop on the first non-attribute or when nothing was consumed, so an empty attribute
            // cannot loop.
            if (!parsedAttribute || lastOffset == builder.currentOffset) break
            forcePsiCachesWorkaround(builder)
            lastOffset = builder.currentOffset
        }
        return builder.currentOffset > zeroToken
    }

    private fun tryParseAttribute(builder: PsiBuilder): Boolean {
        val type = ATTRIBUTE
        forcePsiCachesWorkaround(builder)
        val atAttributeStart = builder.mark()
        // Raw token index is compared instead of offset so that skipped whitespace or comments
        // alone do not count as progress.
        val rawTokenIndex = builder.rawTokenIndex()
        var result = false
        when {
            builder.tokenType == LBRACKET && nextIs(builder, LBRACKET) -> {
                eatToken(builder)
                eatToken(builder)

                if (tryEatToken(builder, USING_KEYWORD)) {
                    tryParseId(builder)
                    tryEatToken(builder, COLON)
                }

                tryScanAttributeList(builder)

                // Closing brackets are optional so an unterminated attribute still yields a node
                // and parsing can continue past it.
                tryEatToken(builder, RBRACKET)
                tryEatToken(builder, RBRACKET)

                result = true
            }
        }
        return when {
            !result               -> {
                atAttributeStart.drop()

                false
            }
            // An opener with nothing consumed after it produces no ATTRIBUTE node; in the shown
            // branch both brackets are always eaten, so this mainly guards against a zero-width
            // node.
            rawTokenIndex == builder.rawTokenIndex() -> {
                atAttributeStart.drop()

                false
            }
            else                  -> {
                atAttributeStart.done(type)

                true
            }
        }
    }


    /**
     * Comma-separated identifiers or ellipses; a leading comma with no first element is not
     * consumed.
     */
    private fun tryScanAttributeList(builder: PsiBuilder) {
        if (tryScanAttributeListElement(builder))
            while (tryEatToken(builder, COMMA))
                tryScanAttributeListElement(builder)
    }

    private fun tryScanAttributeListElement(builder: PsiBuilder):Boolean {
        return when (builder.tokenType) {
            ELLIPSIS -> {
                eatToken(builder)

                true
            }
            IDENTIFIER -> {
                eatToken(builder)

                true
            }
            else -> false
        }
    }

    /**
     * Wraps tryParseParameterList with parentheses as borders; each parameter becomes a
     * PARAMETER_DECLARATION node unless another type is passed.
     */
    private fun tryParseParenthesizedParameterList(
            builder: PsiBuilder,
            listElementType: IElementType = PARAMETER_DECLARATION
    ): Boolean {
        return tryParseParameterList(
                builder, LPAR, RPAR,
                CppNodes.PARENTHESIS_LIST, listElementType
        )
    }

    private fun tryParseParameterList(
            builder: PsiBuilder,
            isStartBorder: IElementType, isEndBorder: IElementType,
            nodeType: IElementType, parameterListElementType: IElementType
    ): Boolean {
        // Returns false without marking anything unless the current token is the opening border.
        val result = if (builder.tokenType != isStartBorder) {
            false
        } else {
            forcePsiCachesWorkaround(builder)
            val parenthesesStart = builder.mark()
            val rawBraceTokenIndex = builder.rawTokenIndex()
            eatToken(builder)

            forcePsiCachesWorkaround(builder)
            var lastOffset = builder.currentOffset
            while (true) {
                val parsedParameter = when {
                    // Reaching the closing border or end of input ends the loop; a missing closer
                    // at end of input still completes the list node.
                    tryEatToken(builder, isEndBorder) -> false
                    builder.tokenType == null -> false // eof
                    else                      -> {
                        forcePsiCachesWorkaround(builder)
                        val parameterStartTokenIndex = builder.rawTokenIndex()
                        val parameterStart = builder.mark()

                        tryScanCVQualifiers(builder)
                        tryParseType(builder)
                        tryEatToken(builder, ELLIPSIS)// used for parameter packs

                        // Skips leading tokens until a name shows up, so complex declarators
                        // before the identifier are absorbed into the parameter.
                        while (builder.tokenType != IDENTIFIER &&
                                tryScanNext(builder, DeclarationScope.Statement, true)) {
                        }

                        tryParseId(builder)
                        tryEatToken(builder, ELLIPSIS)

                        // Handles default values; EXCLEQ is accepted alongside EQ here.
                        if (tryEatAnyToken(builder, EQ, EXCLEQ))
                            scanStatement(builder, scope = DeclarationScope.Statement)

                        // A parameter that consumed no tokens is dropped so empty slots such as
                        // "(,)" don't make empty nodes.
                        if (parameterStartTokenIndex == builder.rawTokenIndex())
                            parameterStart.drop() else
                            parameterStart.done(parameterListElementType)

                        tryEatToken(builder, COMMA)

                        true
                    }
                }

                // The offset check stops the loop when a pass makes no progress, as in "("
                // followed by an unparseable token.
                if (!parsedParameter || lastOffset == builder.currentOffset)
                    break

                forcePsiCachesWorkaround(builder)
                lastOffset = builder.currentOffset
            }

            // Only the opening border was consumed if the index moved by one; equality here means
            // nothing was eaten, so the list is dropped.
            if (rawBraceTokenIndex == builder.rawTokenIndex()) {
                parenthesesStart.drop()

                false
            }
            else {
                parenthesesStart.done(nodeType)

                true
            }
        }
        return result
    }
}
