/*
 * Tests how CidrStringLiteralUtil splits a literal's text into prefix and contents, falls back to
 * a bad literal, and joins literals with different prefixes. Codec is the caller's side: the util
 * calls it to build literals and to get the bad literal, a raw string lexer and the set of literal
 * token types. Results are compared through CidrStringLiteral.getContents in both its escaped and
 * resolved forms. The bad-literal test listens on the util's java.util.logging logger to see which
 * inputs warn.
 */
package fleet.com.intellij.cidr.cpp.util

import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.cidr.cpp.lexer.CidrRawStringLexerBase
import fleet.com.intellij.cidr.cpp.util.CidrStringLiteralUtil.CidrStringPrefix
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The caller's side: a codec handing out plain literals. */
private object Codec : CidrStringCodec<CidrStringLiteral> {
    /**
     * A single fixed instance, so tests can check with assertSame that the util returned the
     * codec's bad literal.
     */
    val bad = CidrStringLiteral(CidrStringPrefix.PREFIX_EMPTY, "<bad>")

    override fun createStringLiteral(prefix: CidrStringPrefix, contents: String) = CidrStringLiteral(prefix, contents)

    override fun getBadLiteral() = bad

    override fun createRawStringLexer() = CidrRawStringLexerBase()

    override fun getAllLiterals() = CppTokenTypes.STRING_LITERALS
}

private fun parse(text: String?) = CidrStringLiteralUtil.parseStringLiteral(Codec, text)

class CidrStringLiteralUtilTest {
    @Test
    fun `literals parse to their prefix and contents`() {
        val utf8 = parse("u8\"a\\n\"")
        assertSame(CidrStringPrefix.PREFIX_u8, utf8.prefix)
        // A non-raw literal keeps its contents as written, so getContents(false) resolves '\n' to
        // a newline while getContents(true) returns the backslash form.
        assertEquals("a\n", utf8.getContents(false))
        assertEquals("a\\n", utf8.getContents(true))
        // The delimiter 'x' is removed, and the raw contents are kept as they are, so even the
        // resolved form still has the backslash.
        val raw = parse("LR\"x(a\\n)x\"")
        assertSame(CidrStringPrefix.PREFIX_LR, raw.prefix)
        assertEquals("a\\n", raw.getContents(false))
        // An unclosed raw string still gives its contents up to the end of the text, and an
        // unclosed 'L"' gives empty contents.
        assertEquals("open", parse("R\"(open").getContents(false))
        assertEquals("", parse("\"\"").getContents(false))
        assertEquals("", parse("L\"").getContents(false))
        assertTrue(CidrStringLiteralUtil.isStringLiteralPrefix("u8R"))
        assertFalse(CidrStringLiteralUtil.isStringLiteralPrefix("Q"))
        // setRaw switches between the raw and plain variants of the same encoding. A prefix that
        // is already in the wanted form, such as L with false, comes back unchanged.
        assertSame(CidrStringPrefix.PREFIX_uR, CidrStringPrefix.setRaw(CidrStringPrefix.PREFIX_u, true))
        assertSame(CidrStringPrefix.PREFIX_U, CidrStringPrefix.setRaw(CidrStringPrefix.PREFIX_UR, false))
        assertSame(CidrStringPrefix.PREFIX_L, CidrStringPrefix.setRaw(CidrStringPrefix.PREFIX_L, false))
    }

    @Test
    fun `texts that are no literal give the codec's bad literal`() {
        val warnings = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { warnings += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // The logger is looked up by the util's class name. The handler is removed in finally so
        // that it does not stay attached after this test.
        val logger = Logger.getLogger(CidrStringLiteralUtil::class.java.name)
        logger.addHandler(handler)
        try {
            // null, the empty text and an unknown prefix give the bad literal without any warning.
            // Only a text with no quote at all, such as "abc", logs the one warning.
            for (text in listOf(null, "", "Q\"a\"")) assertSame(Codec.bad, parse(text))
            assertTrue(warnings.isEmpty())
            assertSame(Codec.bad, parse("abc"))
            assertEquals(listOf("String literal without quote (lexer problem?)"), warnings)
        } finally {
            logger.removeHandler(handler)
        }
    }

    @Test
    fun `concatenation keeps one prefix and one form of the contents`() {
        // A plain literal followed by a raw one gives the raw prefix R, and the resolved contents
        // join as "a\n" + "b" = "a\nb".
        val mixedRaw = CidrStringLiteralUtil.concatStrings(Codec, parse("\"a\\n\""), parse("R\"(b)\""))
        assertSame(CidrStringPrefix.PREFIX_R, mixedRaw.prefix)
        assertEquals("a\nb", mixedRaw.getContents(false))

        // the second literal's bytes are read in the first one's encoding
        val mixedEncodings = CidrStringLiteralUtil.concatStrings(Codec, parse("L\"x\""), parse("U\"y\""))
        assertSame(CidrStringPrefix.PREFIX_L, mixedEncodings.prefix)
        assertEquals("x" + String("y".toByteArray(Charsets.UTF_32LE), Charsets.UTF_16LE), mixedEncodings.getContents(false))

        // A raw literal followed by a 'u' literal gives uR: raw from the first literal, encoding
        // from the second. The quote inside the raw part survives in the joined contents "q\"z".
        val rawThenWide = CidrStringLiteralUtil.concatStrings(Codec, parse("R\"(q\")\""), parse("u\"z\""))
        assertSame(CidrStringPrefix.PREFIX_uR, rawThenWide.prefix)
        assertEquals("q\"z", rawThenWide.getContents(false))

        // With no literals at all the result has the empty prefix and empty contents.
        val empty = CidrStringLiteralUtil.concatStrings(Codec)
        assertSame(CidrStringPrefix.PREFIX_EMPTY, empty.prefix)
        assertEquals("", empty.getContents(false))
    }
}
