package com.obdeza

import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isParenthesisTerminator
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType

class CppParser: PsiParser, LightPsiParser {
    private var depth = 0

    private fun PsiBuilder.parseBracketListOfStatements(): Boolean {
        return parseWithStackGuard(CppNodes.BRACKET_LIST, { tryEatBracketsList() }) {
            eatToken() // eat [
            // The loop stops after consuming ']', but stops before a '}' so that an unbalanced '['
            // does not swallow the enclosing block's closing brace.
            while (!eof() && !(tryEatAnyToken(CppTokenTypes.RBRACKET) || tokenType == CppTokenTypes.RBRACE)) {
                // If no statement parses, one token is consumed so the loop always advances.
                if (!tryParseStatement(true, DeclarationScope.Statement, false))
                    eatToken()
            }
        }
    }

    private inline fun PsiBuilder.tryParseBlockList(action: () -> Unit): Boolean =
        if (tokenType == CppTokenTypes.LBRACE) {
            parseWithStackGuard(CppNodes.BLOCK_LIST, { tryEatBracesList() }) {
                tryEatToken(CppTokenTypes.LBRACE)
                action()
                // The closing brace is optional, so input cut off at end of file still yields a
                // node.
                tryEatToken(CppTokenTypes.RBRACE)
            }
        } else
            false

    private fun PsiBuilder.tryParseBlockList(scope: DeclarationScope) =
        if (tokenType == CppTokenTypes.LBRACE) {
            parseBlockList(scope)
            true
        } else
            false

    private fun PsiBuilder.parseBlockList(scope: DeclarationScope): Boolean {
        return parseWithStackGuard(CppNodes.BLOCK_LIST, { tryEatBracesList() }) {
            eatToken() // eat {
            // The loop ends at end of input or after consuming the closing brace.
            while (!eof() && !tryEatToken(CppTokenTypes.RBRACE)) {
                scanNext(scope, true)
                // This skips a comma that separates elements, as in an initializer list.
                tryEatToken(CppTokenTypes.COMMA)
            }
        }
    }

    private fun PsiBuilder.tryParseParenthesesList(): Boolean =
        if (tokenType == CppTokenTypes.LPAR) {
            parseParenthesesList()
            true
        } else
            false

    private inline fun PsiBuilder.tryParseParenthesesList(type: IElementType = CppNodes.PARENTHESIS_LIST, action: () -> Unit): Boolean =
        if (tokenType == CppTokenTypes.LPAR) {
            parseWithStackGuard(type, { tryEatParenthesisList() }) {
                eatToken() //(
                action()
                tryEatToken(CppTokenTypes.RPAR)
            }
        } else
            false

    private fun PsiBuilder.parseParenthesesList(): Boolean {
        return parseWithStackGuard(CppNodes.PARENTHESIS_LIST, { tryEatParenthesisList() }) {
            eatToken() // eat (
            while (!isParenthesisTerminator(tokenType))
                scanNext(DeclarationScope.Statement)
            // The loop may stop on a terminator other than ')', so the closing parenthesis is
            // consumed only when present.
            tryEatToken(CppTokenTypes.RPAR)
        }
    }

    private fun PsiBuilder.tryParseArgumentsParenthList(type: IElementType): Boolean {
        return tryParseParenthesesList(type) {
            while (!isParenthesisTerminator(tokenType))
                if (!tryParseStatement(true, DeclarationScope.Statement))
                    // A comma between arguments is consumed on its own. Any other token that
                    // starts no statement is eaten so that the loop always advances.
                    if (!tryEatToken(CppTokenTypes.COMMA))
                        eatToken()
        }
    }

}
