package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isSwitchCaseStart
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType

class CppParser : PsiParser, LightPsiParser {
    private fun PsiBuilder.scanUsingDeclaration(): CppElementType {
        eatToken() // using
        // `using namespace X;` takes only a name; otherwise a qualified name, optionally an alias
        // `= type`.
        if (tryEatToken(CppTokenTypes.NAMESPACE_CPP_KEYWORD)) {
            tryParseId()
        } else {
            tryParseQualifiedId()
            if (tryEatToken(CppTokenTypes.EQ)) {
                tryParseType()
            }
        }
        // The semicolon is optional so a missing one still yields a using node.
        tryEatToken(CppTokenTypes.SEMICOLON)
        return CppNodes.USING_DECLARATION
    }

    private fun PsiBuilder.tryScanAccessSpecifier(): Boolean {
        return tryEatAnyToken(
            CppTokenTypes.PUBLIC_KEYWORD, CppTokenTypes.PROTECTED_KEYWORD, CppTokenTypes.PRIVATE_KEYWORD
        )
    }

    private fun PsiBuilder.isConstructorDeclarationStart(scope: DeclarationScope): Boolean {
        return checkAhead {
            // Leading attributes are skipped before looking for the name and `(`.
            whileMakingProgress { tryParseAttribute() }
            val isConstructorInType = scope == DeclarationScope.Type
                    && tokenType == CppTokenTypes.IDENTIFIER
                    && nextIs(CppTokenTypes.LPAR)
            // A constructor outside its class needs a qualified name such as `A::A(`
            val isNamespacedConstructor = scope == DeclarationScope.File && checkAhead {
                var isNamespaced = false
                var canBeConstructor = false
                while (true) {
                    if (tokenType != CppTokenTypes.IDENTIFIER) {
                        break
                    }
                    if (nextIs(CppTokenTypes.LPAR)) {
                        // The name directly before `(` counts only if at least one `::` came
                        // before it, so a plain call `f(` at file scope is not taken as a
                        // constructor.
                        canBeConstructor = isNamespaced
                        break
                    }
                    tryScanType(isQualified = false)
                    if (tokenType != CppTokenTypes.COLON2X) {
                        break
                    }
                    eatToken()
                    isNamespaced = true
                }
                canBeConstructor
            }
            isConstructorInType || isNamespacedConstructor
        }
    }

    private fun PsiBuilder.isDestructorDeclarationStart(scope: DeclarationScope): Boolean {
        return (scope == DeclarationScope.Type && checkAhead {
            tryEatToken(CppTokenTypes.TILDE)
                    && tryEatToken(CppTokenTypes.IDENTIFIER)
                    && tryEatToken(CppTokenTypes.LPAR)
        })
                ||
                (scope == DeclarationScope.File && checkAhead {
                    var canBeDestructor = false
                    while (true) {
                        if (tokenType == CppTokenTypes.TILDE) {
                            eatToken()
                            // After `::~` the name must be followed by `(`; a leading `~` with no
                            // qualifier leaves this false.
                            canBeDestructor = canBeDestructor
                                    && tokenType == CppTokenTypes.IDENTIFIER
                                    && nextIs(CppTokenTypes.LPAR)

                            break
                        }
                        if (tokenType != CppTokenTypes.IDENTIFIER) {
                            canBeDestructor = false
                            break
                        }
                        // Scans one unqualified name with optional template arguments, as in
                        // `A<T>::~A(`.
                        tryScanType(isQualified = false)
                        if (tokenType == CppTokenTypes.COLON2X) {
                            canBeDestructor = true
                            eatToken()
                        } else {
                            canBeDestructor = false
                            break
                        }
                    }
                    canBeDestructor
                })
    }

    private var depth = 0
    private val tooDeep: Boolean
        get() = depth > 200

    /**
     * Depth is counted per call and restored on both paths, so the limit of 200 bounds nesting of
     * guarded calls only while each one returns normally.
     */
    private inline fun <T> PsiBuilder.doWithStackGuard(ifTooDeep: PsiBuilder.() -> T, action: PsiBuilder.() -> T): T {
        depth++
        return if (tooDeep) {
            ifTooDeep().also {
                depth--
            }
        } else {
            action().also {
                depth--
            }
        }
    }
    private inline fun PsiBuilder.parseWithStackGuard(
        nodeType: IElementType,
        ifTooDeep: PsiBuilder.() -> Boolean,
        action: PsiBuilder.() -> Unit
    ): Boolean {
        // Past 200 nested calls the fallback runs instead of the action and no marker is opened.
        depth++
        return if (tooDeep) {
            ifTooDeep().also {
                depth--
            }
        } else {
            forcePsiCachesWorkaround()
            val pos = rawTokenIndex()
            mark().let { mark ->
                action()
                // When the action consumed no tokens the marker is dropped, so an empty node is
                // never produced; the result is still true.
                if (pos == rawTokenIndex()) {
                    mark.drop()
                } else {
                    mark.done(nodeType)
                }
                true
            }.also {
                depth--
            }
        }
    }

    // Returns the kind of statement that was scanned, or null when no statement node should be made.
    private fun PsiBuilder.scanStatementScan(
        scope: DeclarationScope,
        eatSemicolon: Boolean,
        stopAtComma: Boolean
    ): CppStatementNode? {
        if (tryParseUnambiguousStatement(scope)) {
            if (eatSemicolon) {
                tryEatToken(CppTokenTypes.SEMICOLON)
            }
            return null
        }
        var firstIteration = true
        while (true) {
            // Tracks whether a brace block has been seen, which later decides between the two
            // statement kinds.
            var hasUndoneBrace = tokenType == CppTokenTypes.LBRACE
            while (true) {
                // On the first pass only expression parts are tried, since the unambiguous
                // statement forms were already ruled out above.
                val madeProgress = if (firstIteration) {
                    firstIteration = false
                    tryScanUnambiguousExpressionPart()
                } else {
                    tryParseUnambiguousStatement(scope) || tryScanUnambiguousExpressionPart()
                }
                if (!madeProgress) {
                    break
                }
                // A brace block followed by anything but a member access closes the statement, as
                // in a lambda or initializer body ending the statement without a semicolon.
                if (tokenType != CppTokenTypes.DOT
                    && (hasUndoneBrace || previousToken() == CppTokenTypes.RBRACE)
                ) {
                    if (eatSemicolon) {
                        tryEatToken(CppTokenTypes.SEMICOLON)
                    }
                    return CppNodes.KOPS_LIKE_STATEMENT
                }
                // A nested statement that ended with its own semicolon closes the outer one as a
                // line statement.
                if (previousToken() == CppTokenTypes.SEMICOLON) {
                    return CppNodes.LINE_STATEMENT
                }
                when (tokenType) {
                    CppTokenTypes.LBRACE -> hasUndoneBrace = true
                    CppTokenTypes.SEMICOLON, CppTokenTypes.RPAR, CppTokenTypes.RBRACKET, CppTokenTypes.RBRACE -> break
                    CppTokenTypes.COMMA -> if (stopAtComma) break
                    else -> {}
                }
            }
            if (tokenType == CppTokenTypes.SEMICOLON) {
                if (eatSemicolon) {
                    eatToken()
                }
                return if (hasUndoneBrace) CppNodes.KOPS_LIKE_STATEMENT else CppNodes.LINE_STATEMENT
            }
            if (hasUndoneBrace) {
                return CppNodes.KOPS_LIKE_STATEMENT
            }
            when (tokenType) {
                CppTokenTypes.RPAR, CppTokenTypes.RBRACKET -> return null
                CppTokenTypes.COMMA -> if (stopAtComma) return null
                CppTokenTypes.RBRACE -> return CppNodes.LINE_STATEMENT
                // Inside template arguments a closing angle bracket ends the statement only when
                // it really closes the argument list, so `a > b` keeps scanning.
                CppTokenTypes.GT -> if (scope == DeclarationScope.TemplateArgs && isTemplateRBracket(false)) {
                    return CppNodes.LINE_STATEMENT
                }
                // Reaching end of input still yields a line statement, so trailing text is wrapped
                // instead of lost.
                null -> return CppNodes.LINE_STATEMENT
                else -> {}
            }
            // Any other token is consumed one at a time so the outer loop always moves forward.
            eatToken()
        }
    }

    private fun PsiBuilder.parseSwitchCaseEatUntilColon() {
        // Stops at end of input or at a closing brace, so an unterminated case label cannot eat
        // past its block.
        while (tokenType != null && tokenType != CppTokenTypes.COLON && tokenType != CppTokenTypes.RBRACE) {
            // A label such as `x:` belongs to the case expression's context, so its identifier is
            // eaten and the loop stops on its colon.
            if (tokenType == CppTokenTypes.IDENTIFIER && nextIs(CppTokenTypes.COLON)) {
                eatToken()
            } else if (isSwitchCaseStart()){
                eatToken()
            } else if (!tryParseUnambiguousStatement(DeclarationScope.Statement)
                && !tryScanUnambiguousExpressionPart()
            ) {
                eatToken()
            }
        }
    }

    private fun PsiBuilder.tryScanPartialTypeTryEatAtom(): Boolean {
        when (val tt = tokenType) {
            CppTokenTypesExt.TEMPLATE_KEYWORD -> {
                eatToken()
                tryEatToken(CppTokenTypes.IDENTIFIER)
                tryParseTemplateArgs()
            }
            CppTokenTypes.IDENTIFIER -> {
                eatToken() // name
                tryParseTemplateArgs()
            }
            else -> {
                // Builtin type keywords are the only other single-token atom; anything else
                // consumes nothing and reports false.
                if (tt !in CppTokenTypes.SIMPLE_TYPE_SPECIFIERS) return false
                eatToken() // builtin type
            }
        }
        return true
    }

    private enum class TyparType {
        Type, NonType, Template
    }
}
