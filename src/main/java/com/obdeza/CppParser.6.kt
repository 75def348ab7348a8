package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser

class CppParser : PsiParser, LightPsiParser {

    private fun PsiBuilder.tryParseId(): Boolean {
        return parse(CppNodes.IDENTIFIER) { tryEatToken(CppTokenTypes.IDENTIFIER) }
    }

    private fun PsiBuilder.tryParseQualifiedId(): Boolean = parse(CppNodes.QUALIFIED_ID) { tryScanQualifiedId() }

    /**
     * Returns false without consuming anything unless the first token is an identifier, so callers
     * can try other forms.
     */
    private fun PsiBuilder.tryScanQualifiedId(): Boolean {
        if (tokenType != CppTokenTypes.IDENTIFIER) return false

        var isParsed = false
        do {
            // Only the result of the last segment is returned, because each pass overwrites the
            // previous one.
            isParsed = parse {
                tryEatToken(CppTokenTypes.IDENTIFIER)
                when (tokenType) {
                    // A segment followed by `::` produces no identifier node of its own, so it
                    // stays part of the qualifier.
                    CppTokenTypes.COLON2X -> null
                    // Template arguments followed by `::` are part of the qualifier, not a separate identifier node
                    CppTokenTypes.LT -> if (scanOrRollback { scanTemplateArgs(); tokenType == CppTokenTypes.COLON2X })
                        null
                    else
                        CppNodes.IDENTIFIER
                    else -> CppNodes.IDENTIFIER
                }
            }
        } while (tryEatToken(CppTokenTypes.COLON2X))
        return isParsed
    }

    private fun PsiBuilder.parseIfElse(): Boolean = parse(CppNodes.IF_STATEMENT) {
        eatToken()
        tryEatToken(CppTokenTypes.EXCL)
        tryEatAnyToken(CppTokenTypesExt.CONSTEXPR_KEYWORD, CppTokenTypesExt.CONSTEVAL_KEYWORD)
        tryParseArgumentsParenthList()
        // A missing then-branch is tolerated, so `if (x) else ...` still yields the else branches.
        if (tokenType != CppTokenTypes.ELSE_KEYWORD) {
            scanStatement(scope = DeclarationScope.Statement)
        }

        while (tokenType == CppTokenTypes.ELSE_KEYWORD) {
            val parsedNode = parseT {
                eatToken()
                if (tryEatToken(CppTokenTypes.IF_KEYWORD)) {
                    tryParseParenthesesList()
                    scanStatement(scope = DeclarationScope.Statement)
                    CppNodes.ELSE_IF_BRANCH
                } else {
                    scanStatement(scope = DeclarationScope.Statement)
                    CppNodes.ELSE_BRANCH
                }
            }
            // A plain `else` ends the chain, since nothing can follow it. Each `else if` keeps the
            // loop going.
            if (parsedNode == CppNodes.ELSE_BRANCH) break
        }
    }

    private fun PsiBuilder.parseDoWhile() =
        parse(CppNodes.DO_WHILE_LOOP) {
            eatToken()
            scanStatement(scope = DeclarationScope.Statement)
            // The trailing `while (...)` is optional, so an unfinished do-loop still forms one
            // node.
            if (tryEatToken(CppTokenTypes.WHILE_KEYWORD)) {
                tryParseParenthesesList()
                tryEatToken(CppTokenTypes.SEMICOLON)
            }
        }

    private fun PsiBuilder.parseTryCatch() =
        parse(CppNodes.TRY_CATCH) {
            eatToken()
            scanStatement(scope = DeclarationScope.Statement)

            // Consecutive catch clauses each become their own branch under the same try node.
            while (tokenType == CppTokenTypes.CATCH_KEYWORD) {
                parse(CppNodes.CATCH_BRANCH) {
                    eatToken()
                    tryParseParenthesizedParameterList()
                    scanStatement(scope = DeclarationScope.Statement)
                }
            }
        }


    private fun PsiBuilder.parseKOPS(node: CppKopsElement) =
        parse(node) {
            eatToken()
            tryParseParenthesesList()
            scanStatement(scope = DeclarationScope.Statement)
        }

    private fun PsiBuilder.scanConceptDeclaration(): CppElementType {
        eatToken()
        tryParseId()
        tryEatToken(CppTokenTypes.EQ)
        if (tokenType == CppTokenTypesExt.REQUIRES_KEYWORD) {
            eatToken()
            tryParseParenthesizedParameterList()
        }
        scanStatement(scope = DeclarationScope.Statement, isTopLevel = true)
        return CppNodes.CONCEPT_DECLARATION
    }

    private fun PsiBuilder.tryScanAlignas() {
        if (tryEatToken(CppTokenTypesExt.ALIGNAS_KEYWORD)) {
            // The `alignas(type)` form is tried first and rolled back on failure, so
            // `alignas(expr)` then parses as an argument list.
            if (scanOrRollback {
                    tryEatToken(CppTokenTypes.LPAR)
                    tryParseType() && tryEatToken(CppTokenTypes.RPAR)
                }) return
            tryParseArgumentsParenthList()
        }
    }

    private fun PsiBuilder.tryParseType() = parse(CppNodes.TYPE) { tryScanType() }

    private fun PsiBuilder.tryScanType(isQualified: Boolean = true): Boolean {
        forcePsiCachesWorkaround()
        val offset = currentOffset
        tryScanPartialType(isQualified)
        continueScanningType()
        // True only if at least one token was consumed, because the offset moved forward.
        return offset < currentOffset
    }
}
