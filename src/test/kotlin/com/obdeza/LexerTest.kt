/*
 * Tests the C and C++ lexers by running them over short texts and comparing the token types,
 * texts, start offsets and restart states they report. The helper all drives any Lexer through
 * start and advance until tokenType is null, recording each token together with the state the
 * lexer reports for it. significant drops whitespace and types keeps only the types. The tests
 * build a lexer for a given language kind with or without MSVC extensions, the adapted lexer that
 * splits compound closers, and the provider's default highlighting lexer. Restart checks feed a
 * recorded offset and state back into start and expect the rest of the stream unchanged.
 */
package com.obdeza

import com.obdeza.lexer.CppLexer
import com.obdeza.lexer.CppTokenTypeProvider
import com.obdeza.lexer.CppTokenTypes

import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings
import fleet.com.intellij.cidr.cpp.lexer.OCLexer
import fleet.com.intellij.cidr.cpp.lexer.OCPragmaKeywordUtil
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.cidr.lang.CLanguageKind
import fleet.com.jetbrains.cidr.lang.CUDALanguageKind
import fleet.com.jetbrains.cidr.lang.OCLanguageId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Expected token types are read from this one provider instance, together with a few fixed types
 * from CppTokenTypes and TokenType.
 */
private val P = CppTokenTypeProvider.INSTANCE

/**
 * state is read while the token is current, before advance, so it is the value a later run can
 * pass back as initialState to resume at start.
 */
private data class Token(val type: IElementType?, val text: String, val start: Int, val state: Int)

/**
 * The lexer runs from from to the end of the text, and the token texts are cut from the whole
 * text, so start offsets stay absolute. This lets a run restarted in the middle be compared
 * directly with the tail of a full run.
 */
private fun Lexer.all(text: String, from: Int = 0, initialState: Int = 0): List<Token> {
    start(text, from, text.length, initialState)
    val tokens = mutableListOf<Token>()
    while (tokenType != null) {
        tokens += Token(tokenType, text.substring(tokenStart, tokenEnd), tokenStart, state)
        advance()
    }
    return tokens
}

/**
 * Only TokenType.WHITE_SPACE is dropped, so comments stay in the result, which the literals test
 * relies on.
 */
private fun Lexer.significant(text: String) = all(text).filter { it.type != TokenType.WHITE_SPACE }

private fun Lexer.types(text: String) = significant(text).map { it.type }

/**
 * MSVC extensions are switched on only when msvc is true. For example, lexer(CPP) reads "__int64"
 * as IDENTIFIER, and lexer(CPP, msvc = true) reads it as __INT64_KEYWORD.
 */
private fun lexer(kind: CLanguageKind, msvc: Boolean = false) = OCLexer(
    CidrLexerSettings.forLanguage(P, kind).let { if (msvc) it.allowRiderMsvcExtensions() else it }.build())

class LexerTest {
    // The adapted lexer must return each compound closer one character per token, must allow
    // restarts only at the first piece, and must drop any pending pieces when it is started again.
    @Test
    fun `the adapted lexer splits compound closers into single characters`() {
        val lexer = CppAdaptedLexer()
        val text = "a >>= b; x >= y; A<B<C>> z; v<A>== t;"
        val tokens = lexer.all(text)
        // The first piece of a split closer carries state 0 and every later piece carries -1, so
        // no restart is offered inside the run. For example, '>>=' at offset 2 gives '>' at 2
        // (state 0), then '>' at 3 and '=' at 4 (both -1). Only the first seven matching tokens
        // are compared, so the 'v<A>==' part is covered by the restart loop alone.
        assertEquals(listOf(
            Token(CppTokenTypes.GT, ">", 2, 0), Token(CppTokenTypes.GT, ">", 3, -1), Token(CppTokenTypes.EQ, "=", 4, -1),
            Token(CppTokenTypes.GT, ">", 11, 0), Token(CppTokenTypes.EQ, "=", 12, -1),
            Token(CppTokenTypes.GT, ">", 22, 0), Token(CppTokenTypes.GT, ">", 23, -1)),
            tokens.filter { it.text.startsWith(">") || it.text == "=" }.take(7))
        // a restart offered at a part goes on as the whole run did ('>==' must not come back as '>' '==')
        for (token in tokens.filter { it.state >= 0 }) {
            // dropWhile keeps every token from the restart offset onward, states included, so the
            // restarted run must also repeat the states of the full run.
            assertEquals(tokens.dropWhile { it.start < token.start }, lexer.all(text, token.start, token.state))
        }

        // The second start must discard the pieces still pending from '>>'. Restarting on "x" must
        // yield only the identifier and then null.
        lexer.start(">>", 0, 2, 0)
        lexer.start("x", 0, 1, 0)
        assertEquals(CppTokenTypes.IDENTIFIER, lexer.tokenType)
        lexer.advance()
        assertNull(lexer.tokenType)
    }

    @Test
    fun `the Objective-C++ lexer types tokens through its provider`() {
        // In this expected stream 'template' comes back as CppTokenTypes.UNKNOWN_KEYWORD rather
        // than a provider type, 'final' comes back as a plain IDENTIFIER, and '__int64' is a
        // keyword without any MSVC setting.
        assertEquals(listOf(P.CLASS_KEYWORD, P.IDENTIFIER, P.COLON, P.PUBLIC_KEYWORD, P.IDENTIFIER, P.LBRACE,
            P.__INT64_KEYWORD, P.IDENTIFIER, P.SEMICOLON, CppTokenTypes.UNKNOWN_KEYWORD, P.LT, P.CLASS_KEYWORD,
            P.IDENTIFIER, P.GT, P.VOID_KEYWORD, P.IDENTIFIER, P.LPAR, P.RPAR, P.IDENTIFIER, P.SEMICOLON, P.RBRACE,
            P.SEMICOLON), CppLexer().types("class C : public B { __int64 v; template<class T> void f() final; };"))
        // '@' before a string is a separate AT token, while '@interface' comes back as the single
        // INTERFACE_KEYWORD token.
        assertEquals(listOf(P.__INT64_KEYWORD, P.AT, P.STRING_LITERAL, P.INTERFACE_KEYWORD),
            CppTokenTypeProvider.createDefaultHighlightingLexer().types("__int64 @\"s\" @interface"))
    }

    @Test
    fun `the language kind and the MSVC setting decide the keywords`() {
        // In C mode 'class' and 'nullptr' stay identifiers even with MSVC extensions on, while
        // 'int' is still a keyword.
        assertEquals(listOf(P.IDENTIFIER, P.IDENTIFIER, P.INT_KEYWORD), lexer(CLanguageKind.C, msvc = true).types("class nullptr int"))
        assertEquals(listOf(P.IDENTIFIER), lexer(CLanguageKind.CPP).types("__int64"))
        assertEquals(listOf(P.__INT64_KEYWORD), lexer(CLanguageKind.CPP, msvc = true).types("__int64"))
        // Plain C++ has no '@' forms, so '@end' splits into BAD_CHARACTER and the identifier
        // 'end'.
        assertEquals(listOf(TokenType.BAD_CHARACTER, P.IDENTIFIER), lexer(CLanguageKind.CPP).types("@end"))
        // The C lexer has no three-way comparison token, so '<=>' becomes '<=' followed by '>'.
        // The adapted lexer returns it as one SPACESHIP token.
        assertEquals(listOf(P.LTEQ, P.GT), lexer(CLanguageKind.C).types("<=>"))
        assertEquals(listOf(CppAdaptedTokenTypeProvider.SPACESHIP), CppAdaptedLexer().types("<=>"))
    }

    @Test
    fun `literals comments and punctuators`() {
        val text = "0x1F'FF 1.5e-3f .5 10_km 0b101ul 1e+ 0x u8\"s\\\"\" L'c' \"x\"_s R\"d(a)\"b)d\" " +
            "// line\n/* block */ a->*b ... a##b #x \\\n R\"(open"
        // Digits with no exponent ('1e+') and a hex prefix with no digits ('0x') give the WRONG_
        // literal types. '_km' and '_s' split off as UDL_SUFFIX, but 'ul' stays inside the
        // integer. The raw string ends only at ')d"', so the inner ')"' is part of its contents.
        // The unclosed raw string at the end of the text is WRONG_RAW_STRING_LITERAL, and
        // backslash-newline is its own EOL_ESCAPE token.
        assertEquals(listOf(P.INTEGER_LITERAL to "0x1F'FF", P.FLOAT_LITERAL to "1.5e-3f", P.FLOAT_LITERAL to ".5",
            P.INTEGER_LITERAL to "10", P.UDL_SUFFIX to "_km", P.INTEGER_LITERAL to "0b101ul",
            P.WRONG_FLOAT_LITERAL to "1e+", P.WRONG_INTEGER_LITERAL to "0x", P.STRING_LITERAL to "u8\"s\\\"\"",
            P.CHARACTER_LITERAL to "L'c'", P.STRING_LITERAL to "\"x\"", P.UDL_SUFFIX to "_s",
            P.RAW_STRING_LITERAL to "R\"d(a)\"b)d\"", P.EOL_COMMENT to "// line", P.BLOCK_COMMENT to "/* block */",
            P.IDENTIFIER to "a", P.DEREF_MUL to "->*", P.IDENTIFIER to "b", P.ELLIPSIS to "...", P.IDENTIFIER to "a",
            P.HASHHASH to "##", P.IDENTIFIER to "b", P.HASH to "#", P.IDENTIFIER to "x", P.EOL_ESCAPE to "\\\n",
            P.WRONG_RAW_STRING_LITERAL to "R\"(open"), CppLexer().significant(text).map { it.type to it.text })
    }

    @Test
    fun `directives, header paths and pragma words`() {
        val lexer = CppLexer()
        // The spaces in '#  include_next' stay inside the directive token. Both the <> and the
        // quoted path after an include form one HEADER_PATH_LITERAL. After #define, '<' is a plain
        // LT. A lone '#' on its line is EMPTY_DIRECTIVE, and an unknown name is UNKNOWN_DIRECTIVE.
        assertEquals(listOf(P.INCLUDE_DIRECTIVE to "#include", P.HEADER_PATH_LITERAL to "<a/b.h>",
            P.INCLUDE_NEXT_DIRECTIVE to "#  include_next", P.HEADER_PATH_LITERAL to "\"c.h\"",
            P.UNKNOWN_DIRECTIVE to "#frobnicate", P.IDENTIFIER to "x", P.EMPTY_DIRECTIVE to "#",
            P.DEFINE_DIRECTIVE to "#define", P.IDENTIFIER to "N", P.INTEGER_LITERAL to "1", P.LT to "<"),
            lexer.significant("#include <a/b.h>\n#  include_next \"c.h\"\n#frobnicate x\n#\n#define N 1 <").map { it.type to it.text })
        assertEquals(listOf(P.PRAGMA_DIRECTIVE, P.PRAGMA_CLANG_LITERAL, P.PRAGMA_DIAGNOSTIC_LITERAL, P.PRAGMA_PUSH_LITERAL),
            lexer.types("#pragma clang diagnostic push"))
        // After 'ignored', the rest of the directive is one token, including the backslash-newline
        // continuation. The token ends at the real line end, so 'int' on the next line is
        // separate.
        assertEquals(listOf("#pragma", "GCC", "diagnostic", "ignored", "\"-Wx\" \\\n more", "int"),
            lexer.significant("#pragma GCC diagnostic ignored \"-Wx\" \\\n more\nint").map { it.text })
        assertEquals(listOf(P.PRAGMA_DIRECTIVE, P.PRAGMA_DIRECTIVE_CONTENT), lexer.types("#pragma omp parallel for"))
        assertEquals(listOf(P.PRAGMA_DIRECTIVE, CppTokenTypes.UNKNOWN_KEYWORD, P.PRAGMA_DIRECTIVE_CONTENT),
            lexer.types("#pragma pack(push, 1)"))
        assertNull(OCPragmaKeywordUtil.match("omp", P))
        assertEquals(P.PRAGMA_DIRECTIVE_CONTENT, OCPragmaKeywordUtil.match("push_options", P)!!.token)
        assertFalse(OCPragmaKeywordUtil.match("clang", P)!!.finishesPragmaBody)
    }

    @Test
    fun `a lexer restarted with a token's state goes on from that token`() {
        val lexer = CppLexer()
        val text = "#include <a.h>\n#pragma pack(1)\nx = \"s\"_k;"
        val tokens = lexer.all(text)
        for (token in tokens) {
            assertEquals(tokens.dropWhile { it.start < token.start }, lexer.all(text, token.start, token.state))
        }
        // Unlike the split pieces of the adapted lexer, every token of this lexer offers a restart
        // point.
        assertTrue(tokens.all { it.state >= 0 })
    }

    @Test
    fun `language kinds`() {
        // CUDA conforms to both C++ kinds but not to C.
        assertTrue(CUDALanguageKind.CUDA.conforms(CLanguageKind.CPP))
        assertTrue(CUDALanguageKind.CUDA.conforms(CLanguageKind.OBJ_CPP))
        assertFalse(CUDALanguageKind.CUDA.conforms(CLanguageKind.C))
        // OBJ_CPP conforms to CPP because both have isCpp true and CPP is neither Objective-C nor
        // CUDA. CPP fails against C only because isCpp differs.
        assertTrue(CLanguageKind.OBJ_CPP.conforms(CLanguageKind.CPP))
        assertFalse(CLanguageKind.CPP.conforms(CLanguageKind.C))
        assertEquals(listOf("C" to "c", "C++" to "cpp", "Objective-C" to "m", "Objective-C++" to "mm", "CUDA" to "cu"),
            (CLanguageKind.values().toList() + CUDALanguageKind.CUDA).map { it.displayName to it.defaultSourceExtension })
        // OCLanguageId values compare by equality, so an id built from the string "objcpp" equals
        // the constant OBJ_CPP.
        assertEquals(OCLanguageId.OBJ_CPP, OCLanguageId("objcpp"))
        assertEquals("cuda", OCLanguageId.CUDA.toString())
    }
}
