package fleet.com.intellij.cidr.cpp.lexer

import fleet.com.intellij.lexer.LexerBase
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType

/**
 * P shortens the provider type in the tables below.
 */
private typealias P = CidrTokenTypeProvider
/**
 * A Slot names a provider property, so the shared tables below can be resolved against each
 * lexer's own provider.
 */
private typealias Slot = (CidrTokenTypeProvider) -> IElementType

/**
 * Always enabled, whatever the language kind; some spellings share a slot, as typeof and
 * __typeof__ do.
 */
private val C_KEYWORDS: Map<String, Slot> = mapOf(
    "auto" to P::AUTO_KEYWORD, "break" to P::BREAK_KEYWORD, "case" to P::CASE_KEYWORD,
    "char" to P::CHAR_KEYWORD, "const" to P::CONST_KEYWORD, "continue" to P::CONTINUE_KEYWORD,
    "default" to P::DEFAULT_KEYWORD, "do" to P::DO_KEYWORD, "double" to P::DOUBLE_KEYWORD,
    "else" to P::ELSE_KEYWORD, "enum" to P::ENUM_KEYWORD, "extern" to P::EXTERN_KEYWORD,
    "float" to P::FLOAT_KEYWORD, "for" to P::FOR_KEYWORD, "goto" to P::GOTO_KEYWORD, "if" to P::IF_KEYWORD,
    "inline" to P::INLINE_KEYWORD, "int" to P::INT_KEYWORD, "long" to P::LONG_KEYWORD,
    "register" to P::REGISTER_KEYWORD, "restrict" to P::RESTRICT_KEYWORD, "return" to P::RETURN_KEYWORD,
    "short" to P::SHORT_KEYWORD, "signed" to P::SIGNED_KEYWORD, "sizeof" to P::SIZEOF_KEYWORD,
    "static" to P::STATIC_KEYWORD, "struct" to P::STRUCT_KEYWORD, "switch" to P::SWITCH_KEYWORD,
    "typedef" to P::TYPEDEF_KEYWORD, "union" to P::UNION_KEYWORD, "unsigned" to P::UNSIGNED_KEYWORD,
    "void" to P::VOID_KEYWORD, "volatile" to P::VOLATILE_KEYWORD, "while" to P::WHILE_KEYWORD,
    "_Bool" to P::_BOOL_KEYWORD, "_Complex" to P::_COMPLEX_KEYWORD, "_Imaginary" to P::_IMAGINARY_KEYWORD,
    "_Alignas" to P::ALIGNAS_KEYWORD, "_Alignof" to P::ALIGNOF_KEYWORD, "_Atomic" to P::ATOMIC_KEYWORD,
    "_Noreturn" to P::NORETURN_KEYWORD, "_Static_assert" to P::STATIC_ASSERT_C_KEYWORD,
    "_Thread_local" to P::THREAD_LOCAL_C_KEYWORD, "_Generic" to P::GENERIC_KEYWORD, "_Pragma" to P::CPP_PRAGMA_KEYWORD,
    "_Nullable" to P::_NULLABLE_KEYWORD, "_Nonnull" to P::_NONNULL_KEYWORD,
    "_Null_unspecified" to P::_NULL_UNSPECIFIED_KEYWORD, "_Nullable_result" to P::_NULLABLE_RESULT_KEYWORD,
    "__thread" to P::__THREAD_KEYWORD, "typeof" to P::TYPEOF_KEYWORD, "__typeof__" to P::TYPEOF_KEYWORD,
    "__attribute__" to P::__ATTRIBUTE_KEYWORD, "__asm__" to P::__ASM_KEYWORD, "__asm" to P::__ASM_KEYWORD,
    "__real__" to P::__REAL__KEYWORD, "__imag__" to P::__IMAG__KEYWORD, "__auto_type" to P::__AUTO_TYPE_KEYWORD,
    "__null" to P::__NULL_KEYWORD, "__int128" to P::INT128_T_KEYWORD, "__int128_t" to P::INT128_T_KEYWORD,
    "__uint128_t" to P::UINT128_T_KEYWORD, "__builtin_available" to P::__BUILTIN_AVAILABLE_KEYWORD
)

/**
 * Added only when the language kind is C++.
 */
private val CPP_KEYWORDS: Map<String, Slot> = mapOf(
    "alignas" to P::ALIGNAS_CPP_KEYWORD, "alignof" to P::ALIGNOF_CPP_KEYWORD, "asm" to P::__ASM_KEYWORD,
    "bool" to P::BOOL_CPP_KEYWORD, "catch" to P::CATCH_KEYWORD, "char8_t" to P::CHAR8_T_CPP_KEYWORD,
    "char16_t" to P::CHAR16_T_CPP_KEYWORD, "char32_t" to P::CHAR32_T_CPP_KEYWORD, "class" to P::CLASS_KEYWORD,
    "concept" to P::CONCEPT_CPP_KEYWORD, "consteval" to P::CONSTEVAL_CPP_KEYWORD,
    "constexpr" to P::CONSTEXPR_CPP_KEYWORD, "constinit" to P::CONSTINIT_CPP_KEYWORD,
    "const_cast" to P::CONST_CAST_CPP_KEYWORD, "co_await" to P::CO_AWAIT_CPP_KEYWORD,
    "co_return" to P::CO_RETURN_CPP_KEYWORD, "co_yield" to P::CO_YIELD_CPP_KEYWORD,
    "decltype" to P::DECLTYPE_CPP_KEYWORD, "delete" to P::DELETE_CPP_KEYWORD,
    "dynamic_cast" to P::DYNAMIC_CAST_CPP_KEYWORD, "explicit" to P::EXPLICIT_CPP_KEYWORD,
    "export" to P::EXPORT_MODULE_KEYWORD, "false" to P::FALSE_CPP_KEYWORD, "friend" to P::FRIEND_CPP_KEYWORD,
    "mutable" to P::MUTABLE_CPP_KEYWORD, "namespace" to P::NAMESPACE_CPP_KEYWORD, "new" to P::NEW_CPP_KEYWORD,
    "noexcept" to P::NOEXCEPT_KEYWORD, "nullptr" to P::NULL_CPP_KEYWORD, "operator" to P::OPERATOR_CPP_KEYWORD,
    "private" to P::PRIVATE_KEYWORD, "protected" to P::PROTECTED_KEYWORD, "public" to P::PUBLIC_KEYWORD,
    "reinterpret_cast" to P::REINTERPRET_CAST_CPP_KEYWORD, "requires" to P::REQUIRES_CPP_KEYWORD,
    "static_assert" to P::STATIC_ASSERT_KEYWORD, "static_cast" to P::STATIC_CAST_CPP_KEYWORD,
    "template" to P::TEMPLATE_CPP_KEYWORD, "this" to P::THIS_CPP_KEYWORD,
    "thread_local" to P::THREAD_LOCAL_KEYWORD, "throw" to P::THROW_KEYWORD, "true" to P::TRUE_CPP_KEYWORD,
    "try" to P::TRY_KEYWORD, "typeid" to P::TYPEID_CPP_KEYWORD, "typename" to P::TYPENAME_CPP_KEYWORD,
    "using" to P::USING_CPP_KEYWORD, "virtual" to P::VIRTUAL_CPP_KEYWORD, "wchar_t" to P::WCHAR_T_CPP_KEYWORD,
    "__underlying_type" to P::UNDERLYING_TYPE_KEYWORD
)

private val OBJC_KEYWORDS: Map<String, Slot> = mapOf(
    "@interface" to P::INTERFACE_KEYWORD, "@implementation" to P::IMPLEMENTATION_KEYWORD,
    "@protocol" to P::PROTOCOL_KEYWORD, "@end" to P::END_KEYWORD, "@class" to P::CLASS_KEYWORD,
    "@private" to P::PRIVATE_KEYWORD, "@protected" to P::PROTECTED_KEYWORD, "@public" to P::PUBLIC_KEYWORD,
    "@package" to P::PACKAGE_KEYWORD, "@optional" to P::OPTIONAL_KEYWORD, "@required" to P::REQUIRED_KEYWORD,
    "@try" to P::TRY_KEYWORD, "@catch" to P::CATCH_KEYWORD, "@finally" to P::FINALLY_KEYWORD,
    "@throw" to P::THROW_KEYWORD, "@selector" to P::SELECTOR_KEYWORD, "@encode" to P::ENCODE_KEYWORD,
    "@synchronized" to P::SYNCHRONIZED_KEYWORD, "@autoreleasepool" to P::AUTO_RELEASE_POOL_KEYWORD,
    "@property" to P::PROPERTY_KEYWORD, "@synthesize" to P::SYNTHESIZE_KEYWORD, "@dynamic" to P::DYNAMIC_KEYWORD,
    "@compatibility_alias" to P::COMPATIBILITY_ALIAS_KEYWORD, "@import" to P::IMPORT_MODULE_KEYWORD,
    "@available" to P::AVAILABLE_KEYWORD, "__strong" to P::STRONG_KEYWORD, "__weak" to P::WEAK_KEYWORD,
    "__unsafe_unretained" to P::UNSAFE_UNRETAINED_KEYWORD, "__autoreleasing" to P::AUTORELEASING_KEYWORD,
    "__bridge" to P::BRIDGE_KEYWORD, "__bridge_retained" to P::BRIDGE_RETAINED_KEYWORD,
    "__bridge_transfer" to P::BRIDGE_TRANSFER_KEYWORD, "__block" to P::BLOCK_KEYWORD,
    "__kindof" to P::KINDOF_KEYWORD, "__covariant" to P::COVARIANT_KEYWORD, "__contravariant" to P::CONTRAVARIANT_KEYWORD
)

/**
 * Added only when the settings allow MSVC extensions; __w64 and __based both map to the generic
 * MSVC_KEYWORD.
 */
private val MSVC_KEYWORDS: Map<String, Slot> = mapOf(
    "__int8" to P::__INT8_KEYWORD, "__int16" to P::__INT16_KEYWORD, "__int32" to P::__INT32_KEYWORD,
    "__int64" to P::__INT64_KEYWORD, "__wchar_t" to P::__WCHAR_T_KEYWORD, "__ptr32" to P::__PTR32_KEYWORD,
    "__ptr64" to P::__PTR64_KEYWORD, "__sptr" to P::__SPTR_KEYWORD, "__uptr" to P::__UPTR_KEYWORD,
    "__unaligned" to P::__UNALIGNED_KEYWORD, "__forceinline" to P::__FORCEINLINE_KEYWORD,
    "__uuidof" to P::__UUIDOF_CPP_KEYWORD, "__declspec" to P::__DECLSPEC_KEYWORD, "__stdcall" to P::__STDCALL_KEYWORD,
    "__thiscall" to P::__THISCALL_KEYWORD, "__fastcall" to P::__FASTCALL_KEYWORD, "__cdecl" to P::__CDECL_KEYWORD,
    "__pragma" to P::__PRAGMA_KEYWORD, "__w64" to P::MSVC_KEYWORD, "__based" to P::MSVC_KEYWORD
)

/**
 * directive() looks names up here; a name not in this map becomes UNKNOWN_DIRECTIVE.
 */
private val DIRECTIVES: Map<String, Slot> = mapOf(
    "if" to P::IF_DIRECTIVE, "ifdef" to P::IFDEF_DIRECTIVE, "ifndef" to P::IFNDEF_DIRECTIVE,
    "elif" to P::ELIF_DIRECTIVE, "elifdef" to P::ELIFDEF_DIRECTIVE, "elifndef" to P::ELIFNDEF_DIRECTIVE,
    "else" to P::ELSE_DIRECTIVE, "endif" to P::ENDIF_DIRECTIVE, "include" to P::INCLUDE_DIRECTIVE,
    "include_next" to P::INCLUDE_NEXT_DIRECTIVE, "import" to P::IMPORT_DIRECTIVE, "define" to P::DEFINE_DIRECTIVE,
    "undef" to P::UNDEF_DIRECTIVE, "line" to P::LINE_DIRECTIVE, "error" to P::ERROR_DIRECTIVE,
    "warning" to P::WARNING_DIRECTIVE, "pragma" to P::PRAGMA_DIRECTIVE
)

/** Longest first, so a longer punctuator is matched before its prefixes. */
private val PUNCTUATORS: List<Pair<String, Slot>> = listOf(
    "->*" to P::DEREF_MUL, "..." to P::ELLIPSIS, "<<=" to P::LTLTEQ, ">>=" to P::GTGTEQ,
    "->" to P::DEREF, "++" to P::PLUSPLUS, "--" to P::MINUSMINUS, "<<" to P::LTLT, ">>" to P::GTGT,
    "<=" to P::LTEQ, ">=" to P::GTEQ, "==" to P::EQEQ, "!=" to P::EXCLEQ, "&&" to P::ANDAND, "||" to P::OROR,
    "::" to P::COLON2X, ".*" to P::DOT_MUL, "*=" to P::MULTEQ, "/=" to P::DIVEQ, "%=" to P::PERCEQ,
    "+=" to P::PLUSEQ, "-=" to P::MINUSEQ, "&=" to P::ANDEQ, "^=" to P::XOREQ, "|=" to P::OREQ,
    "##" to P::HASHHASH, "[" to P::LBRACKET, "]" to P::RBRACKET, "{" to P::LBRACE, "}" to P::RBRACE,
    "(" to P::LPAR, ")" to P::RPAR, "." to P::DOT, "&" to P::AND, "*" to P::MUL, "+" to P::PLUS,
    "-" to P::MINUS, "~" to P::TILDE, "!" to P::EXCL, "/" to P::DIV, "%" to P::PERC, "<" to P::LT,
    ">" to P::GT, "^" to P::XOR, "|" to P::OR, "?" to P::QUEST, ":" to P::COLON, ";" to P::SEMICOLON,
    "=" to P::EQ, "," to P::COMMA, "#" to P::HASH
)

/**
 * identifierOrLiteral() tries these in this order, so u8R is tried before u8 and u; a prefix
 * ending in R starts a raw string.
 */
private val STRING_PREFIXES = listOf("u8R", "uR", "UR", "LR", "R", "u8", "u", "U", "L")
/**
 * Matches one whole integer suffix such as u, UL, llu or z; number() keeps the suffix in the token
 * only when the entire identifier run after the digits matches.
 */
private val INTEGER_SUFFIX = Regex("([uU]([lL]|ll|LL|[zZ])?|([lL]|ll|LL|[zZ])[uU]?)")
/**
 * Float suffixes f, l, f16 to f128 and bf16; any other run after the digits is left for the UDL
 * state.
 */
private val FLOAT_SUFFIX = Regex("[fFlL]|[fF](16|32|64|128)|(bf|BF)16")

/**
 * The C-family lexer. Its token types all come from the settings' provider; the language kind and
 * the settings decide which words are keywords.
 */
open class OCLexer(private val settings: CidrLexerSettings) : LexerBase() {
    // These values are what getState() reports and what start() accepts as initialState.
    private companion object {
        const val NORMAL = 0
        const val HEADER_PATH = 1
        const val PRAGMA_WORDS = 2
        const val PRAGMA_CONTENT = 3
        const val UDL = 4
    }

    private val types = settings.provider
    // The tables are put in the order C, C++, Objective-C, MSVC, so a later table would overwrite
    // an earlier entry for the same word.
    private val keywords: Map<String, IElementType> = HashMap<String, IElementType>().apply {
        val kind = settings.languageKind
        for ((words, enabled) in listOf(C_KEYWORDS to true, CPP_KEYWORDS to kind.isCpp, OBJC_KEYWORDS to kind.isObjC,
                MSVC_KEYWORDS to settings.msvcExtensions)) {
            if (enabled) words.forEach { (word, slot) -> put(word, slot(types)) }
        }
    }
    // In C++ "<=>" is put first so it wins over "<=" and "<"; in other kinds the same text lexes
    // as "<=" followed by ">".
    private val punctuators = PUNCTUATORS.map { (text, slot) -> text to slot(types) }
        .let { if (settings.languageKind.isCpp) listOf("<=>" to types.SPACESHIP) + it else it }

    // buffer and endOffset bound the text, start and end delimit the current token, and type is
    // null once the input is used up.
    private var buffer: CharSequence = ""
    private var endOffset = 0
    private var start = 0
    private var end = 0
    private var type: IElementType? = null
    // tokenState is the state the current token was lexed in; nextState is what lex() leaves for
    // the token after it.
    private var tokenState = NORMAL
    private var nextState = NORMAL

    // Setting end to startOffset and calling advance() lexes the first token at once, so
    // getTokenType() is valid straight after start().
    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        this.buffer = buffer
        this.endOffset = endOffset
        end = startOffset
        nextState = initialState
        advance()
    }

    override fun advance() {
        start = end
        tokenState = nextState
        // At or past endOffset the type becomes null, which is how callers see the end; start and
        // end stay equal there.
        if (start >= endOffset) {
            type = null
            return
        }
        type = lex()
    }

    /** The state to hand back to start() to go on lexing from the current token. */
    override fun getState() = tokenState

    override fun getTokenType() = type

    override fun getTokenStart() = start

    override fun getTokenEnd() = end

    override fun getBufferSequence() = buffer

    override fun getBufferEnd() = endOffset

    // Returns NUL past endOffset, so lookahead such as at(start + 1) needs no bounds check and
    // fails every character test the lexer makes.
    private fun at(offset: Int): Char = if (offset < endOffset) buffer[offset] else '\u0000'

    // '$' is accepted in identifiers like a letter.
    private fun isIdentifierStart(c: Char) = c.isLetter() || c == '_' || c == '$'

    private fun isIdentifierPart(c: Char) = c.isLetterOrDigit() || c == '_' || c == '$'

    private fun identifierEnd(from: Int): Int {
        var pos = from
        while (pos < endOffset && isIdentifierPart(buffer[pos])) pos++
        return pos
    }

    // Stops before the newline without taking it, and steps over a backslash-newline pair, so a
    // continued directive or comment line is read as one.
    private fun lineEnd(from: Int): Int {
        var pos = from
        while (pos < endOffset && buffer[pos] != '\n') pos += if (buffer[pos] == '\\' && at(pos + 1) == '\n') 2 else 1
        return pos
    }

    /** Lexes the token at [start]: sets [end] and [nextState], returns its type. */
    private fun lex(): IElementType {
        // nextState is reset to NORMAL first; only branches that set it again pass a state on to
        // the next token.
        val c = buffer[start]
        nextState = NORMAL
        if (c.isWhitespace()) {
            end = start
            while (end < endOffset && buffer[end].isWhitespace()) end++
            // a directive's special words end with its line
            if (tokenState != NORMAL && tokenState != UDL && !buffer.subSequence(start, end).contains('\n')) {
                nextState = tokenState
            }
            return TokenType.WHITE_SPACE
        }
        // A backslash before LF or CRLF becomes one EOL_ESCAPE token of length 2 or 3, and it
        // passes the current state on, so a directive continues onto the next line.
        if (c == '\\' && (at(start + 1) == '\n' || at(start + 1) == '\r' && at(start + 2) == '\n')) {
            end = start + if (at(start + 1) == '\n') 2 else 3
            nextState = tokenState
            return types.EOL_ESCAPE
        }
        when (tokenState) {
            UDL -> if (isIdentifierStart(c)) {
                end = identifierEnd(start)
                return types.UDL_SUFFIX
            }
            // The path ends at the matching '>' or '"' but never runs past a newline; an unclosed
            // path stops before the newline and is still a HEADER_PATH_LITERAL.
            HEADER_PATH -> if (c == '<' || c == '"') {
                val close = if (c == '<') '>' else '"'
                end = start + 1
                while (end < endOffset && buffer[end] != close && buffer[end] != '\n') end++
                if (at(end) == close) end++
                return types.HEADER_PATH_LITERAL
            }
            PRAGMA_WORDS -> {
                val match = if (isIdentifierStart(c)) {
                    end = identifierEnd(start)
                    OCPragmaKeywordUtil.match(buffer.subSequence(start, end).toString(), types)
                } else null
                if (match != null) {
                    nextState = if (match.finishesPragmaBody) PRAGMA_CONTENT else PRAGMA_WORDS
                    return match.token
                }
                return pragmaContent()
            }
            PRAGMA_CONTENT -> return pragmaContent()
        }
        return when {
            // A line comment stops before its newline and, through lineEnd, continues across a
            // backslash-newline.
            c == '/' && at(start + 1) == '/' -> {
                end = lineEnd(start)
                types.EOL_COMMENT
            }
            c == '/' && at(start + 1) == '*' -> {
                val close = buffer.subSequence(start + 2, endOffset).indexOf("*/")
                end = if (close < 0) endOffset else start + 2 + close + 2
                types.BLOCK_COMMENT
            }
            // '#' starts a directive only when nothing but spaces or tabs precede it on its line;
            // otherwise punctuator() makes it HASH or HASHHASH.
            c == '#' && isFirstOnLine() -> directive()
            // A '.' followed by a digit starts a number such as ".5"; a lone '.' stays a
            // punctuator.
            c.isDigit() || c == '.' && at(start + 1).isDigit() -> number()
            c == '\'' || c == '"' -> quoted(start)
            // Identifiers go through identifierOrLiteral() because a prefix such as u8 or R may
            // begin a string literal.
            isIdentifierStart(c) -> identifierOrLiteral()
            // In Objective-C, '@' and the name after it are looked up together; if that is no
            // keyword, only '@' becomes AT and the name is lexed as the next token. Outside
            // Objective-C, '@' reaches punctuator() and becomes BAD_CHARACTER.
            c == '@' && settings.languageKind.isObjC -> {
                end = if (isIdentifierStart(at(start + 1))) identifierEnd(start + 1) else start + 1
                keywords[buffer.subSequence(start, end).toString()] ?: types.AT.also { end = start + 1 }
            }
            else -> punctuator()
        }
    }

    // Takes the rest of the directive line, continued lines included, as one token.
    private fun pragmaContent(): IElementType {
        end = lineEnd(start)
        return types.PRAGMA_DIRECTIVE_CONTENT
    }

    // Looks back only over spaces and tabs, so a comment before '#' on the same line stops it
    // being first.
    private fun isFirstOnLine(): Boolean {
        var pos = start - 1
        while (pos >= 0 && (buffer[pos] == ' ' || buffer[pos] == '\t')) pos--
        return pos < 0 || buffer[pos] == '\n'
    }

    // The name may sit after spaces or tabs and is part of the same token, so "#  include" is one
    // INCLUDE_DIRECTIVE token; a '#' with no name after it is a one-character EMPTY_DIRECTIVE.
    private fun directive(): IElementType {
        var pos = start + 1
        while (pos < endOffset && (buffer[pos] == ' ' || buffer[pos] == '\t')) pos++
        if (!isIdentifierStart(at(pos))) {
            end = start + 1
            return types.EMPTY_DIRECTIVE
        }
        end = identifierEnd(pos)
        val name = buffer.subSequence(pos, end).toString()
        nextState = when (name) {
            "include", "include_next", "import" -> HEADER_PATH
            "pragma" -> PRAGMA_WORDS
            else -> NORMAL
        }
        return DIRECTIVES[name]?.invoke(types) ?: types.UNKNOWN_DIRECTIVE
    }

    private fun identifierOrLiteral(): IElementType {
        // For LR"(x)" the prefixes u8R, uR and UR fail, LR matches, and the raw string is read
        // from the quote at start + 2.
        for (prefix in STRING_PREFIXES) {
            val quote = at(start + prefix.length)
            // Raw prefixes need a double quote while the others also take a single quote, so u'a'
            // is one character literal but R'a' lexes as the identifier R and then a character
            // literal.
            if ((quote == '"' || quote == '\'' && !prefix.endsWith('R')) &&
                buffer.regionMatches(start, prefix)) {
                return if (prefix.endsWith('R')) rawString(start + prefix.length) else quoted(start + prefix.length)
            }
        }
        end = identifierEnd(start)
        return keywords[buffer.subSequence(start, end).toString()] ?: types.IDENTIFIER
    }

    // True only when the whole text fits before endOffset and equals the buffer there.
    private fun CharSequence.regionMatches(offset: Int, text: String) =
        offset + text.length <= endOffset && subSequence(offset, offset + text.length).toString() == text

    // An unterminated raw string runs to endOffset and gets no suffix check.
    private fun rawString(quote: Int): IElementType {
        val raw = CidrRawStringLexerBase()
        raw.start(buffer, quote, endOffset)
        end = raw.literalEnd
        if (!raw.isTerminated) return types.WRONG_RAW_STRING_LITERAL
        markUserDefinedSuffix()
        return types.RAW_STRING_LITERAL
    }

    /** A character or string literal from its opening quote; unterminated ones end with the line. */
    private fun quoted(quote: Int): IElementType {
        // The opening quote sets both the closer and the type: a double quote gives
        // STRING_LITERAL, a single quote CHARACTER_LITERAL.
        val close = buffer[quote]
        end = quote + 1
        // A backslash skips the next character, so an escaped quote does not close the literal and
        // a backslash-newline continues it; a bare newline ends it.
        while (end < endOffset && buffer[end] != close && buffer[end] != '\n') {
            end += if (buffer[end] == '\\' && end + 1 < endOffset) 2 else 1
        }
        // The closer is taken in only when found; an unterminated literal ends before the newline
        // with the same type.
        if (at(end) == close) end++
        markUserDefinedSuffix()
        return if (close == '"') types.STRING_LITERAL else types.CHARACTER_LITERAL
    }

    /** A name right after a literal is its user-defined suffix, lexed as the next token. */
    private fun markUserDefinedSuffix() {
        // For 10_km, number() ends the INTEGER_LITERAL at "10", this sets UDL, and "_km" is then
        // lexed as UDL_SUFFIX.
        if (end < endOffset && isIdentifierStart(buffer[end])) nextState = UDL
    }

    private fun digitsEnd(from: Int, isDigit: (Char) -> Boolean): Int {
        var pos = from
        // A digit separator is taken only when a digit of the same base follows it, so 1'000 is
        // one run but a trailing quote is not.
        while (pos < endOffset && (isDigit(buffer[pos]) || buffer[pos] == '\'' && isDigit(at(pos + 1)))) pos++
        return pos
    }

    private fun number(): IElementType {
        // Only a 0x or 0b prefix changes the base; any other number, including one starting with
        // 0, reads decimal digits.
        val hex = buffer[start] == '0' && (at(start + 1) == 'x' || at(start + 1) == 'X')
        val binary = buffer[start] == '0' && (at(start + 1) == 'b' || at(start + 1) == 'B')
        val isDigit: (Char) -> Boolean = when {
            hex -> { c -> Character.digit(c, 16) >= 0 }
            binary -> { c -> c == '0' || c == '1' }
            else -> { c -> c.isDigit() }
        }
        val bodyStart = if (hex || binary) start + 2 else start
        var pos = digitsEnd(bodyStart, isDigit)
        // digits records whether any digit came before the point or exponent; "0x" alone has none
        // and ends up WRONG_INTEGER_LITERAL.
        var digits = pos > bodyStart
        var isFloat = false
        var wrong = false
        // Binary numbers take no fraction; a hex fraction reads hex digits, as in 0x1.8p3.
        if (!binary && at(pos) == '.') {
            isFloat = true
            val fraction = digitsEnd(pos + 1, isDigit)
            digits = digits || fraction > pos + 1
            pos = fraction
        }
        // Hex uses p or P for the exponent and binary has none; exponent digits are always
        // decimal, and an exponent with no digits, as in "1e+", makes the literal wrong.
        val exponent = if (hex) "pP" else if (binary) "" else "eE"
        if (at(pos) in exponent) {
            isFloat = true
            var exp = pos + 1
            if (at(exp) == '+' || at(exp) == '-') exp++
            val expEnd = digitsEnd(exp, Char::isDigit)
            wrong = expEnd == exp
            pos = expEnd
        }
        wrong = wrong || !digits
        val suffixEnd = identifierEnd(pos)
        val suffix = buffer.subSequence(pos, suffixEnd).toString()
        // The run after the number is kept only if all of it is a valid suffix: "1.5f" ends after
        // f, while "1.5fx" stops before "fx", which then becomes a UDL suffix.
        end = if ((if (isFloat) FLOAT_SUFFIX else INTEGER_SUFFIX).matches(suffix)) suffixEnd else pos
        markUserDefinedSuffix()
        return when {
            isFloat && wrong -> types.WRONG_FLOAT_LITERAL
            isFloat -> types.FLOAT_LITERAL
            wrong -> types.WRONG_INTEGER_LITERAL
            else -> types.INTEGER_LITERAL
        }
    }

    private fun punctuator(): IElementType {
        // Tries the list in order, longest first, so ">>=" wins over ">>" and ">".
        for ((text, punctuatorType) in punctuators) {
            if (buffer.regionMatches(start, text)) {
                end = start + text.length
                return punctuatorType
            }
        }
        // A character no punctuator matches becomes a one-character BAD_CHARACTER.
        end = start + 1
        return TokenType.BAD_CHARACTER
    }
}
