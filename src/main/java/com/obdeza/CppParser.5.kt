package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isEnumMemberTerminator
import com.obdeza.psi.tryScanCVQualifiers
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType

class CppParser : PsiParser, LightPsiParser {
    private var depth = 0

// region Classes, Enums, Constructor/Destructors
    private fun PsiBuilder.scanConstructorDeclaration(): CppElementType {
        forcePsiCachesWorkaround()

        var lastOffset = currentOffset

        // try and parse attributes while that makes progress
        while (tryParseAttribute() && lastOffset != currentOffset) {
            forcePsiCachesWorkaround()
            lastOffset = currentOffset
        }

        // scan the qualifying types up to the identifier that is followed by the parameter list
        while (tokenType == CppTokenTypes.IDENTIFIER) {
            // Only the identifier directly followed by '(' is taken as the constructor name; each
            // earlier identifier is scanned as a qualifying type such as "Outer::Inner::".
            if (nextIs(CppTokenTypes.LPAR)) {
                tryParseId()
                break
            }

            tryScanType(false)
            tryEatToken(CppTokenTypes.COLON2X)
        }

        tryParseParenthesizedParameterList()

        tryScanTrailingQualifiersAndAttributes()
        tryScanConstructorInitializerList()

        // After '=' exactly one of default, delete or an integer literal is eaten; otherwise the
        // body is scanned as a statement.
        if (tokenType == CppTokenTypes.EQ) {
            eatToken()

            // = default, = delete or = 0
            tryEatToken(CppTokenTypes.DEFAULT_KEYWORD) ||
                tryEatToken(CppTokenTypesExt.DELETE_KEYWORD) ||
                tryEatToken(CppTokenTypes.INTEGER_LITERAL)
        }
        else {
            scanStatement(scope = DeclarationScope.Body)
        }

        tryEatToken(CppTokenTypes.SEMICOLON)

        return CppNodes.CONSTRUCTOR_DECLARATION
    }

    // Scans the member initializers after ':' into a single initializer list node.
    private fun PsiBuilder.tryScanConstructorInitializerList() {
        if (!tryEatToken(CppTokenTypes.COLON)) {
            return
        }

        val nodeType = CppNodes.CLASS_INITIALIZER_LIST

        forcePsiCachesWorkaround()
        val startOffset = rawTokenIndex()

        val marker = mark()

        do {
            tryScanType()

            when (tokenType) {
                CppTokenTypes.LPAR -> {
                    tryParseArgumentsParenthList()
                }
                CppTokenTypes.LBRACE -> {
                    parseBlockList(DeclarationScope.Statement)
                }
                else -> {
                    // Any other token is eaten so each pass of the do-while advances by at least
                    // one token.
                    eatToken()
                }
            }

        } while (tryEatToken(CppTokenTypes.COMMA))

        // The marker is dropped rather than completed when the list consumed no raw tokens, so no
        // empty CLASS_INITIALIZER_LIST node is produced.
        if (startOffset == rawTokenIndex()) {
            marker.drop()
        } else {
            marker.done(nodeType)
        }
    }

    private fun PsiBuilder.scanDestructorDeclaration(): CppElementType {
        // scan the qualifying types up to the '~'
        while (true) {

            if (tokenType == CppTokenTypes.TILDE) {
                eatToken()
                break
            } else {
                tryScanType(false)
                tryEatToken(CppTokenTypes.COLON2X)
            }
        }

        tryParseId()

        tryParseParenthesizedParameterList()

        tryScanTrailingQualifiersAndAttributes()

        if (tokenType == CppTokenTypes.EQ) {
            eatToken()

            // = default, = delete or = 0
            tryEatToken(CppTokenTypes.DEFAULT_KEYWORD) ||
                tryEatToken(CppTokenTypesExt.DELETE_KEYWORD) ||
                tryEatToken(CppTokenTypes.INTEGER_LITERAL)
        }
        else {
            scanStatement(scope = DeclarationScope.Body)
        }

        tryEatToken(CppTokenTypes.SEMICOLON)

        return CppNodes.DESTRUCTOR_DECLARATION
    }

    private fun PsiBuilder.scanEnumOrEnumClass(): CppElementType {
        eatToken()

        // optional class specifier
        tryEatToken(CppTokenTypes.CLASS_KEYWORD)

        tryScanAttributes()
        tryParseId()

        // The ': type' after the name is the enum's underlying type, as in "enum class E : int".
        if (tokenType == CppTokenTypes.COLON) {
            eatToken()

            tryParseType()
        }

        tryParseBlockList { scanEnumCases() }

        tryScanPostTypeBindings()

        tryEatToken(CppTokenTypes.SEMICOLON)

        return CppNodes.ENUM_DECLARATION
    }

    private fun PsiBuilder.scanEnumCases() {
        // C++ enums can be badly broken, so ensure something is done here to prevent an infinite loop
        //
        // example …
        //   enum icu_sk
        //   {
        //       /*20204*/ U_HANT_SCRIPT;
        //       /*90510*/ U_ADLAM_SCRIPT;
        //   }

        if (tokenType == CppTokenTypes.RBRACE) {
            return
        }

        // only enter if our token is a valid enum token
        while (tokenType != CppTokenTypes.RBRACE) {
            when {
                tokenType == CppTokenTypes.IDENTIFIER || tokenType == CppTokenTypes.COMMA || tokenType == CppTokenTypes.SEMICOLON -> {
                    // parse the first case here, the loop below handles the rest
                    parseEnumCase()
                    break
                }
                // A stray token before the first case is skipped up to the next identifier,
                // separator or closing brace; reaching '}' or end of input abandons the list so
                // the enclosing block can recover.
                skipBadEnumMemberListTokens(CppTokenTypes.IDENTIFIER) == PostSkipAction.Continue -> continue
                else -> return
            }
        }

        while (tokenType != CppTokenTypes.RBRACE) {
            when {
                tokenType == CppTokenTypes.IDENTIFIER || tokenType == CppTokenTypes.COMMA || tokenType == CppTokenTypes.SEMICOLON -> {
                    tryEatToken(CppTokenTypes.SEMICOLON)
                    tryEatToken(CppTokenTypes.COMMA)

                    when {
                        tokenType == CppTokenTypes.RBRACE -> break
                        tokenType == CppTokenTypes.IDENTIFIER -> parseEnumCase()
                        else -> continue
                    }

                }
                // After the first case, skipping stops at a comma so the next pass of the loop
                // eats it and starts a fresh case.
                skipBadEnumMemberListTokens(CppTokenTypes.COMMA) == PostSkipAction.Continue -> continue
                else -> return
            }
        }
    }

    private fun PsiBuilder.parseEnumCase(): Boolean {
        val nodeType = CppNodes.ENUM_CASE

        forcePsiCachesWorkaround()
        val startOffset = rawTokenIndex()
        val marker = mark()

        tryParseId()

        if (tryEatToken(CppTokenTypes.EQ)) {
            scanStatement(scope = DeclarationScope.Statement)
        }

        // eat until terminator
        while (true) {
            if (isEnumMemberTerminator(tokenType)) {
                break
            }

            eatToken()
        }

        // The marker is dropped when no token was consumed, so an empty case never yields an
        // ENUM_CASE node, and the false result tells the caller nothing moved.
        return if (startOffset == rawTokenIndex()) {
            marker.drop()
            false
        } else {
            marker.done(nodeType)
            true
        }
    }

    /**
     * Reports Continue when the current token can resume the member list, Abort when the list has
     * ended; tokens that are neither are consumed one by one.
     */
    private fun PsiBuilder.skipBadEnumMemberListTokens(expected: IElementType): PostSkipAction {
        if (tokenType == expected) {
            return PostSkipAction.Continue
        }

        while (true) {
            when (tokenType) {
                // Returning Abort on null stops the skip at end of input, where eatToken would no
                // longer advance.
                null, CppTokenTypes.RBRACE -> return PostSkipAction.Abort
                CppTokenTypes.SEMICOLON, CppTokenTypes.COMMA -> return PostSkipAction.Continue
                CppTokenTypes.IDENTIFIER -> return PostSkipAction.Continue
            }

            eatToken()
        }
    }

    private fun PsiBuilder.tryScanClassStructOrUnion(isInTypedef: Boolean = false): CppElementType? {
        val nodeType = when (tokenType) {
            CppTokenTypes.CLASS_KEYWORD -> {
                CppNodes.CLASS_DECLARATION
            }
            CppTokenTypes.STRUCT_KEYWORD -> {
                CppNodes.STRUCT_DECLARATION
            }
            CppTokenTypesExt.UNION_KEYWORD -> {
                CppNodes.UNION_DECLARATION
            }
            else -> { return null }
        }

        eatToken()
        tryScanAttributesWithAlignas()

        tryParseId()
        tryScanTemplateArgs()

        // C++ 11 - this is a soft keyword class, struct, union stuff
        tryEatSoftKeywordCpp(CppTokenTypesExt.FINAL_KEYWORD)

        tryScanBaseClassList()

        tryParseBlockList(DeclarationScope.Type)

        // Inside a typedef the declarators and ';' after the body belong to the typedef, so they
        // are left for the caller.
        if (isInTypedef) {
            return nodeType
        }

        tryScanPostTypeBindings()

        tryEatToken(CppTokenTypes.SEMICOLON)

        return nodeType
    }

    private fun PsiBuilder.tryScanBaseClassList() {
        if (!tryEatToken(CppTokenTypes.COLON)) {
            return
        }

        // access specifiers and 'virtual' in any order
        while (tryScanAccessSpecifier() || tryEatToken(CppTokenTypesExt.VIRTUAL_KEYWORD)) {
        }

        tryParseType()

        tryEatToken(CppTokenTypes.ELLIPSIS)
        // a single '[' starts a bracket list, '[[' is left alone
        if (tokenType == CppTokenTypes.LBRACKET && !nextIs(CppTokenTypes.LBRACKET)) {
            parseBracketListOrLambda()
        }

        while (tryEatToken(CppTokenTypes.COMMA)) {
            while (tryScanAccessSpecifier() || tryEatToken(CppTokenTypesExt.VIRTUAL_KEYWORD)) {
            }

            tryParseType()
        }
    }

    /**
     * Handles the trailing part of "struct S { } const s1, s2;": qualifiers and modifiers, then
     * the variable list without a leading type.
     */
    private fun PsiBuilder.tryScanPostTypeBindings() {
        tryScanCVQualifiers(this)
        tryScanDeclarationModifiers()
        continueScanVariableDeclarationList(false)
    }
//endregion
}
