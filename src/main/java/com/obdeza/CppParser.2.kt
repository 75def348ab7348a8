package com.obdeza

import com.obdeza.CppNodes.CALL_ARGS_LIST
import com.obdeza.CppNodes.FIELD_USAGE
import com.obdeza.CppNodes.FUNCTION_USAGE
import com.obdeza.CppNodes.LAMBDA_EXPRESSION
import com.obdeza.CppNodes.STRUCTURED_BINDING_DECLARATION
import com.obdeza.CppNodes.TEMPLATE_ARGS
import com.obdeza.CppNodes.TYPE
import com.obdeza.CppTokenTypesExt.ACCESS_SPECIFIERS
import com.obdeza.CppTokenTypesExt.ALIGNOF_KEYWORD
import com.obdeza.CppTokenTypesExt.CALL_CHAIN_DELIMITERS
import com.obdeza.CppTokenTypesExt.CAST_KEYWORDS
import com.obdeza.CppTokenTypesExt.CONCEPT_KEYWORD
import com.obdeza.CppTokenTypesExt.EXPLICIT_KEYWORD
import com.obdeza.CppTokenTypesExt.EXPRESSION_REMAPPABLE_KEYWORDS
import com.obdeza.CppTokenTypesExt.EXTERN_KEYWORD
import com.obdeza.CppTokenTypesExt.NEW_KEYWORD
import com.obdeza.CppTokenTypesExt.SIZEOF_KEYWORD
import com.obdeza.CppTokenTypesExt.STATIC_ASSERT_KEYWORD
import com.obdeza.CppTokenTypesExt.TEMPLATE_KEYWORD
import com.obdeza.CppTokenTypesExt.UNION_KEYWORD
import com.obdeza.CppTokenTypesExt.USING_KEYWORD
import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes.Companion.AND
import com.obdeza.lexer.CppTokenTypes.Companion.ANDAND
import com.obdeza.lexer.CppTokenTypes.Companion.AUTO_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.CLASS_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.COLON2X
import com.obdeza.lexer.CppTokenTypes.Companion.COMMA
import com.obdeza.lexer.CppTokenTypes.Companion.DEREF
import com.obdeza.lexer.CppTokenTypes.Companion.DOT
import com.obdeza.lexer.CppTokenTypes.Companion.ENUM_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.EQ
import com.obdeza.lexer.CppTokenTypes.Companion.GT
import com.obdeza.lexer.CppTokenTypes.Companion.IDENTIFIER
import com.obdeza.lexer.CppTokenTypes.Companion.LBRACKET
import com.obdeza.lexer.CppTokenTypes.Companion.LPAR
import com.obdeza.lexer.CppTokenTypes.Companion.LT
import com.obdeza.lexer.CppTokenTypes.Companion.NUMERIC_LITERALS
import com.obdeza.lexer.CppTokenTypes.Companion.RBRACKET
import com.obdeza.lexer.CppTokenTypes.Companion.RPAR
import com.obdeza.lexer.CppTokenTypes.Companion.STRING_LITERALS
import com.obdeza.lexer.CppTokenTypes.Companion.STRUCT_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.TILDE
import com.obdeza.lexer.CppTokenTypes.Companion.TYPEDEF_KEYWORD
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isStructuredBindingStart
import com.obdeza.psi.isTemplateBracketsTerminator
import com.obdeza.psi.tryScanCVQualifiers
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser

public class CppParser : PsiParser, LightPsiParser {

    // Current nesting level, used to stop recursion on deeply nested input.
    private var depth = 0

    /**
     * Returns true only when some expression part was consumed; false means the current token was
     * left untouched for the caller.
     */
    private fun PsiBuilder.tryScanUnambiguousExpressionPart(): Boolean {
        when (tokenType) {
            in STRING_LITERALS, in NUMERIC_LITERALS -> eatToken()
            in EXPRESSION_REMAPPABLE_KEYWORDS -> eatToken()
            IDENTIFIER -> {
                // An identifier followed by LPAR or LT becomes a function usage; otherwise it is
                // eaten as a bare identifier.
                if (!tryScanCall()) {
                    tryEatToken(IDENTIFIER)
                }
            }
            in CALL_CHAIN_DELIMITERS -> {
                // A delimiter starts a call chain only when a name or the template keyword
                // follows; otherwise the expression part ends here with false.
                if (nextIs(IDENTIFIER)
                    || nextIs(TEMPLATE_KEYWORD)
                ) {
                    scanCallChain()
                } else {
                    return false
                }
            }
            LBRACKET -> parseBracketListOrLambda()
            LPAR -> tryParseParenthesesList()
            NEW_KEYWORD -> scanNewExpression()
            SIZEOF_KEYWORD, STATIC_ASSERT_KEYWORD -> {
                eatToken()
                tryParseArgumentsParenthList()
            }
            ALIGNOF_KEYWORD -> {
                eatToken()
                tryEatToken(LPAR)
                tryParseType()
                tryEatToken(RPAR)
            }
            in CAST_KEYWORDS -> {
                eatToken()
                tryEatToken(LT)
                tryParseType()
                tryEatToken(GT)
                tryParseArgumentsParenthList()
            }
            else -> return false
        }
        return true
    }

    private fun PsiBuilder.scanNewExpression() {
        eatToken()
        tryParseType()
        tryParseArgumentsParenthList()
    }

    private fun PsiBuilder.parseBracketListOrLambda() {
        tryParse(LAMBDA_EXPRESSION) {
            parseBracketListOfStatements()
            forcePsiCachesWorkaround()
            // Offset taken after the bracket list, so the lambda check below looks only at what
            // follows it.
            val cur = currentOffset
            tryParseTemplateArgs()
            tryScanAttributes()
            tryParseParenthesizedParameterList()
            tryScanDeclarationModifiers()
            tryScanNoexceptSpecifier()
            tryScanAttributes()
            tryScanTrailingReturnType()
            tryParseBlockList(DeclarationScope.Statement)

            // Only a lambda if something followed the bracket list.
            when {
                // A lone bracket list such as [a, b] adds nothing after this offset, so the lambda
                // parse is rolled back and the brackets stay a plain list.
                currentOffset > cur -> true
                else -> false
            }
        }
    }

    private fun PsiBuilder.scanCallChain() {
        // Each DOT, DEREF or COLON2X must be followed by a call or a member, so a.b->c() gives one
        // field usage and one function usage.
        while (tryEatAnyToken(DOT, DEREF, COLON2X)) {
            if (!tryScanCall()) {
                parse(FIELD_USAGE) {
                    eatToken()
                }
            }
        }
    }

    private fun PsiBuilder.tryScanCall(): Boolean {
        // An optional template keyword is eaten first, so "x.template f<T>()" and "x.f<T>()" are
        // handled the same way.
        tryEatToken(TEMPLATE_KEYWORD)
        // The token after the identifier decides the call: LPAR gives a call, LT gives a templated
        // call, and anything else leaves the identifier unconsumed and returns false.
        when (peekToken()) {
            LPAR -> {
                parse(FUNCTION_USAGE) {
                    eatToken()
                }
                tryParseArgumentsParenthList(CALL_ARGS_LIST)
            }
            LT -> {
                parse(FUNCTION_USAGE) {
                    eatToken()
                }
                scanTemplateArgs()
                tryParseArgumentsParenthList(CALL_ARGS_LIST)
            }
            else -> {
                return false
            }
        }
        return true
    }

    private fun PsiBuilder.tryParseTemplateArgs(): Boolean {
        return parse(TEMPLATE_ARGS) {
            tryScanTemplateArgs()
        }
    }

    private fun PsiBuilder.tryScanTemplateArgs(): Boolean {
        return when (tokenType) {
            LT -> {
                scanTemplateArgs();
                true
            }
            else -> false
        }
    }

    private fun PsiBuilder.scanTemplateArgs() {
        eatToken()
        // Counted per template argument list, so nested lists like A<B<C>> raise the depth once
        // per level; each exit path below lowers it again.
        depth++
        if (tooDeep) {
            // Past the depth limit the rest of the list is skipped up to its matching GT and not
            // parsed, which keeps recursion bounded.
            eatToClosingBrace(LT, GT)
            depth--
            return
        }
        // Stops at the closing bracket or another terminator; any token that is neither a
        // statement nor a comma is eaten, so every pass of the loop moves forward.
        while (!tokenType.isTemplateBracketsTerminator) {
            if (tryParseStatement(optional = true, scope = DeclarationScope.TemplateArgs)) {
                continue
            }
            if (tryEatToken(COMMA)) {
                continue
            }
            eatToken()
        }
        tryEatToken(GT)
        depth--
    }

    private fun PsiBuilder.tryParseDeclaration(scope: DeclarationScope): Boolean {
        // Attributes are scanned outside the declaration node, and attributes alone still count as
        // a match in the result.
        val attributed = tryScanAttributes()
        val declared = parse {
            // Access specifiers and templates are not expected after modifiers.
            val hasModifiers = tryScanDeclarationModifiers()
            when {
                tokenType == CONCEPT_KEYWORD -> scanConceptDeclaration()
                tokenType == USING_KEYWORD -> scanUsingDeclaration()
                tokenType == TYPEDEF_KEYWORD -> scanTypedefDeclaration()
                isConstructorDeclarationStart(scope) -> scanConstructorDeclaration()
                isDestructorDeclarationStart(scope) -> scanDestructorDeclaration()
                // Inside a type scope, a leading TILDE is read as a destructor even when the
                // destructor-start check above did not match.
                scope == DeclarationScope.Type && tokenType == TILDE -> scanDestructorDeclaration()
                tokenType == EXPLICIT_KEYWORD -> scanExplicitConstructorOrOperator()
                tokenType == ENUM_KEYWORD -> scanEnumOrEnumClass()
                tokenType == CLASS_KEYWORD || tokenType == STRUCT_KEYWORD || tokenType == UNION_KEYWORD ->
                    tryScanClassStructOrUnion()
                else -> {
                    when {
                        // Access specifiers and template heads are accepted only when no modifiers
                        // came before them.
                        !hasModifiers && tokenType in ACCESS_SPECIFIERS -> scanAccessSpecifier()
                        !hasModifiers && tokenType == TEMPLATE_KEYWORD -> scanTemplateDeclaration()
                        tokenType == EXTERN_KEYWORD -> scanExternDeclaration(scope)
                        isStructuredBindingStart() -> scanStructuredBindingDeclaration()
                        else -> tryScanVariableFunctionOrOperatorDeclaration(scope)
                    }
                }
            }
        }
        return attributed || declared
    }

    private fun PsiBuilder.scanStructuredBindingDeclaration(): CppElementType {
        // Cv-qualifiers, auto and an optional & or && make up the type node, as in "const auto&
        // [a, b] = p;".
        parse(TYPE) {
            tryScanCVQualifiers()
            tryEatToken(AUTO_KEYWORD)
            tryEatAnyToken(AND, ANDAND)
        }
        tryEatToken(LBRACKET)
        // Elements are read until no comma follows; a do-while means at least one element is
        // attempted, even for empty brackets.
        do {
            tryScanStructuredBindingElement()
        } while (tryEatToken(COMMA))
        tryEatToken(RBRACKET)
        tryEatToken(EQ)
        // The initializer after EQ is parsed as a statement, so it also consumes the trailing part
        // of the declaration.
        scanStatement(scope = DeclarationScope.Statement)
        return STRUCTURED_BINDING_DECLARATION
    }
}
