package com.obdeza

import com.obdeza.CppNodes.FILE
import com.obdeza.CppNodes.FOR_LOOP
import com.obdeza.CppNodes.GOTO_LABEL
import com.obdeza.CppNodes.NAMESPACE_DECLARATION
import com.obdeza.CppNodes.PP_DIRECTIVE
import com.obdeza.CppNodes.PP_INCLUDES_LIST
import com.obdeza.CppNodes.SWITCH
import com.obdeza.CppNodes.SWITCH_CASE
import com.obdeza.CppNodes.SWITCH_CASE_STATEMENTS_BLOCK
import com.obdeza.CppNodes.WHILE_LOOP
import com.obdeza.CppTokenTypesExt.NOEXCEPT_KEYWORD
import com.obdeza.CppTokenTypesExt.TYPENAME_KEYWORD
import com.obdeza.lexer.CppPreprocessorDirectiveElementType
import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.DeclarationScope
import com.obdeza.psi.isSwitchCaseStart
import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType

class CppParser : PsiParser, LightPsiParser {

    override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
        parseLight(root, builder)
        return builder.getTreeBuilt()
    }

    override fun parseLight(root: IElementType, builder: PsiBuilder) {
        when (root) {
            FILE -> {
                val marker = builder.mark()
                // Each iteration consumes at least one token through scanNext, so this loop ends
                // at eof.
                while (!builder.eof()) scanNext(builder, DeclarationScope.File)
                marker.done(root)
            }
            else -> throw IllegalStateException("unknown root $root in parsing request")
        }
    }

    private fun scanNext(builder: PsiBuilder, scope: DeclarationScope, stopAtComma: Boolean = false) {
        val hasScanned = tryScanNext(builder, scope, stopAtComma)

        // If nothing was parsed, one token is consumed anyway so the caller's loop over the file
        // always makes progress and cannot spin on an unrecognised token.
        if (!hasScanned) {
            builder.eatToken()
        }
    }

    private fun tryScanNext(builder: PsiBuilder, scope: DeclarationScope, stopAtComma: Boolean = false): Boolean {
        if (builder.eof()) {
            return false
        }

        // eatAll is captured before the depth check so that, once nesting is too deep, the
        // remaining input is consumed in bulk instead of recursing further.
        val ifTooDeep = eatAll

        // Every exit path below must decrement depth again, which is why each return chains .also
        // { --depth }; an early return without it would leave depth permanently raised.
        ++depth

        if (tooDeep) {
            return ifTooDeep(builder).also { --depth }
        }

        return when {
            tryParseDeclaration(builder, scope) -> true
            else -> tryParseStatement(builder, stopAtComma, scope)
        }.also { --depth }
    }

    private fun tryParseStatement(
        builder: PsiBuilder,
        stopAtComma: Boolean,
        scope: DeclarationScope,
        eatSemicolon: Boolean = true
    ): Boolean {
        builder.forcePsiCachesWorkaround()
        val mark = builder.mark()

        val posBefore = builder.rawTokenIndex()

        return when (val type = scanStatement(builder, stopAtComma, scope, eatSemicolon)) {
            is CppStatementNode -> {
                // A statement node is only emitted when at least one raw token was consumed; an
                // empty marker would produce a zero-length node.
                val parsed = posBefore != builder.rawTokenIndex()

                if (parsed) {
                    mark.done(type)
                    true
                } else {
                    mark.drop()
                    false
                }
            }
            // A null result means no node type applies, but tokens may still have been eaten (for
            // example on the too-deep path), so progress is reported without wrapping them.
            null -> {
                val parsed = posBefore != builder.rawTokenIndex()
                mark.drop()
                parsed
            }
        }
    }

    private fun scanStatement(
        builder: PsiBuilder,
        stopAtComma: Boolean = true,
        scope: DeclarationScope = DeclarationScope.Body,
        eatSemicolon: Boolean = true
    ): CppStatementNode? {
        ++depth

        // Past the depth limit the rest of the statement is skipped rather than parsed, bounding
        // recursion on deeply nested input.
        if (tooDeep) {
            builder.eatToEndOfStatement()

            return null.also { --depth }
        }

        return scanStatementScan(builder, scope, eatSemicolon, stopAtComma).also { --depth }
    }

    /** @return true if the current offset advanced */
    private fun tryParseUnambiguousStatement(builder: PsiBuilder, scope: DeclarationScope): Boolean {
        builder.forcePsiCachesWorkaround()
        val init = builder.currentOffset

        when (builder.tokenType) {
            is CppPreprocessorDirectiveElementType -> parsePreprocessorDirectiveOrIncludes(
                builder
            )
            CppTokenTypes.LBRACE -> {
                parseBlockList(builder, scope)

                // noexcept

                builder.forcePsiCachesWorkaround()

                // Speculative lookahead after a block: the marker is kept only if the sequence
                // ends at a semicolon; otherwise it is rolled back so the tokens stay available to
                // the caller.
                val mark = builder.mark()
                val beforeNoexcept = builder.rawTokenIndex()
                builder.tryEatToken(NOEXCEPT_KEYWORD)

                if (builder.tokenType == CppTokenTypes.DEREF) {
                    builder.eatToken()
                    tryParseType(builder)
                }

                if (builder.tokenType == CppTokenTypes.SEMICOLON) {
                    mark.drop()

                    if (beforeNoexcept != builder.rawTokenIndex()) {
                    }
                } else {
                    mark.rollbackTo()
                }
            }
            CppTokenTypes.NAMESPACE_CPP_KEYWORD -> parseNamespace(builder)
            CppTokenTypes.IF_KEYWORD -> parseIfElse(builder)
            CppTokenTypes.SWITCH_KEYWORD -> parseKOPS(builder, SWITCH)
            CppTokenTypes.WHILE_KEYWORD -> parseKOPS(builder, WHILE_LOOP)
            CppTokenTypes.FOR_KEYWORD -> parseKOPS(builder, FOR_LOOP)
            CppTokenTypes.DO_KEYWORD -> parseDoWhile(builder)
            CppTokenTypes.TRY_KEYWORD -> parseTryCatch(builder)
            CppTokenTypes.CASE_KEYWORD, CppTokenTypes.DEFAULT_KEYWORD -> parseSwitchCase(builder)
            TYPENAME_KEYWORD -> {
                builder.eatToken()
                tryParseType(builder)
            }
            CppTokenTypes.IDENTIFIER -> {
                // An identifier directly followed by a colon is treated as a goto label; the two
                // eatToken calls consume the name and the colon.
                if (builder.nextIs(CppTokenTypes.COLON)) {
                    val type = GOTO_LABEL

                    builder.forcePsiCachesWorkaround()

                    val init2 = builder.rawTokenIndex()
                    val mark = builder.mark()

                    builder.eatToken()
                    builder.eatToken()

                    if (init2 != builder.rawTokenIndex()) mark.done(type) else mark.drop()
                }
            }
        }

        // Progress is measured by character offset here, unlike the raw token index used
        // elsewhere.
        return builder.currentOffset > init
    }

    private fun parseNamespace(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()

        val type = NAMESPACE_DECLARATION
        val init = builder.rawTokenIndex()
        val mark = builder.mark()

        builder.eatToken() // namespace

        tryParseQualifiedId(builder) // name

        tryParseBlockList(builder, DeclarationScope.File)

        return if (init != builder.rawTokenIndex()) {
            mark.done(type)
            true
        } else {
            mark.drop()
            false
        }
    }
    private fun parseSwitchCase(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()

        val type = SWITCH_CASE
        val initRawTokenIndex = builder.rawTokenIndex()
        val mark = builder.mark()

        builder.eatToken()

        when (builder.tokenType) {
            CppTokenTypes.RBRACE -> {
                // }
            }
            CppTokenTypes.COLON -> {
            }
            else -> {
                // A single token before the colon, as in case 1:, is eaten directly; anything
                // longer is consumed up to the colon.
                if (builder.nextIs(CppTokenTypes.COLON)) {
                    builder.eatToken()
                } else {
                    parseSwitchCaseEatUntilColon(builder)
                }
            }
        }

        if (builder.tryEatToken(CppTokenTypes.COLON)) {
            when {
                isSwitchCaseStart(builder) -> {
                }
                else -> {
                    builder.forcePsiCachesWorkaround()

                    val _mark = builder.mark()
                    val _initRawTokenIndex = builder.rawTokenIndex()

                    var count = 0

                    // A leading brace makes the first scanned item the braced block itself, so it
                    // is not counted as a statement; case 1: { } with nothing after it yields
                    // count 0 and no statements block.
                    if (builder.tokenType == CppTokenTypes.LBRACE) --count

                    while (tryScanNext(builder, DeclarationScope.Statement)) {
                        ++count
                        // Scanning stops at the next case or default so each label owns only its
                        // own statements.
                        if (isSwitchCaseStart(builder)) break
                    }

                    // Reaching end of file counts as having content, so trailing statements of the
                    // last case are still wrapped.
                    if (builder.eof()) ++count

                    when {
                        count == 0 -> {
                            _mark.drop()

                            if (_initRawTokenIndex != builder.rawTokenIndex()) {
                            }
                        }
                        // Even with a nonzero count, no block is emitted unless tokens were
                        // actually consumed.
                        _initRawTokenIndex == builder.rawTokenIndex() -> {
                            // no progress
                            _mark.drop()
                        }
                        else -> {
                            _mark.done(SWITCH_CASE_STATEMENTS_BLOCK)
                        }
                    }
                }
            }
        }

        return if (initRawTokenIndex != builder.rawTokenIndex()) {
            mark.done(type)
            true
        } else {
            mark.drop()
            false
        }
    }

    private fun parsePreprocessorDirectiveOrIncludes(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()

        val mark = builder.mark()
        val initRawTokenIndex = builder.rawTokenIndex()

        val type = when (builder.tokenType) {
            CppTokenTypes.INCLUDE_DIRECTIVE, CppTokenTypes.INCLUDE_NEXT_DIRECTIVE -> {
                scanIncludes(builder)
                PP_INCLUDES_LIST
            }
            else -> {
                builder.eatToNewLineCpp()
                PP_DIRECTIVE
            }
        }

        // type is never null in the when above, so in practice only the two later branches apply.
        return if (type == null) {
            mark.drop()
            initRawTokenIndex != builder.rawTokenIndex()
        } else if (initRawTokenIndex == builder.rawTokenIndex()) {
            mark.drop()
            false
        } else {
            mark.done(type)
            true
        }
    }

    private fun scanIncludes(builder: PsiBuilder) {
        // Consecutive include directives are merged into one PP_INCLUDES_LIST node; the loop stops
        // at the first token that is not an include directive.
        loop@while (true) {
            when (builder.tokenType) {
                CppTokenTypes.INCLUDE_DIRECTIVE, CppTokenTypes.INCLUDE_NEXT_DIRECTIVE -> {
                }
                else -> break@loop
            }

            builder.eatToNewLineCpp()
        }
    }

    /**
     * Shared nesting counter for the recursive scan functions; it is per parser instance, so one
     * instance must not parse two files concurrently.
     */
    private var depth = 0
}
