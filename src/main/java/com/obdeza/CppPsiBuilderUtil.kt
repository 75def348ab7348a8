package com.obdeza

import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.psi.tree.IElementType

/**
 * Token-level helpers the parser and psi/ call on a PsiBuilder.
 */

fun PsiBuilder.eatToken() = advanceLexer()

/**
 * Advances only on a match, so a false result leaves the builder where it was.
 */
fun PsiBuilder.tryEatToken(type: IElementType): Boolean =
    (tokenType == type).also { if (it) advanceLexer() }

fun PsiBuilder.tryEatAnyToken(vararg types: IElementType): Boolean =
    (tokenType in types).also { if (it) advanceLexer() }

/** The significant token after the current one. */
fun PsiBuilder.peekToken(): IElementType? = lookAhead(1)

fun PsiBuilder.nextIs(type: IElementType): Boolean = peekToken() == type

/** The last significant token before the current one. */
fun PsiBuilder.previousToken(): IElementType? {
    var step = -1
    // rawLookup counts whitespace and comments too, so they are stepped over; null when only such
    // tokens precede.
    while (rawTokenIndex() + step >= 0) {
        val type = rawLookup(step)
        if (!CppTokenTypes.WHITESPACES.contains(type) && !CppTokenTypes.COMMENTS.contains(type)) return type
        step--
    }
    return null
}

/** Settles the builder on the current significant token, so offsets and raw indices read right. */
fun PsiBuilder.forcePsiCachesWorkaround() {
    // Reading tokenType makes the builder skip whitespace and comments, which moves the raw index
    // and offset.
    tokenType
}

/** Called after the opener: eats up to and including the matching closer. */
fun PsiBuilder.eatToClosingBrace(open: IElementType, close: IElementType) {
    // Starts at 1 for the opener already eaten; at eof it stops with nothing left to match.
    var nesting = 1
    while (!eof()) {
        when (tokenType) {
            open -> nesting++
            close -> if (--nesting == 0) {
                eatToken()
                return
            }
        }
        eatToken()
    }
}

fun PsiBuilder.eatUntilAny(vararg types: IElementType) {
    while (!eof() && tokenType !in types) eatToken()
}

private val OPENERS: Map<IElementType, IElementType> = mapOf(
    CppTokenTypes.LPAR to CppTokenTypes.RPAR,
    CppTokenTypes.LBRACKET to CppTokenTypes.RBRACKET,
    CppTokenTypes.LBRACE to CppTokenTypes.RBRACE
)

/** Eats through the next ';' outside brackets; stops before a closer this statement did not open. */
fun PsiBuilder.eatToEndOfStatement() {
    while (!eof()) {
        val type = tokenType
        when {
            type == CppTokenTypes.SEMICOLON -> {
                eatToken()
                return
            }
            type in OPENERS -> {
                eatToken()
                // Nested brackets are eaten whole, so a ';' inside them, e.g. in "f(a;b)", does
                // not end the statement.
                eatToClosingBrace(type!!, OPENERS.getValue(type))
            }
            // A closer it did not open belongs to the enclosing construct, so it is left uneaten.
            type in OPENERS.values -> return
            else -> eatToken()
        }
    }
}

/** Eats a directive to the end of its line; a backslash-newline (EOL_ESCAPE) continues it. */
fun PsiBuilder.eatToNewLineCpp() {
    while (!eof()) {
        // end is taken before eating; a newline between it and the next token's offset ends the
        // directive, while a newline inside an EOL_ESCAPE token does not.
        val end = currentOffset + tokenText!!.length
        eatToken()
        if (originalText.subSequence(end, currentOffset).contains('\n')) return
    }
}

/** Eats the rest of the input; true if anything was left. */
val eatAll: (PsiBuilder) -> Boolean = { builder ->
    (!builder.eof()).also { while (!builder.eof()) builder.eatToken() }
}

private fun PsiBuilder.tryEatList(open: IElementType, close: IElementType): Boolean =
    tryEatToken(open).also { if (it) eatToClosingBrace(open, close) }

fun PsiBuilder.tryEatBracesList() = tryEatList(CppTokenTypes.LBRACE, CppTokenTypes.RBRACE)

fun PsiBuilder.tryEatBracketsList() = tryEatList(CppTokenTypes.LBRACKET, CppTokenTypes.RBRACKET)

fun PsiBuilder.tryEatParenthesisList() = tryEatList(CppTokenTypes.LPAR, CppTokenTypes.RPAR)

/** Runs the block as lookahead: the builder always rolls back. */
fun <T> PsiBuilder.checkAhead(block: PsiBuilder.() -> T): T {
    val marker = mark()
    return block().also { marker.rollbackTo() }
}

/** Keeps what the block ate when it returns true, rolls back otherwise. */
fun PsiBuilder.scanOrRollback(block: PsiBuilder.() -> Boolean): Boolean {
    val marker = mark()
    return block().also { if (it) marker.drop() else marker.rollbackTo() }
}

/** Repeats the block while the offset moves; true if it moved at all. */
fun PsiBuilder.whileMakingProgress(block: PsiBuilder.() -> Unit): Boolean {
    val start = currentOffset
    var last = start
    while (true) {
        block()
        // Stops on the first pass that leaves the offset where it was, so a block that eats
        // nothing cannot loop forever.
        if (currentOffset == last) return last > start
        last = currentOffset
    }
}

/** Closes the block's tokens into a node of the given type; true when tokens were consumed. */
fun PsiBuilder.parse(type: IElementType, block: PsiBuilder.() -> Unit): Boolean =
    parse { block(); type }

/** Like parseT, telling only whether tokens were consumed. */
fun PsiBuilder.parse(block: PsiBuilder.() -> IElementType?): Boolean {
    val start = rawTokenIndex()
    parseT(block)
    return start != rawTokenIndex()
}

/** Closes the consumed tokens into a node of the type the block returns; gives that type, or null. */
fun PsiBuilder.parseT(block: PsiBuilder.() -> IElementType?): IElementType? {
    forcePsiCachesWorkaround()
    val start = rawTokenIndex()
    val marker = mark()
    val type = block()
    // Consuming nothing gives no node even when the block named a type.
    return if (type != null && start != rawTokenIndex()) {
        marker.done(type)
        type
    } else {
        marker.drop()
        null
    }
}

/** A node only when the block says true; the tokens stay consumed either way. */
fun PsiBuilder.tryParse(type: IElementType, block: PsiBuilder.() -> Boolean): Boolean {
    val marker = mark()
    return block().also { if (it) marker.done(type) else marker.drop() }
}

fun PsiBuilder.currentIsSoftKeywordCpp(type: CppRemappableKeywordType): Boolean =
    tokenType == CppTokenTypes.IDENTIFIER && tokenText == type.repr

/** Eats an identifier spelled as one of the soft keywords, remapped to that keyword's type. */
fun PsiBuilder.tryEatSoftKeywordCpp(vararg types: CppRemappableKeywordType): Boolean {
    val type = types.firstOrNull { currentIsSoftKeywordCpp(it) } ?: return false
    // Remapped before eating, so the consumed token carries the keyword type instead of
    // IDENTIFIER.
    remapCurrentToken(type)
    eatToken()
    return true
}
