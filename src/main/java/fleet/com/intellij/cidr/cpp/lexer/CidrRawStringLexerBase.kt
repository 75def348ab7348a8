package fleet.com.intellij.cidr.cpp.lexer

/**
 * Reads a raw string literal R"d(...)d" from its opening quote: the delimiter d, the raw text
 * between "d(" and ")d", and where the literal ends.
 */
open class CidrRawStringLexerBase {
    private var rawText = ""

    /** Offset just past the literal; the end of the text when it is unterminated. */
    var literalEnd = 0
        private set
    var isTerminated = false
        private set

    fun start(text: CharSequence, start: Int, end: Int) {
        var pos = start + 1
        // start is the opening quote; the delimiter ends at '(', a quote or whitespace, e.g. for
        // R"ab(x)ab" the delimiter is ab and the raw text x.
        while (pos < end && text[pos] != '(' && text[pos] != '"' && !text[pos].isWhitespace()) pos++
        val delimiter = text.subSequence(start + 1, pos).toString()
        val contentStart = if (pos < end && text[pos] == '(') pos + 1 else pos
        val closing = ")$delimiter\""
        val close = if (contentStart < end) text.subSequence(contentStart, end).indexOf(closing) else -1
        isTerminated = close >= 0
        // Unterminated, the raw text runs from the content start to the end of the text.
        rawText = if (isTerminated) text.subSequence(contentStart, contentStart + close).toString()
        else text.subSequence(minOf(contentStart, end), end).toString()
        literalEnd = if (isTerminated) contentStart + close + closing.length else end
    }

    fun getRawText(): String = rawText
}
