/*
 * Wraps a C++ highlighting lexer and re-emits its tokens, splitting compound greater-than
 * operators so that each '>' reaches the parser as its own token. start() resets the queue, starts
 * the wrapped lexer and builds the first entry. advance() first drains queued split parts and only
 * then moves the wrapped lexer on. Every position, type and state getter reads the current entry,
 * while buffer queries pass straight through to the wrapped lexer.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings
import fleet.com.intellij.cidr.cpp.lexer.OCHighlightingLexer
import fleet.com.intellij.lexer.LexerBase
import fleet.com.intellij.openapi.util.TextRange
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.cidr.lang.CLanguageKind

class CppAdaptedLexer : LexerBase() {
    /**
     * State is -1 for parts split off a compound token; otherwise it is the wrapped lexer's state
     * at that token.
     */
    private data class TokenEntry(var type: IElementType?, var range: TextRange, val state: Int)

    /**
     * Wrapped lexer for C++, built with the adapted token type provider; it is the only source of
     * tokens and holds the buffer.
     */
    private val original = OCHighlightingLexer(CidrLexerSettings.forLanguage(CppAdaptedTokenTypeProvider, CLanguageKind.CPP).build())
    /**
     * Split-off trailing parts waiting to be returned, in text order; it must be empty before the
     * wrapped lexer is advanced again.
     */
    private val delayedQueue = mutableListOf<TokenEntry>()
    /**
     * Placeholder until start() runs, so getters called earlier report a null type at 0..0.
     */
    private var currentToken = TokenEntry(null, TextRange(0, 0), 0)

    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        /**
         * Clearing drops leftover parts from a previous run so they are not returned against the
         * new buffer.
         */
        delayedQueue.clear()
        original.start(buffer, startOffset, endOffset, initialState)
        /**
         * After start the wrapped lexer already sits on its first token, so that token is
         * processed without advancing.
         */
        currentToken = doProcess()
    }

    // Splits '>=', '>>' and '>>=' into single-character tokens; the trailing parts are queued for advance()
    private fun doProcess(): TokenEntry {
        val start = original.tokenStart
        val end = original.tokenEnd
        val type = original.tokenType
        val state = original.state

        return when {
            type == CppTokenTypes.GTEQ -> {
                // For '>=' at offset 5 this yields GT 5..6 now and queues EQ 6..7.
                delayedQueue.add(TokenEntry(CppTokenTypes.EQ, TextRange(start + 1, end), -1))
                // Every part but the first gets state -1, so a restart is only ever offered at the
                // original token's start; the first part keeps the wrapped lexer's state. For
                // '>>=' at offset 10: GT 10..11, GT 11..12, EQ 12..13.
                TokenEntry(CppTokenTypes.GT, TextRange(start, start + 1), state)
            }
            type == CppTokenTypes.GTGT -> {
                delayedQueue.add(TokenEntry(CppTokenTypes.GT, TextRange(start + 1, end), -1))
                TokenEntry(CppTokenTypes.GT, TextRange(start, start + 1), state)
            }
            type == CppTokenTypes.GTGTEQ -> {
                // The middle '>' gets an explicit one-character range, and the '=' covers the rest
                // up to the original end.
                delayedQueue.add(TokenEntry(CppTokenTypes.GT, TextRange(start + 1, start + 2), -1))
                delayedQueue.add(TokenEntry(CppTokenTypes.EQ, TextRange(start + 2, end), -1))
                TokenEntry(CppTokenTypes.GT, TextRange(start, start + 1), state)
            }
            else -> {
                // Any other token, including a null type at the end of input, passes through
                // unchanged.
                TokenEntry(type, TextRange(start, end), state)
            }
        }
    }

    override fun advance() {
        if (delayedQueue.isNotEmpty()) {
            // Queued parts are returned before the wrapped lexer moves, which keeps the split
            // pieces contiguous and in order.
            currentToken = delayedQueue.removeFirst()
        } else {
            original.advance()
            currentToken = doProcess()
        }
    }

    override fun getState(): Int {
        // Reports the entry's state rather than the wrapped lexer's, so split parts report -1.
        return currentToken.state
    }

    override fun getTokenType(): IElementType? {
        return currentToken.type
    }

    override fun getTokenStart(): Int {
        return currentToken.range.startOffset
    }

    override fun getTokenEnd(): Int {
        return currentToken.range.endOffset
    }

    override fun getBufferSequence(): CharSequence {
        return original.bufferSequence
    }

    override fun getBufferEnd(): Int {
        return original.bufferEnd
    }

}
