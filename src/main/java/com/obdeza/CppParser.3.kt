package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser

class CppParser : PsiParser, LightPsiParser {

    private fun PsiBuilder.scanTypedefDeclaration(): CppElementType {
        eatToken()
        tryScanType()
        if (tokenType == CppTokenTypes.IDENTIFIER) {
            tryParseId()
        } else if (tokenType == CppTokenTypes.LPAR) {
            scanFunctionPointer()
        } else if (tokenType == CppTokenTypes.STRUCT_KEYWORD) {
            // Runs before taking the marker so that the marker and `rawTokenIndex()` see the same
            // builder position.
            forcePsiCachesWorkaround()
            val position = mark()
            val rawIndexBefore = rawTokenIndex()
            val tryNode = tryScanClassStructOrUnion(true)
            if (tryNode == null) {
                position.drop()
            } else {
                // A mark closed with `done` over zero raw tokens would make an empty node. So when
                // the class scan consumed nothing, the marker is dropped even if a node type came
                // back.
                if (rawIndexBefore == rawTokenIndex()) {
                    position.drop()
                } else {
                    position.done(tryNode)
                }
            }
            tryParseId()
        }
        tryEatToken(CppTokenTypes.SEMICOLON)
        return CppNodes.TYPEDEF_DECLARATION
    }

    private fun PsiBuilder.scanFunctionPointer() {
        eatToken()
        // Covers `(*name)(params)`. Every part after the opening parenthesis is optional, so a
        // partial declarator still parses.
        tryEatToken(CppTokenTypes.MUL)
        tryParseId()
        tryEatToken(CppTokenTypes.RPAR)
        tryParseParenthesizedParameterList()
    }

    private fun PsiBuilder.scanExternDeclaration(scope: DeclarationScope): CppElementType? {
        eatToken()
        // The linkage string, such as `"C"`, is optional.
        tryEatAnyToken(*CppTokenTypes.STRING_LITERALS.types)
        if (tokenType == CppTokenTypes.LBRACE) {
            parseBlockList(scope)
        } else {
            tryParseDeclaration(scope)
        }
        // No node type comes back, so an `extern` prefix adds no wrapper of its own. A braced body
        // is parsed as a block list, and anything else as a single declaration.
        return null
    }

    // static/inline/constexpr/etc
    private fun PsiBuilder.tryScanDeclarationModifiers(): Boolean {
        return whileMakingProgress {
            tryEatAnyToken(
                 CppTokenTypesExt.STATIC_KEYWORD,
                 CppTokenTypesExt.CONSTEXPR_KEYWORD,
                 CppTokenTypesExt.CONSTEVAL_KEYWORD,
                 CppTokenTypesExt.CONSTINIT_KEYWORD,
                 CppTokenTypesExt.INLINE_KEYWORD,
                 CppTokenTypesExt.FRIEND_KEYWORD,
                 CppTokenTypesExt.VIRTUAL_KEYWORD,
                 CppTokenTypesExt.MUTABLE_KEYWORD
            )
        }
    }

    private fun PsiBuilder.scanAccessSpecifier(): CppElementType {
        eatToken()
        tryEatToken(CppTokenTypes.COLON)
        return CppNodes.ACCESS_SPECIFIER
    }

    private fun PsiBuilder.scanTemplateDeclaration(): CppElementType {
        eatToken()
        tryScanTemplateParams()
        tryScanRequiresClause()
        return CppNodes.TEMPLATE_DECLARATION
    }

    private fun PsiBuilder.tryScanRequiresClause(): Boolean {
        return if (tryEatToken(CppTokenTypesExt.REQUIRES_KEYWORD)) {
            tryScanRequiresClauseExpression()
            true
        } else {
            false
        }
    }

    private fun PsiBuilder.tryScanRequiresClauseExpression() {
        if (tryScanUnambiguousExpressionPart()) {
            // Tokens are consumed only while they still fit the expression. The first token that
            // does not fit ends the requires-clause and is left for the caller.
            loop@ while (true) {
                when (tokenType) {
                    in CppTokenTypesExt.CALL_CHAIN_DELIMITERS -> {
                        // A member-access delimiter extends the expression only when a name or
                        // `template` follows it. Otherwise the clause ends before the delimiter.
                        if (nextIs(CppTokenTypes.IDENTIFIER) || nextIs(CppTokenTypesExt.TEMPLATE_KEYWORD)) {
                            tryScanUnambiguousExpressionPart()
                        } else {
                            break@loop
                        }
                    }
                    in CppTokenTypes.OPERATORS -> {
                        eatToken()
                        tryScanUnambiguousExpressionPart()
                    }
                    else -> break@loop
                }
            }
        }
    }

    private enum class TyparType {
        Type,
        NonType,
        Template
    }

    private var depth: Int = 0

    private fun PsiBuilder.isTemplateRBracket(isRBracketBeforeThis: Boolean): Boolean {
        val peeked = peekToken()
        return if (peeked == CppTokenTypes.GT) {
            // When this `>` follows another `>`, the pair is treated as closing template brackets.
            // Otherwise the answer comes from the raw token after this one: whitespace, or another
            // `>` that itself qualifies.
            isRBracketBeforeThis || run {
                val m = mark()
                // Lookahead from here may consume tokens, so the marker is always rolled back and
                // the builder position is unchanged whatever the answer.
                val result = CppTokenTypes.WHITESPACES.contains(rawLookup(1)) || isTemplateRBracket(true)
                m.rollbackTo()
                result
            }
        } else {
        // Any token that is neither `>` nor a literal, an expression keyword, `sizeof`,
        // `static_assert`, `new`, `alignof` or a cast keyword counts as a template closer.
        !CppTokenTypes.STRING_LITERALS.contains(peeked) &&
                    !CppTokenTypes.NUMERIC_LITERALS.contains(peeked)
                    && peeked !in CppTokenTypesExt.EXPRESSION_REMAPPABLE_KEYWORDS
                    && peeked != CppTokenTypesExt.SIZEOF_KEYWORD
                    && peeked != CppTokenTypesExt.STATIC_ASSERT_KEYWORD
                    && peeked != CppTokenTypesExt.NEW_KEYWORD
                    && peeked != CppTokenTypesExt.ALIGNOF_KEYWORD
                    && !CppTokenTypesExt.CAST_KEYWORDS.contains(peeked)
                    && !CppTokenTypesExt.EXPRESSION_REMAPPABLE_KEYWORDS.contains(peeked)
        }
    }

    private fun PsiBuilder.tryScanTemplateParams() {
        if (tryEatToken(CppTokenTypes.LT)) {
            // `depth` is shared by all nested template parameter lists. Every path out of this
            // branch decrements it, including the too-deep path, so the count stays balanced.
            depth++
            if (tooDeep) {
                // Once the nesting limit is reached, the rest of the input is consumed without
                // structure instead of recursing further.
                eatAll(this)
                depth--
                return
            }

            // At least one parameter is attempted even for `<>`. A missing closing `>` is
            // tolerated.
            do {
                tryParseTemplateParam()
            } while (tryEatToken(CppTokenTypes.COMMA))
            tryEatToken(CppTokenTypes.GT)

            depth--
        }
    }

    private fun PsiBuilder.tryParseTemplateParam(): Boolean {
        return parse(CppNodes.TEMPLATE_PARAM) {
            val parseType = when (tokenType) {
                CppTokenTypesExt.TYPENAME_KEYWORD -> {
                    // The scan after `typename` runs inside `checkAhead`, so these tokens only
                    // pick the parameter kind and are consumed again by the chosen scanner.
                    // `typename T` followed by `=`, `,` or `>` is a type parameter. Anything else,
                    // such as a dependent type before a name, is a non-type parameter.
                    checkAhead {
                        eatToken()
                        when {
                            tokenType == CppTokenTypes.ELLIPSIS -> TyparType.Type
                            else -> {
                                tryEatToken(CppTokenTypes.IDENTIFIER)
                                if (tokenType == CppTokenTypes.EQ || tokenType == CppTokenTypes.COMMA || tokenType == CppTokenTypes.GT) {
                                    TyparType.Type
                                } else {
                                    TyparType.NonType
                                }
                            }
                        }
                    }
                }
                CppTokenTypes.CLASS_KEYWORD -> TyparType.Type
                CppTokenTypesExt.TEMPLATE_KEYWORD -> TyparType.Template
                else -> TyparType.NonType
            }
            when (parseType) {
                TyparType.Type -> scanTypeTemplateParam()
                TyparType.NonType -> scanNonTypeTemplateParam()
                TyparType.Template -> scanTemplateTemplateParam()
            }
        }
    }

    private fun PsiBuilder.scanTypeTemplateParam() {
        eatToken() // typename | class
        tryEatToken(CppTokenTypes.ELLIPSIS)
        parse(CppNodes.IDENTIFIER) {
            tryEatToken(CppTokenTypes.IDENTIFIER)
        }
        if (tryEatToken(CppTokenTypes.EQ)) {
            tryParseType()
        }
    }

    private fun PsiBuilder.scanNonTypeTemplateParam() {
        tryParseType()
        tryEatToken(CppTokenTypes.ELLIPSIS)
        parse(CppNodes.IDENTIFIER) {
            tryEatToken(CppTokenTypes.IDENTIFIER)
        }
        if (tryEatToken(CppTokenTypes.EQ)) {
            // A default value for a non-type parameter is parsed as a statement in
            // template-argument scope, so that a `>` can end it.
            scanStatement(scope = DeclarationScope.TemplateArgs)
        }
    }

    private fun PsiBuilder.scanTemplateTemplateParam() {
        eatToken() // template
        tryScanTemplateParams()
        tryEatAnyToken(CppTokenTypes.CLASS_KEYWORD, CppTokenTypesExt.TYPENAME_KEYWORD)
        tryEatToken(CppTokenTypes.ELLIPSIS)
        parse(CppNodes.IDENTIFIER) {
            tryEatToken(CppTokenTypes.IDENTIFIER)
        }
        if (tryEatToken(CppTokenTypes.EQ)) {
            tryParseType()
        }
    }

}
