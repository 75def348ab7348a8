package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isFunctionOrMethodDeclarationStart
import com.obdeza.psi.isOperatorStart
import com.obdeza.psi.skipAttribute
import com.obdeza.psi.tryScanCVQualifier
import com.obdeza.psi.tryScanCVQualifiers
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser

class CppParser : PsiParser, LightPsiParser {

    /**
     * Consumes the leading token and its optional parenthesised argument, then returns null
     * without rolling back when neither a constructor nor an operator follows.
     */
    private fun PsiBuilder.scanExplicitConstructorOrOperator(): CppElementType? {
        eatToken()
        tryParseArgumentsParenthList()

        return when {
            isConstructorDeclarationStart(DeclarationScope.Type) -> {
                scanConstructorDeclaration()
                CppNodes.CONSTRUCTOR_DECLARATION
            }
            isOperatorStart() -> {
                continueScanOperatorDeclaration()
                CppNodes.OPERATOR_DECLARATION
            }
            else -> null
        }
    }

    private fun PsiBuilder.tryScanVariableFunctionOrOperatorDeclaration(scope: DeclarationScope): CppElementType? {
        forcePsiCachesWorkaround()
        // Everything scanned is rolled back unless a declaration kind was recognised or the text
        // began with decltype, so callers can try other parses from the same position.
        return mark().let { declarationMarker ->
            val startIndex = rawTokenIndex()

            val decltypeSpecifiedReturnType = tokenType == CppTokenTypesExt.DECLTYPE_KEYWORD

            forcePsiCachesWorkaround()
            val typeMarker = mark()
            val typeStartIndex = rawTokenIndex()
            // A type followed straight by a declarator list stops here, so continueScanningType
            // does not swallow the declarator name.
            if (tryScanPartialType() && !isVariableDeclarationList()) {
                continueScanningType()
            }
            // A TYPE node is completed only when the scan consumed at least one token; an empty
            // marker is dropped so no zero-width TYPE node appears.
            val typeParsed = when (rawTokenIndex()) {
                typeStartIndex -> typeMarker.drop().let { false }
                else -> typeMarker.done(CppNodes.TYPE).let { true }
            }

            val resultingType = when (typeParsed) {
                false -> null
                else -> when {
                    isVariableDeclarationList() -> {
                        continueScanVariableDeclarationList()
                        CppNodes.VARIABLE_DECLARATION_LIST
                    }
                    isOperatorStart() -> {
                        continueScanOperatorDeclaration()
                        CppNodes.OPERATOR_DECLARATION
                    }
                    isFunctionOrMethodDeclarationStart() -> {
                        continueScanFunctionOrMethodDeclaration(scope)
                    }
                    else -> null
                }
            }

            when {
                // a leading decltype is kept even when nothing declarable follows it
                resultingType != null || decltypeSpecifiedReturnType -> {
                    declarationMarker.drop()

                    // This branch is empty, so consumed tokens stay part of the enclosing node
                    // whether or not the check holds.
                    if (startIndex != rawTokenIndex()) {

                    }

                    resultingType
                }
                else -> {
                    // Rolling back also discards the TYPE node completed above, leaving the
                    // builder exactly where this function began.
                    declarationMarker.rollbackTo()
                    null
                }
            }
        }
    }

    private fun PsiBuilder.isVariableDeclarationList(): Boolean =
        isNormalVariableDeclarationListElement() || isFunctionPointerStart()

    /**
     * Pure lookahead: it matches only the exact sequence "( * identifier )" and always rolls back,
     * so nothing is consumed.
     */
    private fun PsiBuilder.isFunctionPointerStart(): Boolean =
        mark().let { marker ->
            listOf(
                CppTokenTypes.LPAR,
                CppTokenTypes.MUL,
                CppTokenTypes.IDENTIFIER,
                CppTokenTypes.RPAR
            ).all { tryEatToken(it) }
                .also { marker.rollbackTo() }
        }

    /**
     * Skips any run of pointer and reference declarators with their attributes and cv-qualifiers,
     * then needs a qualified id followed by a token that can only follow a variable declarator.
     */
    private fun PsiBuilder.isNormalVariableDeclarationListElement(): Boolean {
        val marker = mark()
        while (true) {
            when (tokenType) {
                CppTokenTypes.MUL -> {
                    eatToken()
                    skipAttribute()
                    tryScanCVQualifiers()
                    continue
                }
                CppTokenTypes.AND, CppTokenTypes.ANDAND -> {
                    eatToken()
                    skipAttribute()
                    continue
                }
            }
            break
        }

        val result = when {
            !tryScanQualifiedId() -> false
            else -> when (tokenType) {
                CppTokenTypes.LBRACE,
                CppTokenTypes.LBRACKET,
                CppTokenTypes.SEMICOLON,
                CppTokenTypes.EQ,
                CppTokenTypes.COMMA -> true
                else -> false // to ensure we can continue to check for function declarations or definitions
            }
        }

        // The lookahead is always undone; only the boolean result escapes.
        marker.rollbackTo()

        return result
    }

    /**
     * Returns false without creating a node when neither an ellipsis nor an id was consumed.
     */
    private fun PsiBuilder.tryScanStructuredBindingElement(): Boolean {
        forcePsiCachesWorkaround()
        val startIndex = rawTokenIndex()
        return mark().let { marker ->
            tryEatToken(CppTokenTypes.ELLIPSIS)
            tryParseId()
            when (startIndex) {
                rawTokenIndex() -> marker.drop().let { false }
                else -> marker.done(CppNodes.VARIABLE_DECLARATION_ELEMENT).let { true }
            }
        }
    }

    private fun PsiBuilder.continueScanFunctionOrMethodDeclaration(scope: DeclarationScope): CppElementType {
        tryParseQualifiedId()
        tryParseTemplateArgs()
        tryScanCallableParametersAndBody()
        return when (scope) {
            DeclarationScope.Type -> CppNodes.METHOD_DECLARATION
            else -> CppNodes.FUNCTION_DECLARATION
        }
    }

    /**
     * Repeats because attributes, cv-qualifiers, final/override and noexcept can appear in any
     * order; the loop ends after the first pass that consumes nothing. The result is true only
     * when at least one token was consumed.
     */
    private fun PsiBuilder.tryScanTrailingQualifiersAndAttributes(): Boolean {
        forcePsiCachesWorkaround()
        val start = currentOffset
        var last = currentOffset
        while (true) {
            tryParseAttribute()
            tryScanCVQualifier()
            tryEatSoftKeywordCpp(
                CppTokenTypesExt.FINAL_KEYWORD,
                CppTokenTypesExt.OVERRIDE_KEYWORD
            )
            tryScanNoexceptSpecifier()

            // stop once a pass consumes nothing
            if (last == currentOffset) break
            forcePsiCachesWorkaround()
            last = currentOffset
        }

        return last > start
    }

    /**
     * The parenthesised argument after noexcept is optional; a bare noexcept is accepted.
     */
    private fun PsiBuilder.tryScanNoexceptSpecifier() {
        when {
            tryEatToken(CppTokenTypesExt.NOEXCEPT_KEYWORD) -> tryParseArgumentsParenthList()
        }
    }

    private fun PsiBuilder.tryScanTrailingReturnType() =
        when {
            // The type is parsed after "->" even if it fails, and the result is still true because
            // the arrow was consumed.
            tryEatToken(CppTokenTypes.DEREF) -> tryParseType().let { true }
            else -> false
        }

    /**
     * Elements are separated by commas; an element that consumes nothing gets no node, and the
     * closing semicolon is optional.
     */
    private fun PsiBuilder.continueScanVariableDeclarationList(eatSemicolon: Boolean = true) {
        do {
            forcePsiCachesWorkaround()
            val startIndex = rawTokenIndex()
            val declarationElementMarker = mark()

            scanVariableDeclarationElement()
            when (startIndex) {
                rawTokenIndex() -> declarationElementMarker.drop()
                else -> declarationElementMarker.done(CppNodes.VARIABLE_DECLARATION_ELEMENT)
            }
        } while (tryEatToken(CppTokenTypes.COMMA))
        if (eatSemicolon) tryEatToken(CppTokenTypes.SEMICOLON)
    }

    private fun PsiBuilder.scanVariableDeclarationElement() {
        val lookAheadToken = tokenType
        when {
            // A leading parenthesis is taken as a function pointer declarator; anything else is a
            // plain declarator with optional array bounds and a brace initializer.
            lookAheadToken != CppTokenTypes.LPAR -> {
                while (true) {
                    when (tokenType) {
                        CppTokenTypes.MUL -> {
                            eatToken()
                            tryParseAttribute()
                            tryScanCVQualifiers()
                            continue
                        }
                        CppTokenTypes.AND, CppTokenTypes.ANDAND -> {
                            eatToken()
                            tryParseAttribute()
                            continue
                        }
                    }
                    break
                }

                tryParseQualifiedId()
                while (tokenType == CppTokenTypes.LBRACKET) parseBracketListOfStatements()
                if (tokenType == CppTokenTypes.LBRACE) parseBlockList(DeclarationScope.Statement)
            }
            else /*lookAheadToken == CppTokenTypes.LPAR*/ -> {
                scanFunctionPointer()
            }
        }

        // An "=" initializer is parsed as one statement without error recovery, after either
        // declarator form.
        if (tokenType == CppTokenTypes.EQ) {
            eatToken()
            scanStatement(
                statementScope = DeclarationScope.Statement,
                parseIfRecovering = false
            )
        }
    }

    private fun PsiBuilder.continueScanOperatorDeclaration() {
        // Skips the operator keyword and every token up to the parameter list, so the operator
        // symbol itself is not parsed into a node.
        eatToken()
        eatUntilAny(CppTokenTypes.LPAR)
        tryParseParenthesizedParameterList()
        tryScanNoexceptSpecifier()
        tryParseAttribute()

        when {
            // "= default" or "= delete" replaces the body; any other token starts a body
            // statement.
            tokenType == CppTokenTypes.EQ -> {
                eatToken()
                tryEatAnyToken(
                    CppTokenTypes.DEFAULT_KEYWORD,
                    CppTokenTypesExt.DELETE_KEYWORD
                )
            }
            else -> {
                scanStatement(
                    statementScope = DeclarationScope.Body
                )
            }
        }

        tryEatToken(CppTokenTypes.SEMICOLON)
    }

    private fun PsiBuilder.tryScanCallableParametersAndBody() {
        tryParseParenthesizedParameterList()
        tryScanTrailingQualifiersAndAttributes()
        tryScanTrailingReturnType()
        // A closing bracket or semicolon right after the signature is consumed as the end of a
        // bodiless declaration; otherwise the body is parsed as a statement.
        when (tokenType) {
            CppTokenTypes.RBRACE,
            CppTokenTypes.RPAR,
            CppTokenTypes.RBRACKET,
            CppTokenTypes.SEMICOLON -> eatToken()
            else -> scanStatement(
                statementScope = DeclarationScope.Body
            )
        }
    }


}
