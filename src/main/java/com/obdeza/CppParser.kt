/*
 * Builds a C++ syntax tree with PsiBuilder markers, using recursive descent with lookahead and
 * rollback. parseLight wraps the whole input in a FILE node and calls scanNext until eof; scanNext
 * tries a declaration, then a statement, and otherwise eats one token, so parsing always moves
 * forward. Blocks, parentheses, brackets and template arguments call scanNext or tryParseStatement
 * again. The shared depth counter rises on entry and falls on exit, and once it passes 200 these
 * methods consume input in bulk instead of recursing. Most helpers record rawTokenIndex or
 * currentOffset first and close their marker only if the position moved; otherwise they drop it,
 * so no empty nodes appear.
 */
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
import com.obdeza.psi.isStructuredBindingStart
import com.obdeza.psi.isTemplateBracketsTerminator
import com.obdeza.psi.tryScanCVQualifiers
import com.obdeza.psi.isFunctionOrMethodDeclarationStart
import com.obdeza.psi.isOperatorStart
import com.obdeza.psi.skipAttribute
import com.obdeza.psi.tryScanCVQualifier
import com.obdeza.psi.isEnumMemberTerminator
import com.obdeza.CppNodes.ATTRIBUTE
import com.obdeza.CppNodes.PARAMETER_DECLARATION
import com.obdeza.CppTokenTypesExt.ALIGNAS_KEYWORD
import com.obdeza.CppTokenTypesExt.DECLTYPE_KEYWORD
import com.obdeza.CppTokenTypesExt.FINAL_KEYWORD
import com.obdeza.CppTokenTypesExt.INTEGRAL_TYPE_MODIFIERS
import com.obdeza.lexer.CppTokenTypes.Companion.CHAR_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.COLON
import com.obdeza.lexer.CppTokenTypes.Companion.ELLIPSIS
import com.obdeza.lexer.CppTokenTypes.Companion.EXCLEQ
import com.obdeza.lexer.CppTokenTypes.Companion.INT_KEYWORD
import com.obdeza.lexer.CppTokenTypes.Companion.MUL
import com.obdeza.psi.isParenthesisTerminator

/**
 * Implements both PsiParser and LightPsiParser. parse only delegates to parseLight and then
 * returns getTreeBuilt, so all grammar work lives in parseLight and the private helpers below. The
 * depth field is instance state that every nested call reads and updates.
 */
class CppParser : PsiParser, LightPsiParser {

    override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
        parseLight(root, builder)
        return builder.getTreeBuilt()
    }

    /**
     * FILE is the only accepted root, and any other element type throws IllegalStateException. The
     * loop cannot stall because scanNext eats a token whenever nothing was scanned. The single
     * FILE marker therefore spans every token up to eof.
     */
    override fun parseLight(root: IElementType, builder: PsiBuilder) {
        when (root) {
            FILE -> {
                val marker = builder.mark()
                while (!builder.eof()) scanNext(builder, DeclarationScope.File)
                marker.done(root)
            }
            else -> throw IllegalStateException("unknown root $root in parsing request")
        }
    }

    /**
     * Keeps the callers' loops moving forward. When tryScanNext reports that nothing was scanned,
     * one token is eaten as it is and is not wrapped in any node. stopAtComma is passed through so
     * that parseBlockList can end an item at a separating comma.
     */
    private fun scanNext(builder: PsiBuilder, scope: DeclarationScope, stopAtComma: Boolean = false) {
        val hasScanned = tryScanNext(builder, scope, stopAtComma)

        if (!hasScanned) {
            builder.eatToken()
        }
    }

    private fun tryScanNext(builder: PsiBuilder, scope: DeclarationScope, stopAtComma: Boolean = false): Boolean {
        if (builder.eof()) {
            return false
        }

        // Each return path below undoes this increment with also, so depth always matches the
        // number of currently open guarded calls.
        ++depth

        // Once nesting is too deep, the remaining input is consumed in bulk instead of recursing
        // further.
        if (tooDeep) {
            return eatAll(builder).also { --depth }
        }

        // Declarations take precedence. The statement path runs only when tryParseDeclaration
        // returns false, and it starts from wherever the declaration attempt left the builder.
        return when {
            builder.tryParseDeclaration(scope) -> true
            else -> tryParseStatement(builder, stopAtComma, scope)
        }.also { --depth }
    }

    /**
     * Wraps scanStatement in a marker whose node type comes from the scan itself. A
     * CppStatementNode result becomes the node when tokens were consumed. A null result means
     * either no progress, or that the tokens already sit in nodes made inside (an if statement, a
     * block), so the marker is dropped and only progress is reported. tryParseStatement does not
     * eat a token itself when it fails.
     */
    private fun tryParseStatement(
        builder: PsiBuilder,
        stopAtComma: Boolean,
        scope: DeclarationScope,
        eatSemicolon: Boolean = true
    ): Boolean {
        builder.forcePsiCachesWorkaround()
        val mark = builder.mark()

        val posBefore = builder.rawTokenIndex()

        return when (val type = builder.scanStatement(stopAtComma, scope, eatSemicolon)) {
            is CppStatementNode -> {
                val parsed = posBefore != builder.rawTokenIndex()

                if (parsed) {
                    mark.done(type)
                    true
                } else {
                    mark.drop()
                    false
                }
            }
            null -> {
                val parsed = posBefore != builder.rawTokenIndex()
                mark.drop()
                parsed
            }
        }
    }

    /**
     * This is the depth guard for statements: beyond the limit, eatToEndOfStatement consumes
     * tokens and null is returned, so no statement node wraps them. The default stopAtComma is
     * true here but false in tryParseStatement, so direct callers such as initializer and
     * default-value scanning end at a comma. For example, in int a = 1, b the initializer stops
     * before the comma.
     */
    private fun PsiBuilder.scanStatement(
        stopAtComma: Boolean = true,
        scope: DeclarationScope = DeclarationScope.Body,
        eatSemicolon: Boolean = true
    ): CppStatementNode? {
        ++depth

        if (tooDeep) {
            eatToEndOfStatement()

            return null.also { --depth }
        }

        return scanStatementBody(scope, eatSemicolon, stopAtComma).also { --depth }
    }

    /** @return true if the current offset advanced */
    private fun tryParseUnambiguousStatement(builder: PsiBuilder, scope: DeclarationScope): Boolean {
        builder.forcePsiCachesWorkaround()
        val init = builder.currentOffset

        // Dispatches on the first token to constructs whose shape is clear without expression
        // guesswork. A token not listed leaves the offset unchanged, so the method returns false
        // and scanStatementBody falls back to expression scanning.
        when (builder.tokenType) {
            is CppPreprocessorDirectiveElementType -> parsePreprocessorDirectiveOrIncludes(
                builder
            )
            CppTokenTypes.LBRACE -> {
                builder.parseBlockList(scope)

                // noexcept

                builder.forcePsiCachesWorkaround()

                // After a braced block, an optional noexcept and an optional -> Type are kept only
                // if a ';' follows them; otherwise the lookahead rolls back to just after the '}'.
                // For { } noexcept -> int ; everything up to the ';' stays consumed. For { }
                // noexcept foo the builder returns to noexcept.
                val mark = builder.mark()
                builder.tryEatToken(NOEXCEPT_KEYWORD)

                if (builder.tokenType == CppTokenTypes.DEREF) {
                    builder.eatToken()
                    builder.tryParseType()
                }

                if (builder.tokenType == CppTokenTypes.SEMICOLON) {
                    mark.drop()
                } else {
                    mark.rollbackTo()
                }
            }
            CppTokenTypes.NAMESPACE_CPP_KEYWORD -> parseNamespace(builder)
            CppTokenTypes.IF_KEYWORD -> builder.parseIfElse()
            // switch, while and for share one shape (keyword, parenthesised header, one body
            // statement) and differ only in the node type passed in.
            CppTokenTypes.SWITCH_KEYWORD -> builder.parseKOPS(SWITCH)
            CppTokenTypes.WHILE_KEYWORD -> builder.parseKOPS(WHILE_LOOP)
            CppTokenTypes.FOR_KEYWORD -> builder.parseKOPS(FOR_LOOP)
            CppTokenTypes.DO_KEYWORD -> builder.parseDoWhile()
            CppTokenTypes.TRY_KEYWORD -> builder.parseTryCatch()
            // A case or default label, together with the statements under it, becomes one
            // SWITCH_CASE node.
            CppTokenTypes.CASE_KEYWORD, CppTokenTypes.DEFAULT_KEYWORD -> parseSwitchCase(builder)
            // A leading typename is eaten and the rest becomes a TYPE node, as in typename
            // T::value_type x.
            TYPENAME_KEYWORD -> {
                builder.eatToken()
                builder.tryParseType()
            }
            CppTokenTypes.IDENTIFIER -> {
                // An identifier immediately followed by ':' becomes a two-token GOTO_LABEL, such
                // as retry:. Any other identifier is left alone here, so the result is false and
                // expression scanning takes over.
                if (builder.nextIs(CppTokenTypes.COLON)) {
                    builder.forcePsiCachesWorkaround()

                    val labelStartIndex = builder.rawTokenIndex()
                    val mark = builder.mark()

                    builder.eatToken()
                    builder.eatToken()

                    if (labelStartIndex != builder.rawTokenIndex()) mark.done(GOTO_LABEL) else mark.drop()
                }
            }
        }

        // Text offsets are compared, so the result reports whether any token text was consumed by
        // the branch taken.
        return builder.currentOffset > init
    }

    /**
     * Consumes namespace, an optional qualified name (nested a::b works) and an optional brace
     * block whose members are parsed at File scope. Anonymous namespaces simply have no name.
     * NAMESPACE_DECLARATION is closed whenever anything was consumed.
     */
    private fun parseNamespace(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()

        val init = builder.rawTokenIndex()
        val mark = builder.mark()

        builder.eatToken() // namespace

        builder.tryParseQualifiedId() // name

        builder.tryParseBlockList(DeclarationScope.File)

        return if (init != builder.rawTokenIndex()) {
            mark.done(NAMESPACE_DECLARATION)
            true
        } else {
            mark.drop()
            false
        }
    }
    /**
     * Parses one label plus the statements that follow it. After the keyword, a '}' or ':' needs
     * nothing more. A single token directly before ':' is eaten alone, as in case 3:. A longer
     * expression goes through parseSwitchCaseEatUntilColon, as in case A::B + 1:.
     */
    private fun parseSwitchCase(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()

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
                // The one-token shortcut keeps a simple value from being read by the statement
                // machinery, which could otherwise take an identifier plus ':' as a goto label.
                if (builder.nextIs(CppTokenTypes.COLON)) {
                    builder.eatToken()
                } else {
                    builder.parseSwitchCaseEatUntilColon()
                }
            }
        }

        if (builder.tryEatToken(CppTokenTypes.COLON)) {
            when {
                // When another label follows at once (case 1: case 2:), this label gets no
                // statements block. The next label is parsed by the caller's loop.
                builder.isSwitchCaseStart() -> {
                }
                else -> {
                    builder.forcePsiCachesWorkaround()

                    val statementsMark = builder.mark()
                    val statementsStartIndex = builder.rawTokenIndex()

                    var count = 0

                    // count starts at -1 when the body opens with '{'. A body that is only one
                    // braced block then ends at 0, and the wrapper is dropped, leaving the
                    // BLOCK_LIST as a direct child. Example: for case 1: { f(); } followed by case
                    // 2:, count goes from -1 to 0, so no SWITCH_CASE_STATEMENTS_BLOCK is made.
                    // Reaching eof adds one back, so a braced body at the end of input is still
                    // wrapped.
                    if (builder.tokenType == CppTokenTypes.LBRACE) --count

                    // Each successful scan counts as one item, and the loop leaves early at the
                    // next case or default label, so statements never spill into the following
                    // label.
                    while (tryScanNext(builder, DeclarationScope.Statement)) {
                        ++count
                        if (builder.isSwitchCaseStart()) break
                    }

                    if (builder.eof()) ++count

                    when {
                        count == 0 -> {
                            statementsMark.drop()
                        }
                        statementsStartIndex == builder.rawTokenIndex() -> {
                            // no progress
                            statementsMark.drop()
                        }
                        else -> {
                            statementsMark.done(SWITCH_CASE_STATEMENTS_BLOCK)
                        }
                    }
                }
            }
        }

        return if (initRawTokenIndex != builder.rawTokenIndex()) {
            mark.done(SWITCH_CASE)
            true
        } else {
            mark.drop()
            false
        }
    }

    /**
     * Consecutive #include and #include_next directives are grouped into one PP_INCLUDES_LIST
     * node. Any other directive becomes a PP_DIRECTIVE covering what eatToNewLineCpp consumes. No
     * node is made if nothing was eaten.
     */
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

        return if (initRawTokenIndex == builder.rawTokenIndex()) {
            mark.drop()
            false
        } else {
            mark.done(type)
            true
        }
    }

    /**
     * The loop continues only while the current token is an include-type directive, and each one
     * is consumed with eatToNewLineCpp. The first token of any other type ends the group without
     * being eaten.
     */
    private fun scanIncludes(builder: PsiBuilder) {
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
     * Recursion depth shared by every guarded method in the class. Each increment is paired with a
     * decrement on that method's return paths, and tooDeep compares the counter against 200.
     */
    private var depth = 0

    /**
     * Consumes one operand-like piece whose kind is clear from its first token and reports whether
     * it did. Operators are not handled here; scanStatementBody eats them between parts. An
     * identifier goes through tryScanCall, which makes a FUNCTION_USAGE with arguments when
     * peekToken reports '(' or '<'. Otherwise the identifier is eaten plainly.
     */
    private fun PsiBuilder.tryScanUnambiguousExpressionPart(): Boolean {
        when (tokenType) {
            in STRING_LITERALS, in NUMERIC_LITERALS -> eatToken()
            in EXPRESSION_REMAPPABLE_KEYWORDS -> eatToken()
            IDENTIFIER -> {
                if (!tryScanCall()) {
                    tryEatToken(IDENTIFIER)
                }
            }
            in CALL_CHAIN_DELIMITERS -> {
                // A delimiter from CALL_CHAIN_DELIMITERS starts a chain only when a name or
                // template keyword follows. Otherwise false is returned and the caller treats the
                // delimiter as an ordinary token.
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
            // alignof takes a type, not an expression, so the parentheses are eaten by hand around
            // a TYPE node rather than parsed as an argument list.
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

    /**
     * Parses new T(args) as the keyword, a TYPE node and an optional parenthesised argument list.
     */
    private fun PsiBuilder.scanNewExpression() {
        eatToken()
        tryParseType()
        tryParseArgumentsParenthList()
    }

    /**
     * The '[...]' is always parsed as a BRACKET_LIST, followed by the optional lambda pieces. The
     * block returns true only if something past the brackets was consumed, and that result decides
     * whether tryParse keeps LAMBDA_EXPRESSION. So arr[i] stays a bare bracket list, while [&](int
     * x) { } becomes a lambda.
     */
    private fun PsiBuilder.parseBracketListOrLambda() {
        tryParse(LAMBDA_EXPRESSION) {
            parseBracketListOfStatements()
            forcePsiCachesWorkaround()
            val cur = currentOffset
            tryParseTemplateArgs()
            tryScanAttributes(this)
            tryParseParenthesizedParameterList(this)
            tryScanDeclarationModifiers()
            tryScanNoexceptSpecifier()
            tryScanAttributes(this)
            tryScanTrailingReturnType()
            tryParseBlockList(DeclarationScope.Statement)

            // Only a lambda if something followed the bracket list.
            when {
                currentOffset > cur -> true
                else -> false
            }
        }
    }

    /**
     * After each '.', '->' or '::', either a call is scanned or one token is wrapped as
     * FIELD_USAGE. For a.b, the b becomes FIELD_USAGE. The loop ends at the first token that is
     * not one of these three delimiters.
     */
    private fun PsiBuilder.scanCallChain() {
        while (tryEatAnyToken(DOT, DEREF, COLON2X)) {
            if (!tryScanCall()) {
                parse(FIELD_USAGE) {
                    eatToken()
                }
            }
        }
    }

    /**
     * A leading template keyword, as in x.template f<T>(), is eaten even when no call follows.
     * With '<', the template arguments are scanned before the optional argument list, so f<int>
     * without parentheses still returns true.
     */
    private fun PsiBuilder.tryScanCall(): Boolean {
        tryEatToken(TEMPLATE_KEYWORD)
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
                scanTemplateArgs()
                true
            }
            else -> false
        }
    }

    /**
     * Eats '<' and then scans each argument as a statement in TemplateArgs scope, where
     * scanStatementBody can end at a closing '>'. Separating commas are eaten, and any other token
     * that starts nothing is eaten on its own so the loop advances. Beyond the depth limit,
     * eatToClosingBrace with LT and GT is used instead.
     */
    private fun PsiBuilder.scanTemplateArgs() {
        eatToken()
        depth++
        if (tooDeep) {
            eatToClosingBrace(LT, GT)
            depth--
            return
        }
        while (!tokenType.isTemplateBracketsTerminator()) {
            if (tryParseStatement(this, stopAtComma = true, scope = DeclarationScope.TemplateArgs)) {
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

    /**
     * Leading attributes are scanned outside the declaration node, and their presence alone makes
     * the result true even if no declaration follows. Each branch returns the node type for parse
     * to close, or null when none applies. scanExternDeclaration returns null in every case. The
     * keyword branches are checked before the constructor and destructor lookaheads.
     */
    private fun PsiBuilder.tryParseDeclaration(scope: DeclarationScope): Boolean {
        val attributed = tryScanAttributes(this)
        val declared = parse {
            // Access specifiers and templates are not expected after modifiers.
            val hasModifiers = tryScanDeclarationModifiers()
            when {
                tokenType == CONCEPT_KEYWORD -> scanConceptDeclaration()
                tokenType == USING_KEYWORD -> scanUsingDeclaration()
                tokenType == TYPEDEF_KEYWORD -> scanTypedefDeclaration()
                isConstructorDeclarationStart(scope) -> scanConstructorDeclaration()
                isDestructorDeclarationStart(scope) -> scanDestructorDeclaration()
                // In a class body, a current '~' goes to destructor scanning even when the
                // stricter ~Name( lookahead above did not match.
                scope == DeclarationScope.Type && tokenType == TILDE -> scanDestructorDeclaration()
                tokenType == EXPLICIT_KEYWORD -> scanExplicitConstructorOrOperator()
                tokenType == ENUM_KEYWORD -> scanEnumOrEnumClass()
                tokenType == CLASS_KEYWORD || tokenType == STRUCT_KEYWORD || tokenType == UNION_KEYWORD ->
                    tryScanClassStructOrUnion()
                else -> {
                    when {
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

    /**
     * Handles forms such as const auto& [a, b] = expr;. The cv/auto/reference prefix becomes TYPE,
     * each name becomes an element node, and the initializer is scanned as a statement, which also
     * takes the ';'.
     */
    private fun PsiBuilder.scanStructuredBindingDeclaration(): CppElementType {
        parse(TYPE) {
            tryScanCVQualifiers()
            tryEatToken(AUTO_KEYWORD)
            tryEatAnyToken(AND, ANDAND)
        }
        tryEatToken(LBRACKET)
        do {
            tryScanStructuredBindingElement()
        } while (tryEatToken(COMMA))
        tryEatToken(RBRACKET)
        tryEatToken(EQ)
        scanStatement(scope = DeclarationScope.Statement)
        return STRUCTURED_BINDING_DECLARATION
    }

    /**
     * After the keyword and a scanned type, three declarator forms are handled: a plain name
     * (typedef int Id;), a function pointer (typedef void (*Fn)(int);), or a struct definition
     * followed by its alias name. The struct node is closed only if it consumed tokens.
     */
    private fun PsiBuilder.scanTypedefDeclaration(): CppElementType {
        eatToken()
        tryScanType()
        if (tokenType == CppTokenTypes.IDENTIFIER) {
            tryParseId()
        } else if (tokenType == CppTokenTypes.LPAR) {
            scanFunctionPointer()
        } else if (tokenType == CppTokenTypes.STRUCT_KEYWORD) {
            forcePsiCachesWorkaround()
            val position = mark()
            val rawIndexBefore = rawTokenIndex()
            // true tells tryScanClassStructOrUnion to stop after the body, so the name that
            // follows is read here as the typedef's own identifier rather than as a declarator.
            val tryNode = tryScanClassStructOrUnion(true)
            if (tryNode == null) {
                position.drop()
            } else {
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

    /**
     * Reads the shape (*Name)(params). The '(' is eaten unconditionally, so callers enter only
     * when '(' is the current token.
     */
    private fun PsiBuilder.scanFunctionPointer() {
        eatToken()
        tryEatToken(CppTokenTypes.MUL)
        tryParseId()
        tryEatToken(CppTokenTypes.RPAR)
        tryParseParenthesizedParameterList(this)
    }

    /**
     * extern "C" { ... } parses the block in the caller's scope, and extern with a single
     * declaration recurses into tryParseDeclaration. Returning null gives the surrounding parse no
     * node type, so the inner nodes are placed directly under the parent.
     */
    private fun PsiBuilder.scanExternDeclaration(scope: DeclarationScope): CppElementType? {
        eatToken()
        tryEatAnyToken(*CppTokenTypes.STRING_LITERALS.types)
        if (tokenType == CppTokenTypes.LBRACE) {
            parseBlockList(scope)
        } else {
            tryParseDeclaration(scope)
        }
        return null
    }

    // static/inline/constexpr/etc
    private fun PsiBuilder.tryScanDeclarationModifiers(): Boolean {
        // Any run of these keywords is eaten, in any order, such as static inline constexpr.
        // tryParseDeclaration uses the result to rule out access specifiers and template after
        // modifiers.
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

    /**
     * The colon is optional, so a specifier without it still forms an ACCESS_SPECIFIER node.
     */
    private fun PsiBuilder.scanAccessSpecifier(): CppElementType {
        eatToken()
        tryEatToken(CppTokenTypes.COLON)
        return CppNodes.ACCESS_SPECIFIER
    }

    /**
     * Only the header (template<...> plus an optional requires clause) forms TEMPLATE_DECLARATION.
     * The declaration it introduces is scanned afterwards by the caller's loop as a sibling node.
     */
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

    /**
     * A constraint is read as operands joined by tokens from OPERATORS, such as C<T> && D<T>.
     * Scanning stops at the first token that is neither such an operator nor a chain delimiter
     * followed by a name. If the first token starts no recognised part, nothing after requires is
     * consumed.
     */
    private fun PsiBuilder.tryScanRequiresClauseExpression() {
        if (tryScanUnambiguousExpressionPart()) {
            loop@ while (true) {
                when (tokenType) {
                    in CppTokenTypesExt.CALL_CHAIN_DELIMITERS -> {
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

    /**
     * The kind of template parameter, chosen by lookahead before the matching scanner runs.
     */
    private enum class TyparType {
        Type,
        NonType,
        Template
    }


    /**
     * Decides whether the current '>' closes template arguments by examining the token peekToken
     * returns. When that token is also '>', the result is true. Otherwise the result is true
     * unless it is a literal or one of the expression keywords listed, so in T<(a > 3)> the 3
     * makes the first '>' a comparison.
     */
    private fun PsiBuilder.isTemplateRBracket(isRBracketBeforeThis: Boolean): Boolean {
        val peeked = peekToken()
        return if (peeked == CppTokenTypes.GT) {
            isRBracketBeforeThis || run {
                val m = mark()
                val result = CppTokenTypes.WHITESPACES.contains(rawLookup(1)) || isTemplateRBracket(true)
                m.rollbackTo()
                result
            }
        } else {
        !CppTokenTypes.STRING_LITERALS.contains(peeked) &&
                    !CppTokenTypes.NUMERIC_LITERALS.contains(peeked)
                    && peeked !in CppTokenTypesExt.EXPRESSION_REMAPPABLE_KEYWORDS
                    && peeked != CppTokenTypesExt.SIZEOF_KEYWORD
                    && peeked != CppTokenTypesExt.STATIC_ASSERT_KEYWORD
                    && peeked != CppTokenTypesExt.NEW_KEYWORD
                    && peeked != CppTokenTypesExt.ALIGNOF_KEYWORD
                    && !CppTokenTypesExt.CAST_KEYWORDS.contains(peeked)
        }
    }

    /**
     * Parses '<', then comma-separated parameters, then '>'. The loop runs at least once, so
     * template<> passes through tryParseTemplateParam once before the '>' is eaten. Beyond the
     * depth limit, eatAll is called instead.
     */
    private fun PsiBuilder.tryScanTemplateParams() {
        if (tryEatToken(CppTokenTypes.LT)) {
            depth++
            if (tooDeep) {
                eatAll(this)
                depth--
                return
            }

            do {
                tryParseTemplateParam()
            } while (tryEatToken(CppTokenTypes.COMMA))
            tryEatToken(CppTokenTypes.GT)

            depth--
        }
    }

    /**
     * typename is ambiguous. typename T, typename... Ts and typename T = int declare type
     * parameters, while typename A::B N declares a non-type parameter of a dependent type. The
     * lookahead skips the keyword and an optional name and chooses Type when '=', ',' or '>' comes
     * next. For typename A::B N, the '::' after A gives NonType.
     */
    private fun PsiBuilder.tryParseTemplateParam(): Boolean {
        return parse(CppNodes.TEMPLATE_PARAM) {
            val parseType = when (tokenType) {
                CppTokenTypesExt.TYPENAME_KEYWORD -> {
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

    /**
     * The default is a value, so it is scanned as a statement in TemplateArgs scope, which stops
     * at a comma or at a '>' that isTemplateRBracket accepts. For template<int N = 4>, scanning
     * ends before the '>'.
     */
    private fun PsiBuilder.scanNonTypeTemplateParam() {
        tryParseType()
        tryEatToken(CppTokenTypes.ELLIPSIS)
        parse(CppNodes.IDENTIFIER) {
            tryEatToken(CppTokenTypes.IDENTIFIER)
        }
        if (tryEatToken(CppTokenTypes.EQ)) {
            scanStatement(scope = DeclarationScope.TemplateArgs)
        }
    }

    /**
     * Handles template<class> class C = Default. The inner parameter list recurses through
     * tryScanTemplateParams, and the default becomes a TYPE node.
     */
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

    /**
     * The keyword and an optional explicit(condition) list are eaten first. What follows must be a
     * constructor, checked as if inside a class, or a conversion operator. Otherwise null is
     * returned after those tokens have already been eaten.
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

    /**
     * Speculatively scans a leading TYPE, then decides by lookahead between a declarator list, an
     * operator and a function or method. If none matches and the type did not start with decltype,
     * the whole attempt rolls back, so statement parsing starts again from the first token. For
     * int a = 1, *b; the result is VARIABLE_DECLARATION_LIST with int as TYPE.
     */
    private fun PsiBuilder.tryScanVariableFunctionOrOperatorDeclaration(scope: DeclarationScope): CppElementType? {
        forcePsiCachesWorkaround()
        return mark().let { declarationMarker ->
            val decltypeSpecifiedReturnType = tokenType == CppTokenTypesExt.DECLTYPE_KEYWORD

            forcePsiCachesWorkaround()
            val typeMarker = mark()
            val typeStartIndex = rawTokenIndex()
            // When a declarator list follows directly, pointer and reference tokens are not
            // absorbed into the type. In int *a, b; the '*' belongs to a's element, so b is not
            // shown as a pointer.
            if (tryScanPartialType(this) && !isVariableDeclarationList()) {
                continueScanningType(this)
            }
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
                    // Dropping keeps the TYPE node and everything consumed, even when
                    // resultingType is null.
                    declarationMarker.drop()
                    resultingType
                }
                else -> {
                    declarationMarker.rollbackTo()
                    null
                }
            }
        }
    }

    private fun PsiBuilder.isVariableDeclarationList(): Boolean =
        isNormalVariableDeclarationListElement() || isFunctionPointerStart()

    /**
     * True only for the exact run '(' '*' name ')', as in void (*cb)(int). The check stops at the
     * first mismatch, and the marker rolls back in both cases.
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
     * Skips any '*', '&' or '&&' prefix, allowing attributes after each and cv-qualifiers after
     * '*'. It then needs a qualified name followed by '{', '[', ';', '=' or ','. For example, int
     * *const p = 0 passes, while f( does not. This is pure lookahead, and the builder is restored
     * before returning.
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

        marker.rollbackTo()

        return result
    }

    /**
     * An element is an optional pack '...' plus a name. It becomes VARIABLE_DECLARATION_ELEMENT
     * only when it consumed tokens, so a stray comma produces no empty element.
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

    /**
     * The node type depends only on scope: METHOD_DECLARATION inside a class body, and
     * FUNCTION_DECLARATION everywhere else, including out-of-class definitions such as void A::f()
     * { }.
     */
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
     * Each pass tries an attribute, one cv-qualifier, final or override, and noexcept. These can
     * therefore appear in any order and may repeat, as in const noexcept override. The result is
     * true when any pass consumed text.
     */
    private fun PsiBuilder.tryScanTrailingQualifiersAndAttributes(): Boolean {
        forcePsiCachesWorkaround()
        val start = currentOffset
        var last = currentOffset
        while (true) {
            tryParseAttribute(this)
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

    private fun PsiBuilder.tryScanNoexceptSpecifier() {
        when {
            tryEatToken(CppTokenTypesExt.NOEXCEPT_KEYWORD) -> tryParseArgumentsParenthList()
        }
    }

    /**
     * Returns true as soon as '->' is eaten, whether or not a type followed it.
     */
    private fun PsiBuilder.tryScanTrailingReturnType() =
        when {
            tryEatToken(CppTokenTypes.DEREF) -> tryParseType().let { true }
            else -> false
        }

    /**
     * Loops over comma-separated declarators and wraps each one that consumed tokens as
     * VARIABLE_DECLARATION_ELEMENT. The ';' is eaten only when eatSemicolon is true.
     * tryScanPostTypeBindings passes false, so in struct S { } a, b; the ';' is left for the class
     * scanner.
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

    /**
     * A declarator starting with '(' is read as a function pointer. Otherwise, in order: pointer
     * and reference prefixes, a qualified name, any number of '[...]' bracket lists, and a brace
     * initializer. For char *buf[16], this reads '*', buf and [16].
     */
    private fun PsiBuilder.scanVariableDeclarationElement() {
        val lookAheadToken = tokenType
        when {
            lookAheadToken != CppTokenTypes.LPAR -> {
                while (true) {
                    when (tokenType) {
                        CppTokenTypes.MUL -> {
                            eatToken()
                            tryParseAttribute(this)
                            tryScanCVQualifiers()
                            continue
                        }
                        CppTokenTypes.AND, CppTokenTypes.ANDAND -> {
                            eatToken()
                            tryParseAttribute(this)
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

        // The initializer is scanned as a statement that stops at a comma without eating it. In
        // int a = 1, b = 2; the scan ends before ',', and the list loop starts b as a new element.
        if (tokenType == CppTokenTypes.EQ) {
            eatToken()
            scanStatement(
                scope = DeclarationScope.Statement
            )
        }
    }

    /**
     * Eats the operator keyword and then everything up to the first '(' through eatUntilAny, so
     * the operator symbol is not modelled separately. After the parameters, noexcept and an
     * attribute, either = default / = delete or a body statement follows.
     */
    private fun PsiBuilder.continueScanOperatorDeclaration() {
        eatToken()
        eatUntilAny(CppTokenTypes.LPAR)
        tryParseParenthesizedParameterList(this)
        tryScanNoexceptSpecifier()
        tryParseAttribute(this)

        when {
            tokenType == CppTokenTypes.EQ -> {
                eatToken()
                tryEatAnyToken(
                    CppTokenTypes.DEFAULT_KEYWORD,
                    CppTokenTypesExt.DELETE_KEYWORD
                )
            }
            else -> {
                scanStatement(
                    scope = DeclarationScope.Body
                )
            }
        }

        tryEatToken(CppTokenTypes.SEMICOLON)
    }

    /**
     * After the parameters, trailing qualifiers and the return type, a ')', ']', '}' or ';' is
     * eaten as the end of a prototype, as in void f();. Anything else is scanned as the body
     * statement, so a '{ ... }' definition becomes a nested BLOCK_LIST.
     */
    private fun PsiBuilder.tryScanCallableParametersAndBody() {
        tryParseParenthesizedParameterList(this)
        tryScanTrailingQualifiersAndAttributes()
        tryScanTrailingReturnType()
        when (tokenType) {
            CppTokenTypes.RBRACE,
            CppTokenTypes.RPAR,
            CppTokenTypes.RBRACKET,
            CppTokenTypes.SEMICOLON -> eatToken()
            else -> scanStatement(
                scope = DeclarationScope.Body
            )
        }
    }

// region Classes, Enums, Constructor/Destructors
    private fun PsiBuilder.scanConstructorDeclaration(): CppElementType {
        forcePsiCachesWorkaround()

        var lastOffset = currentOffset

        // try and parse attributes while that makes progress
        while (tryParseAttribute(this) && lastOffset != currentOffset) {
            forcePsiCachesWorkaround()
            lastOffset = currentOffset
        }

        // scan the qualifying types up to the identifier that is followed by the parameter list
        while (tokenType == CppTokenTypes.IDENTIFIER) {
            if (nextIs(CppTokenTypes.LPAR)) {
                tryParseId()
                break
            }

            tryScanType(false)
            tryEatToken(CppTokenTypes.COLON2X)
        }

        tryParseParenthesizedParameterList(this)

        tryScanTrailingQualifiersAndAttributes()
        tryScanConstructorInitializerList()

        if (tokenType == CppTokenTypes.EQ) {
            eatToken()

            // = default, = delete or = 0
            tryEatToken(CppTokenTypes.DEFAULT_KEYWORD) ||
                tryEatToken(CppTokenTypesExt.DELETE_KEYWORD) ||
                tryEatToken(CppTokenTypes.INTEGER_LITERAL)
        }
        else {
            // Without '=', whatever follows the initializer list, usually the '{ }' body, is
            // scanned as a statement in Body scope.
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

        forcePsiCachesWorkaround()
        val startIndex = rawTokenIndex()

        val marker = mark()

        // Each initializer is a member or base name followed by (args) or {args}. Any other token
        // after the name is eaten on its own, so a malformed entry still advances. The marker
        // opens after the ':', so for : a(1), b{2} the list node spans a(1), b{2} but not the
        // colon.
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
                    eatToken()
                }
            }

        } while (tryEatToken(CppTokenTypes.COMMA))

        if (startIndex == rawTokenIndex()) {
            marker.drop()
        } else {
            marker.done(CppNodes.CLASS_INITIALIZER_LIST)
        }
    }

    /**
     * Callers route here only when a '~' lies ahead: either the lookahead in
     * isDestructorDeclarationStart matched, or '~' is the current token in a class body. The '~'
     * itself ends the qualifier loop.
     */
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

        tryParseParenthesizedParameterList(this)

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

    /**
     * Reads enum or enum class, then attributes, the name, an optional ': underlying type', and an
     * optional braced member list. Trailing declarators and ';' follow, as for classes: enum E { A
     * } e;.
     */
    private fun PsiBuilder.scanEnumOrEnumClass(): CppElementType {
        eatToken()

        // optional class specifier
        tryEatToken(CppTokenTypes.CLASS_KEYWORD)

        tryScanAttributes(this)
        tryParseId()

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
                // When a stray token comes first, tokens are skipped until a separator or
                // identifier appears, and the loop checks again. If '}' or eof is reached, the
                // method returns without making any case.
                skipBadEnumMemberListTokens(CppTokenTypes.IDENTIFIER) == PostSkipAction.Continue -> continue
                else -> return
            }
        }

        // In the second phase, a ';' and then a ',' are eaten as separators. After that, '}' ends
        // the list, an identifier starts the next case, and another separator loops again. With
        // the semicolon-separated example above, each ';' is handled here as a separator.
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
                skipBadEnumMemberListTokens(CppTokenTypes.COMMA) == PostSkipAction.Continue -> continue
                else -> return
            }
        }
    }

    /**
     * Reads a name and an optional '= value' scanned as a statement. Every token up to one
     * accepted by isEnumMemberTerminator is then swallowed into the same node. ENUM_CASE is made
     * only when something was consumed.
     */
    private fun PsiBuilder.parseEnumCase(): Boolean {
        forcePsiCachesWorkaround()
        val startIndex = rawTokenIndex()
        val marker = mark()

        tryParseId()

        if (tryEatToken(CppTokenTypes.EQ)) {
            scanStatement(scope = DeclarationScope.Statement)
        }

        // eat until terminator
        while (true) {
            if (tokenType.isEnumMemberTerminator()) {
                break
            }

            eatToken()
        }

        return if (startIndex == rawTokenIndex()) {
            marker.drop()
            false
        } else {
            marker.done(CppNodes.ENUM_CASE)
            true
        }
    }

    /**
     * Returns Continue at once when the expected token is current. Otherwise it eats tokens until
     * a ';', ',' or identifier (Continue) or a '}' or eof (Abort). This ensures the caller's loop
     * never sees the same stray token twice.
     */
    private fun PsiBuilder.skipBadEnumMemberListTokens(expected: IElementType): PostSkipAction {
        if (tokenType == expected) {
            return PostSkipAction.Continue
        }

        while (true) {
            when (tokenType) {
                null, CppTokenTypes.RBRACE -> return PostSkipAction.Abort
                CppTokenTypes.SEMICOLON, CppTokenTypes.COMMA -> return PostSkipAction.Continue
                CppTokenTypes.IDENTIFIER -> return PostSkipAction.Continue
            }

            eatToken()
        }
    }

    /**
     * The keyword picks the node type; any other token returns null without consuming anything.
     * Next come attributes and alignas, the name, specialization arguments (struct S<int>), final,
     * the base list, and the member block parsed in Type scope, where constructors and methods are
     * recognised.
     */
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
        tryScanAttributesWithAlignas(this)

        tryParseId()
        tryScanTemplateArgs()

        // C++ 11 - this is a soft keyword class, struct, union stuff
        tryEatSoftKeywordCpp(CppTokenTypesExt.FINAL_KEYWORD)

        tryScanBaseClassList()

        tryParseBlockList(DeclarationScope.Type)

        // In a typedef, scanning stops after the body, so the alias name and ';' are left for
        // scanTypedefDeclaration.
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

        // Only the first base gets the '...' and bracket-list handling. Bases after a comma get
        // just their specifiers and a TYPE node.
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
     * Handles declarators written right after a class or enum body, such as } const obj, *ptr;.
     * The ';' is left for the caller.
     */
    private fun PsiBuilder.tryScanPostTypeBindings() {
        tryScanCVQualifiers()
        tryScanDeclarationModifiers()
        continueScanVariableDeclarationList(false)
    }
//endregion

    private fun PsiBuilder.tryParseId(): Boolean {
        return parse(CppNodes.IDENTIFIER) { tryEatToken(CppTokenTypes.IDENTIFIER) }
    }

    private fun PsiBuilder.tryParseQualifiedId(): Boolean = parse(CppNodes.QUALIFIED_ID) { tryScanQualifiedId() }

    /**
     * Segments are separated by '::'. A segment becomes an IDENTIFIER node only when no '::'
     * follows it, so in a::b<int>::c only c is a node and the qualifiers stay bare tokens.
     * Template arguments are kept inside a qualifier only if '::' follows them. Otherwise
     * scanOrRollback reports false and the segment closes as IDENTIFIER before its '<'. The result
     * comes from the last segment.
     */
    private fun PsiBuilder.tryScanQualifiedId(): Boolean {
        if (tokenType != CppTokenTypes.IDENTIFIER) return false

        var isParsed = false
        do {
            isParsed = parse {
                tryEatToken(CppTokenTypes.IDENTIFIER)
                when (tokenType) {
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

    /**
     * Handles if, if constexpr, if consteval and if !consteval; the '!' is eaten before the
     * keyword test. The then-branch is skipped when else comes at once. Each else-if becomes
     * ELSE_IF_BRANCH with its own condition and body, rather than a nested IF_STATEMENT.
     */
    private fun PsiBuilder.parseIfElse(): Boolean = parse(CppNodes.IF_STATEMENT) {
        eatToken()
        tryEatToken(CppTokenTypes.EXCL)
        tryEatAnyToken(CppTokenTypesExt.CONSTEXPR_KEYWORD, CppTokenTypesExt.CONSTEVAL_KEYWORD)
        tryParseArgumentsParenthList()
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
            // A plain else ends the chain. Any following else belongs to an outer statement.
            if (parsedNode == CppNodes.ELSE_BRANCH) break
        }
    }

    /**
     * The while part and the ';' are optional, so a truncated do loop still closes DO_WHILE_LOOP.
     */
    private fun PsiBuilder.parseDoWhile() =
        parse(CppNodes.DO_WHILE_LOOP) {
            eatToken()
            scanStatement(scope = DeclarationScope.Statement)
            if (tryEatToken(CppTokenTypes.WHILE_KEYWORD)) {
                tryParseParenthesesList()
                tryEatToken(CppTokenTypes.SEMICOLON)
            }
        }

    /**
     * A try body is followed by any number of catch clauses. Each catch declaration reuses the
     * parameter list parser, so catch (const E& e) yields a PARAMETER_DECLARATION, and catch (...)
     * keeps its ellipsis inside one.
     */
    private fun PsiBuilder.parseTryCatch() =
        parse(CppNodes.TRY_CATCH) {
            eatToken()
            scanStatement(scope = DeclarationScope.Statement)

            while (tokenType == CppTokenTypes.CATCH_KEYWORD) {
                parse(CppNodes.CATCH_BRANCH) {
                    eatToken()
                    tryParseParenthesizedParameterList(this)
                    scanStatement(scope = DeclarationScope.Statement)
                }
            }
        }


    /**
     * The header is parsed by parseParenthesesList, so the parts of for (int i = 0; i < n; ++i)
     * separated by ';' are each scanned by scanNext.
     */
    private fun PsiBuilder.parseKOPS(node: CppKopsElement) =
        parse(node) {
            eatToken()
            tryParseParenthesesList()
            scanStatement(scope = DeclarationScope.Statement)
        }

    /**
     * Handles concept C = requires (T t) { ... };. The requires parameters are parsed like
     * function parameters, and the rest, including the block, becomes one statement.
     */
    private fun PsiBuilder.scanConceptDeclaration(): CppElementType {
        eatToken()
        tryParseId()
        tryEatToken(CppTokenTypes.EQ)
        if (tokenType == CppTokenTypesExt.REQUIRES_KEYWORD) {
            eatToken()
            tryParseParenthesizedParameterList(this)
        }
        scanStatement(scope = DeclarationScope.Statement)
        return CppNodes.CONCEPT_DECLARATION
    }

    /**
     * alignas(Type) is tried first. If the parentheses do not hold exactly one type,
     * scanOrRollback rewinds and the content is parsed as an argument list instead. For
     * alignas(16), no type is found, so the argument path is taken.
     */
    private fun PsiBuilder.tryScanAlignas() {
        if (tryEatToken(CppTokenTypesExt.ALIGNAS_KEYWORD)) {
            if (scanOrRollback {
                    tryEatToken(CppTokenTypes.LPAR)
                    tryParseType() && tryEatToken(CppTokenTypes.RPAR)
                }) return
            tryParseArgumentsParenthList()
        }
    }

    private fun PsiBuilder.tryParseType() = parse(CppNodes.TYPE) { tryScanType() }

    /**
     * Returns whether the offset moved. isQualified is passed on as canBeNested, so false stops at
     * the first '::', which the constructor and destructor scanners need to eat themselves.
     */
    private fun PsiBuilder.tryScanType(isQualified: Boolean = true): Boolean {
        forcePsiCachesWorkaround()
        val offset = currentOffset
        tryScanPartialType(this, isQualified)
        continueScanningType(this)
        return offset < currentOffset
    }

    /**
     * Reads cv-qualifiers and typename, then one of three shapes. The first is decltype(expr),
     * optionally followed by ::member atoms. The second is a run of integral modifiers with an
     * optional int or char, as in unsigned long long. The third is a type atom with '::'-nested
     * atoms, as in std::vector<int>. Pointer and reference suffixes are left to
     * continueScanningType.
     */
    private fun tryScanPartialType(builder: PsiBuilder, canBeNested: Boolean = true): Boolean {
        builder.forcePsiCachesWorkaround()
        val startOffset = builder.currentOffset

        builder.tryScanCVQualifiers()
        builder.tryEatToken(TYPENAME_KEYWORD)
        when {
            builder.tokenType == DECLTYPE_KEYWORD -> {
                builder.eatToken()
                builder.tryParseParenthesesList()
                if (canBeNested) {
                    while (builder.tryEatToken(COLON2X))
                        builder.tryEatTypeAtom()
                }
            }

            INTEGRAL_TYPE_MODIFIERS.contains(builder.tokenType) -> {
                while (INTEGRAL_TYPE_MODIFIERS.contains(builder.tokenType))
                    builder.eatToken()
                builder.tryEatAnyToken(INT_KEYWORD, CHAR_KEYWORD)
            }

            else                            -> {
                builder.tryEatTypeAtom()
                if (canBeNested) {
                    while (builder.tryEatToken(COLON2X))
                        builder.tryEatTypeAtom()
                }
            }
        }

        return builder.currentOffset > startOffset
    }

    /**
     * Eats any mix of '&', '&&', '*' and, when allowed, '[...]' lists after a type, as in int*& or
     * char[16]. It returns at the first other token.
     */
    private fun continueScanningType(builder: PsiBuilder, allowBrackets: Boolean = true) {
        while (true) when (builder.tokenType) {
            LBRACKET      -> if (allowBrackets) builder.parseBracketListOfStatements() else return
            AND           -> builder.eatToken()
            ANDAND        -> builder.eatToken()
            MUL           -> builder.eatToken()
            else          -> return
        }
    }

    /**
     * Between the class keyword and the name, an identifier is consumed as an extra specifier only
     * when another non-final identifier, alignas or '[[' follows it, or when '(' follows; in that
     * case its arguments are eaten too. In struct X Y { the X is eaten and Y is left for
     * tryParseId. In struct Y final { or struct Y { the lookahead rolls back.
     */
    private fun tryScanAttributesWithAlignas(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()
        val startOffset = builder.currentOffset
        var lastOffset = builder.currentOffset
        while (true) {
            builder.tryScanAlignas()
            tryParseAttribute(builder)

            if (builder.tokenType == IDENTIFIER &&
                    !builder.currentIsSoftKeywordCpp(FINAL_KEYWORD)) {

                builder.forcePsiCachesWorkaround()
                val atIdentifier = builder.mark()
                builder.eatToken()

                val looksLikeAttributeOrType = when {
                    builder.tokenType == IDENTIFIER &&
                            !builder.currentIsSoftKeywordCpp(FINAL_KEYWORD) ||
                            builder.tokenType == ALIGNAS_KEYWORD     ||
                            builder.tokenType == LBRACKET && builder.nextIs(LBRACKET) -> true
                    builder.tokenType == LPAR                    -> {
                        builder.tryParseArgumentsParenthList(CALL_ARGS_LIST)
                        true
                    }
                    else                                -> false
                }
                if (looksLikeAttributeOrType)
                    atIdentifier.drop()
                else atIdentifier.rollbackTo()
            }
            if (lastOffset == builder.currentOffset) break
            builder.forcePsiCachesWorkaround()
            lastOffset = builder.currentOffset
        }

        return builder.currentOffset > startOffset
    }



    /**
     * Repeats tryParseAttribute until it fails or stops advancing. The result is true if any
     * attribute text was consumed.
     */
    private fun tryScanAttributes(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()
        val startOffset = builder.currentOffset
        var lastOffset = builder.currentOffset
        while (true) {
            val parsedAttribute = tryParseAttribute(builder)
            if (!parsedAttribute || lastOffset == builder.currentOffset) break
            builder.forcePsiCachesWorkaround()
            lastOffset = builder.currentOffset
        }
        return builder.currentOffset > startOffset
    }

    /**
     * Recognises only the [[...]] form: '[[', an optional using ns:, a comma list of identifiers
     * or '...', and the closing ']]' when present. For [[using gnu: hot, cold]], every token is
     * consumed into one ATTRIBUTE node.
     */
    private fun tryParseAttribute(builder: PsiBuilder): Boolean {
        builder.forcePsiCachesWorkaround()
        val atAttributeStart = builder.mark()
        val rawTokenIndex = builder.rawTokenIndex()
        var result = false
        when {
            builder.tokenType == LBRACKET && builder.nextIs(LBRACKET) -> {
                builder.eatToken()
                builder.eatToken()

                if (builder.tryEatToken(USING_KEYWORD)) {
                    builder.tryParseId()
                    builder.tryEatToken(COLON)
                }

                tryScanAttributeList(builder)

                builder.tryEatToken(RBRACKET)
                builder.tryEatToken(RBRACKET)

                result = true
            }
        }
        return when {
            !result               -> {
                atAttributeStart.drop()

                false
            }
            rawTokenIndex == builder.rawTokenIndex() -> {
                atAttributeStart.drop()

                false
            }
            else                  -> {
                atAttributeStart.done(ATTRIBUTE)

                true
            }
        }
    }


    private fun tryScanAttributeList(builder: PsiBuilder) {
        if (tryScanAttributeListElement(builder))
            while (builder.tryEatToken(COMMA))
                tryScanAttributeListElement(builder)
    }

    private fun tryScanAttributeListElement(builder: PsiBuilder):Boolean {
        return when (builder.tokenType) {
            ELLIPSIS -> {
                builder.eatToken()

                true
            }
            IDENTIFIER -> {
                builder.eatToken()

                true
            }
            else -> false
        }
    }

    private fun tryParseParenthesizedParameterList(
            builder: PsiBuilder,
            listElementType: IElementType = PARAMETER_DECLARATION
    ): Boolean {
        return tryParseParameterList(
                builder, LPAR, RPAR,
                CppNodes.PARENTHESIS_LIST, listElementType
        )
    }

    /**
     * Returns false without consuming unless the opening border is current. Each parameter is read
     * as cv-qualifiers, a TYPE, an optional pack '...', then tokens scanned via tryScanNext until
     * an identifier is current or nothing more scans, then the name, a trailing '...' and an
     * optional default. The loop ends at the closing border, at eof, or after a round that makes
     * no progress.
     */
    private fun tryParseParameterList(
            builder: PsiBuilder,
            startBorder: IElementType, endBorder: IElementType,
            nodeType: IElementType, parameterListElementType: IElementType
    ): Boolean {
        return if (builder.tokenType != startBorder) {
            false
        } else {
            builder.forcePsiCachesWorkaround()
            val parenthesesStart = builder.mark()
            val rawBraceTokenIndex = builder.rawTokenIndex()
            builder.eatToken()

            builder.forcePsiCachesWorkaround()
            var lastOffset = builder.currentOffset
            while (true) {
                val parsedParameter = when {
                    builder.tryEatToken(endBorder) -> false
                    builder.tokenType == null -> false // eof
                    else                      -> {
                        builder.forcePsiCachesWorkaround()
                        val parameterStartTokenIndex = builder.rawTokenIndex()
                        val parameterStart = builder.mark()

                        builder.tryScanCVQualifiers()
                        builder.tryParseType()
                        builder.tryEatToken(ELLIPSIS)// used for parameter packs

                        while (builder.tokenType != IDENTIFIER &&
                                tryScanNext(builder, DeclarationScope.Statement, true)) {
                        }

                        builder.tryParseId()
                        builder.tryEatToken(ELLIPSIS)

                        // A default value follows '=' (or '!=') and is scanned as a statement that
                        // stops at the next comma, as in (int x = 0, int y).
                        if (builder.tryEatAnyToken(EQ, EXCLEQ))
                            builder.scanStatement(scope = DeclarationScope.Statement)

                        if (parameterStartTokenIndex == builder.rawTokenIndex())
                            parameterStart.drop() else
                            parameterStart.done(parameterListElementType)

                        builder.tryEatToken(COMMA)

                        true
                    }
                }

                if (!parsedParameter || lastOffset == builder.currentOffset)
                    break

                builder.forcePsiCachesWorkaround()
                lastOffset = builder.currentOffset
            }

            if (rawBraceTokenIndex == builder.rawTokenIndex()) {
                parenthesesStart.drop()

                false
            }
            else {
                parenthesesStart.done(nodeType)

                true
            }
        }
    }

    /**
     * The contents are scanned as statements that stop at commas and do not eat ';'. Tokens that
     * start nothing are eaten one at a time. A '}' ends the loop without being eaten, so an
     * unclosed '[' cannot swallow the enclosing block. Beyond the depth limit, tryEatBracketsList
     * is used instead.
     */
    private fun PsiBuilder.parseBracketListOfStatements(): Boolean {
        return parseWithStackGuard(CppNodes.BRACKET_LIST, { tryEatBracketsList() }) {
            eatToken() // eat [
            while (!eof() && !(tryEatAnyToken(CppTokenTypes.RBRACKET) || tokenType == CppTokenTypes.RBRACE)) {
                if (!tryParseStatement(this, true, DeclarationScope.Statement, false))
                    eatToken()
            }
        }
    }

    /**
     * The caller supplies the contents of the braces, as scanEnumCases does for enum members. The
     * node is only attempted when '{' is the current token.
     */
    private inline fun PsiBuilder.tryParseBlockList(action: () -> Unit): Boolean =
        if (tokenType == CppTokenTypes.LBRACE) {
            parseWithStackGuard(CppNodes.BLOCK_LIST, { tryEatBracesList() }) {
                tryEatToken(CppTokenTypes.LBRACE)
                action()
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

    /**
     * Items are scanned with scanNext in the given scope with stopAtComma, and a comma after an
     * item is eaten. So both statement bodies and initializers like {1, 2, 3} form one BLOCK_LIST.
     * For {1, 2}, each number is a separate scan.
     */
    private fun PsiBuilder.parseBlockList(scope: DeclarationScope): Boolean {
        return parseWithStackGuard(CppNodes.BLOCK_LIST, { tryEatBracesList() }) {
            eatToken() // eat {
            while (!eof() && !tryEatToken(CppTokenTypes.RBRACE)) {
                scanNext(this, scope, true)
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

    /**
     * Everything up to the terminator goes through scanNext in Statement scope without
     * stopAtComma, so declarations such as for (int i = 0; ...) and if (auto p = get()) are
     * recognised inside.
     */
    private fun PsiBuilder.parseParenthesesList(): Boolean {
        return parseWithStackGuard(CppNodes.PARENTHESIS_LIST, { tryEatParenthesisList() }) {
            eatToken() // eat (
            while (!tokenType.isParenthesisTerminator())
                scanNext(this, DeclarationScope.Statement)
            tryEatToken(CppTokenTypes.RPAR)
        }
    }

    /**
     * Each argument is scanned as a statement that stops at a comma. Separating commas are eaten,
     * and a token that starts nothing is eaten on its own. For foo(a, b + 1), scanning ends before
     * ',' and then before ')'.
     */
    private fun PsiBuilder.tryParseArgumentsParenthList(type: IElementType = CppNodes.PARENTHESIS_LIST): Boolean {
        return tryParseParenthesesList(type) {
            while (!tokenType.isParenthesisTerminator())
                if (!tryParseStatement(this, true, DeclarationScope.Statement))
                    if (!tryEatToken(CppTokenTypes.COMMA))
                        eatToken()
        }
    }

    /**
     * using namespace N takes a single identifier. using A::B and using Alias = Type take a
     * qualified id and, after '=', a TYPE node.
     */
    private fun PsiBuilder.scanUsingDeclaration(): CppElementType {
        eatToken() // using
        if (tryEatToken(CppTokenTypes.NAMESPACE_CPP_KEYWORD)) {
            tryParseId()
        } else {
            tryParseQualifiedId()
            if (tryEatToken(CppTokenTypes.EQ)) {
                tryParseType()
            }
        }
        tryEatToken(CppTokenTypes.SEMICOLON)
        return CppNodes.USING_DECLARATION
    }

    private fun PsiBuilder.tryScanAccessSpecifier(): Boolean {
        return tryEatAnyToken(
            CppTokenTypes.PUBLIC_KEYWORD, CppTokenTypes.PROTECTED_KEYWORD, CppTokenTypes.PRIVATE_KEYWORD
        )
    }

    /**
     * This is pure lookahead. Inside a class, any identifier followed by '(' counts, as in A(int).
     * At file scope the loop requires at least one '::' before the name that precedes '(', so
     * A::A( and ns::A::A( match, while f( does not.
     */
    private fun PsiBuilder.isConstructorDeclarationStart(scope: DeclarationScope): Boolean {
        return checkAhead {
            whileMakingProgress { tryParseAttribute(this) }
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

    /**
     * Inside a class, the exact run '~ Name (' is required. At file scope, one or more qualifiers
     * each ending in '::' must come before '~ Name ('. So A::~A( matches, while a bare ~A( does
     * not, because canBeDestructor is still false when the '~' is reached.
     */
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
                            canBeDestructor = canBeDestructor
                                    && tokenType == CppTokenTypes.IDENTIFIER
                                    && nextIs(CppTokenTypes.LPAR)

                            break
                        }
                        if (tokenType != CppTokenTypes.IDENTIFIER) {
                            canBeDestructor = false
                            break
                        }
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

    /**
     * Any guarded call that raises depth to 201 or more takes its fallback instead of recursing.
     */
    private val tooDeep: Boolean
        get() = depth > 200

    /**
     * Runs action one level deeper, or runs ifTooDeep once the limit is exceeded, and restores
     * depth on both paths.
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
    /**
     * The same guard, but action runs inside a marker that is closed as nodeType only when tokens
     * were consumed. The normal path returns true even when nothing was consumed. The fallback
     * path returns the ifTooDeep result.
     */
    private inline fun PsiBuilder.parseWithStackGuard(
        nodeType: IElementType,
        ifTooDeep: PsiBuilder.() -> Boolean,
        action: PsiBuilder.() -> Unit
    ): Boolean {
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
    private fun PsiBuilder.scanStatementBody(
        scope: DeclarationScope,
        eatSemicolon: Boolean,
        stopAtComma: Boolean
    ): CppStatementNode? {
        // An unambiguous construct has already made its own nodes, so null keeps tryParseStatement
        // from wrapping it again. Only a trailing ';' is absorbed here.
        if (tryParseUnambiguousStatement(this, scope)) {
            if (eatSemicolon) {
                tryEatToken(CppTokenTypes.SEMICOLON)
            }
            return null
        }
        var firstIteration = true
        // Otherwise the statement is scanned in rounds. The first part must be expression-like,
        // because the unambiguous path has just failed. Later parts may also be nested unambiguous
        // statements, such as a braced block after an operator.
        while (true) {
            var hasUndoneBrace = tokenType == CppTokenTypes.LBRACE
            while (true) {
                val madeProgress = if (firstIteration) {
                    firstIteration = false
                    tryScanUnambiguousExpressionPart()
                } else {
                    tryParseUnambiguousStatement(this, scope) || tryScanUnambiguousExpressionPart()
                }
                if (!madeProgress) {
                    break
                }
                // When a part is not followed by '.' and either a '{' was pending or the part
                // ended in '}', the statement closes as KOPS_LIKE_STATEMENT. A '.' keeps scanning,
                // so a member access after a braced expression stays in the same statement.
                if (tokenType != CppTokenTypes.DOT
                    && (hasUndoneBrace || previousToken() == CppTokenTypes.RBRACE)
                ) {
                    if (eatSemicolon) {
                        tryEatToken(CppTokenTypes.SEMICOLON)
                    }
                    return CppNodes.KOPS_LIKE_STATEMENT
                }
                // A part that consumed its own ';' ends the statement as a LINE_STATEMENT.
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
            // Closers that the statement does not own end it. ')', ']' and a stopping comma return
            // null, leaving them for the enclosing list. '}' and eof close a LINE_STATEMENT. In
            // template arguments, a '>' that isTemplateRBracket accepts ends the statement;
            // otherwise it is eaten like an operator.
            when (tokenType) {
                CppTokenTypes.RPAR, CppTokenTypes.RBRACKET -> return null
                CppTokenTypes.COMMA -> if (stopAtComma) return null
                CppTokenTypes.RBRACE -> return CppNodes.LINE_STATEMENT
                CppTokenTypes.GT -> if (scope == DeclarationScope.TemplateArgs && isTemplateRBracket(false)) {
                    return CppNodes.LINE_STATEMENT
                }
                null -> return CppNodes.LINE_STATEMENT
                else -> {}
            }
            // Any other token, usually an operator, is eaten, and a new round begins. a = b + c;
            // runs as three rounds (a, b, c) and ends with the ';' giving LINE_STATEMENT.
            eatToken()
        }
    }

    /**
     * Consumes a case expression up to ':', '}' or eof, leaving that token for parseSwitchCase. A
     * nested case or default keyword is eaten raw so that parseSwitchCase is not entered
     * recursively from inside a label.
     */
    private fun PsiBuilder.parseSwitchCaseEatUntilColon() {
        while (tokenType != null && tokenType != CppTokenTypes.COLON && tokenType != CppTokenTypes.RBRACE) {
            // An identifier directly before ':' is eaten alone so that
            // tryParseUnambiguousStatement cannot turn it into a GOTO_LABEL and swallow the case's
            // own colon. For case 1 + X:, X is eaten and ':' remains.
            if (tokenType == CppTokenTypes.IDENTIFIER && nextIs(CppTokenTypes.COLON)) {
                eatToken()
            } else if (isSwitchCaseStart()){
                eatToken()
            } else if (!tryParseUnambiguousStatement(this, DeclarationScope.Statement)
                && !tryScanUnambiguousExpressionPart()
            ) {
                eatToken()
            }
        }
    }

    /**
     * Reads one piece of a type name: template name<args>, an identifier with optional template
     * arguments, or a builtin from SIMPLE_TYPE_SPECIFIERS. It returns false without consuming
     * anything otherwise. Arguments go through tryParseTemplateArgs, so std::map<K, V> gets a
     * TEMPLATE_ARGS node.
     */
    private fun PsiBuilder.tryEatTypeAtom(): Boolean {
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
                if (tt !in CppTokenTypes.SIMPLE_TYPE_SPECIFIERS) return false
                eatToken() // builtin type
            }
        }
        return true
    }
}
