/*
 * Declares the token and element types a C++ lexer and its consumers match against, and builds
 * TokenSet groups from them for membership checks. Each constant is one object, created once when
 * the companion object initializes. A TokenSet matches these exact objects, so code that tests a
 * token against a set depends on these fields. Types come in four kinds: plain, keyword,
 * preprocessor directive and punctuator, each built from a single string. Every set reads fields
 * declared above it, and Kotlin initializes companion properties in source order.
 */
package com.obdeza.lexer

import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.TokenSet

interface CppTokenTypes {

    /**
     * Properties are initialized top to bottom the first time the companion is touched. A TokenSet
     * moved above a type it lists would read that field before it is assigned and receive null
     * instead of the type.
     */
    companion object {

        /**
         * Plain CppElementType instances take a descriptive name. IDENTIFIER is a member of
         * SIMPLE_TYPE_SPECIFIERS below. Two types built from equal strings would still be separate
         * objects.
         */
        val IDENTIFIER: CppElementType = CppElementType("IDENTIFIER")

        /**
         * EOL_ESCAPE is a plain type that belongs to no set in this file.
         */
        val EOL_ESCAPE: CppElementType = CppElementType("EOL_ESCAPE")

        //Literals:
        val INTEGER_LITERAL: CppElementType = CppElementType("INTEGER_LITERAL")

        /**
         * Malformed integer literals get a type of their own. NUMERIC_LITERALS lists it next to
         * INTEGER_LITERAL, so a set-based check treats a bad integer the same as a valid one.
         */
        val WRONG_INTEGER_LITERAL: CppElementType = CppElementType("WRONG_INTEGER_LITERAL")

        val FLOAT_LITERAL: CppElementType = CppElementType("FLOAT_LITERAL")

        /**
         * Pairs with FLOAT_LITERAL the same way: both are members of NUMERIC_LITERALS.
         */
        val WRONG_FLOAT_LITERAL: CppElementType = CppElementType("WRONG_FLOAT_LITERAL")

        /**
         * CHARACTER_LITERAL belongs to NUMERIC_LITERALS, not STRING_LITERALS.
         */
        val CHARACTER_LITERAL: CppElementType = CppElementType("CHARACTER_LITERAL")

        val STRING_LITERAL: CppElementType = CppElementType("STRING_LITERAL")

        val RAW_STRING_LITERAL: CppElementType = CppElementType("RAW_STRING_LITERAL")

        val WRONG_RAW_STRING_LITERAL: CppElementType = CppElementType("WRONG_RAW_STRING_LITERAL")

        /**
         * Sits after both of its members, so neither is null when the set is created. It groups
         * the valid and malformed raw string forms, and STRING_LITERALS holds both of them too.
         */
        val RAW_STRING_LITERALS: TokenSet = TokenSet.create(RAW_STRING_LITERAL, WRONG_RAW_STRING_LITERAL)

        //Comments:
        val BLOCK_COMMENT: CppElementType = CppElementType("BLOCK_COMMENT")

        val EOL_COMMENT: CppElementType = CppElementType("EOL_COMMENT")

        /**
         * Neither Doxygen type, block or end-of-line, is a member of COMMENTS, so a check against
         * that set alone does not match them.
         */
        val DOXYGEN_BLOCK_COMMENT: CppElementType = CppElementType("DOXYGEN_BLOCK_COMMENT")

        val DOXYGEN_EOL_COMMENT: CppElementType = CppElementType("DOXYGEN_EOL_COMMENT")

        /**
         * One of the three members of COMMENTS, together with BLOCK_COMMENT and EOL_COMMENT.
         */
        val CONDITIONALLY_NON_COMPILED_COMMENT: CppElementType = CppElementType("CONDITIONALLY_NON_COMPILED_COMMENT")

        //Keywords:
        @JvmStatic
        val CLASS_KEYWORD: CppKeywordElementType = CppKeywordElementType("CLASS_KEYWORD")

        /**
         * Keyword types are built from their constant name. Directive and punctuator types are
         * built from their source spelling instead.
         */
        val STRUCT_KEYWORD: CppKeywordElementType = CppKeywordElementType("STRUCT_KEYWORD")

        val ENUM_KEYWORD: CppKeywordElementType = CppKeywordElementType("ENUM_KEYWORD")

        val NAMESPACE_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("NAMESPACE_CPP_KEYWORD")

        /**
         * A keyword type like the rest, but it sits in no set here.
         */
        val UNKNOWN_KEYWORD: CppKeywordElementType = CppKeywordElementType("UNKNOWN_KEYWORD")

        /**
         * AUTO_KEYWORD is listed in SIMPLE_TYPE_SPECIFIERS alongside the built-in type keywords.
         */
        val AUTO_KEYWORD: CppKeywordElementType = CppKeywordElementType("AUTO_KEYWORD")

        val CASE_KEYWORD: CppKeywordElementType = CppKeywordElementType("CASE_KEYWORD")

        val DEFAULT_KEYWORD: CppKeywordElementType = CppKeywordElementType("DEFAULT_KEYWORD")

        val IF_KEYWORD: CppKeywordElementType = CppKeywordElementType("IF_KEYWORD")

        val WHILE_KEYWORD: CppKeywordElementType = CppKeywordElementType("WHILE_KEYWORD")

        val CATCH_KEYWORD: CppKeywordElementType = CppKeywordElementType("CATCH_KEYWORD")

        val ELSE_KEYWORD: CppKeywordElementType = CppKeywordElementType("ELSE_KEYWORD")

        val FOR_KEYWORD: CppKeywordElementType = CppKeywordElementType("FOR_KEYWORD")

        val DO_KEYWORD: CppKeywordElementType = CppKeywordElementType("DO_KEYWORD")

        val TRY_KEYWORD: CppKeywordElementType = CppKeywordElementType("TRY_KEYWORD")

        val RETURN_KEYWORD: CppKeywordElementType = CppKeywordElementType("RETURN_KEYWORD")

        val BREAK_KEYWORD: CppKeywordElementType = CppKeywordElementType("BREAK_KEYWORD")

        val CONTINUE_KEYWORD: CppKeywordElementType = CppKeywordElementType("CONTINUE_KEYWORD")

        val PUBLIC_KEYWORD: CppKeywordElementType = CppKeywordElementType("PUBLIC_KEYWORD")

        val PROTECTED_KEYWORD: CppKeywordElementType = CppKeywordElementType("PROTECTED_KEYWORD")

        val PRIVATE_KEYWORD: CppKeywordElementType = CppKeywordElementType("PRIVATE_KEYWORD")

        val REQUIRED_KEYWORD: CppKeywordElementType = CppKeywordElementType("REQUIRED_KEYWORD")

        val TYPEDEF_KEYWORD: CppKeywordElementType = CppKeywordElementType("TYPEDEF_KEYWORD")

        val SWITCH_KEYWORD: CppKeywordElementType = CppKeywordElementType("SWITCH_KEYWORD")

        val VOID_KEYWORD: CppKeywordElementType = CppKeywordElementType("VOID_KEYWORD")

        val CHAR_KEYWORD: CppKeywordElementType = CppKeywordElementType("CHAR_KEYWORD")

        val SHORT_KEYWORD: CppKeywordElementType = CppKeywordElementType("SHORT_KEYWORD")

        val INT_KEYWORD: CppKeywordElementType = CppKeywordElementType("INT_KEYWORD")

        val LONG_KEYWORD: CppKeywordElementType = CppKeywordElementType("LONG_KEYWORD")

        val FLOAT_KEYWORD: CppKeywordElementType = CppKeywordElementType("FLOAT_KEYWORD")

        val DOUBLE_KEYWORD: CppKeywordElementType = CppKeywordElementType("DOUBLE_KEYWORD")

        val UNSIGNED_KEYWORD: CppKeywordElementType = CppKeywordElementType("UNSIGNED_KEYWORD")

        /**
         * Types with the _CPP_ infix are ordinary keyword types. BOOL, WCHAR_T, CHAR8_T, CHAR16_T
         * and CHAR32_T all belong to SIMPLE_TYPE_SPECIFIERS.
         */
        val BOOL_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("BOOL_CPP_KEYWORD")

        val SIGNED_KEYWORD: CppKeywordElementType = CppKeywordElementType("SIGNED_KEYWORD")

        val WCHAR_T_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("WCHAR_T_CPP_KEYWORD")

        val CHAR8_T_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("CHAR8_T_CPP_KEYWORD")

        val CHAR16_T_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("CHAR16_T_CPP_KEYWORD")

        val CHAR32_T_CPP_KEYWORD: CppKeywordElementType = CppKeywordElementType("CHAR32_T_CPP_KEYWORD")

        val INT128_T_KEYWORD: CppKeywordElementType = CppKeywordElementType("INT128_T_KEYWORD")

        val UINT128_T_KEYWORD: CppKeywordElementType = CppKeywordElementType("UINT128_T_KEYWORD")

        /**
         * All five double-underscore keyword types are members of SIMPLE_TYPE_SPECIFIERS, listed
         * together on its last line.
         */
        val __INT8_KEYWORD: CppKeywordElementType = CppKeywordElementType("__INT8_KEYWORD")

        val __INT16_KEYWORD: CppKeywordElementType = CppKeywordElementType("__INT16_KEYWORD")

        val __INT32_KEYWORD: CppKeywordElementType = CppKeywordElementType("__INT32_KEYWORD")

        val __INT64_KEYWORD: CppKeywordElementType = CppKeywordElementType("__INT64_KEYWORD")

        val __WCHAR_T_KEYWORD: CppKeywordElementType = CppKeywordElementType("__WCHAR_T_KEYWORD")

        //Preprocessor directives:
        val IF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#if")

        /**
         * Directive types are built from the directive's spelling, hash included. DIRECTIVES
         * contains all nineteen CppPreprocessorDirectiveElementType fields declared in this file.
         */
        val IFDEF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#ifdef")

        val IFNDEF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#ifndef")

        val ELIF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#elif")

        val ELIFDEF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#elifdef")

        val ELIFNDEF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#elifndef")

        val ELSE_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#else")

        val ENDIF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#endif")

        val INCLUDE_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#include")

        val INCLUDE_NEXT_DIRECTIVE: CppPreprocessorDirectiveElementType =
                CppPreprocessorDirectiveElementType("#include_next")

        val IMPORT_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#import")

        val DEFINE_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#define")

        val UNDEF_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#undef")

        val LINE_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#line")

        val ERROR_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#error")

        val WARNING_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#warning")

        val PRAGMA_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#pragma")

        /**
         * Built as a keyword type rather than a directive type, so DIRECTIVES does not contain it
         * even though it sits among the directives.
         */
        val CPP_PRAGMA_KEYWORD: CppKeywordElementType = CppKeywordElementType("_Pragma")

        /**
         * Catch-all directive type. It belongs to DIRECTIVES but to neither IF_DIRECTIVES nor
         * END_IF_DIRECTIVES.
         */
        val UNKNOWN_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#unknown")

        /**
         * Built from "#" alone. HASH below takes the same string but is a separate punctuator
         * object, so any set distinguishes the two.
         */
        val EMPTY_DIRECTIVE: CppPreprocessorDirectiveElementType = CppPreprocessorDirectiveElementType("#")

        /**
         * This and the directive content types that follow are plain CppElementType instances and
         * belong to no set here, DIRECTIVES included.
         */
        val DIRECTIVE_CONTENT: CppElementType = CppElementType("directive content")

        val INCLUDE_DIRECTIVE_CONTENT: CppElementType = CppElementType("include directive content")

        val PRAGMA_DIRECTIVE_CONTENT: CppElementType = CppElementType("pragma content")

        val CODE_DIRECTIVE_CONTENT: CppElementType = CppElementType("CODE_DIRECTIVE_CONTENT")

        val HEADER_PATH_LITERAL: CppElementType = CppElementType("HEADER_PATH_LITERAL")

        val END_OF_DIRECTIVE_CONTENT: CppElementType = CppElementType("END_OF_DIRECTIVE_CONTENT")

        /**
         * The type is inferred as CppElementType from the initializer, as it is for
         * RAW_STRING_PREFIX_TYPE below. Neither appears in any set.
         */
        val NULLABLE_RESULT_KEYWORD = CppElementType("NULLABLE_RESULT_KEYWORD")

        val RAW_STRING_PREFIX_TYPE = CppElementType("RAW_STRING_PREFIX_TYPE")

        /**
         * Holds exactly #if, #ifdef and #ifndef, the directives that open a conditional block.
         * #elif and its variants are not members.
         */
        val IF_DIRECTIVES: TokenSet = TokenSet.create(IF_DIRECTIVE, IFDEF_DIRECTIVE, IFNDEF_DIRECTIVE)

        /**
         * Holds exactly #endif, #else and #elif. #elifdef and #elifndef are declared above but are
         * not members.
         */
        val END_IF_DIRECTIVES: TokenSet = TokenSet.create(ENDIF_DIRECTIVE, ELSE_DIRECTIVE, ELIF_DIRECTIVE)

        //Punctuation:
        val LBRACKET: CppPunctuatorElementType = CppPunctuatorElementType("[")

        val RBRACKET: CppPunctuatorElementType = CppPunctuatorElementType("]")

        /**
         * Bracket, brace and parenthesis types are punctuators built from their single character
         * and belong to no set in this file.
         */
        val LBRACE: CppPunctuatorElementType = CppPunctuatorElementType("{")

        val RBRACE: CppPunctuatorElementType = CppPunctuatorElementType("}")

        val LPAR: CppPunctuatorElementType = CppPunctuatorElementType("(")

        val RPAR: CppPunctuatorElementType = CppPunctuatorElementType(")")

        //Operators:
        val DOT: CppPunctuatorElementType = CppPunctuatorElementType(".")

        /**
         * DOT_MUL is a member of OPERATORS, while the plain DOT above is not.
         */
        val DOT_MUL: CppPunctuatorElementType = CppPunctuatorElementType(".*")

        val DEREF: CppPunctuatorElementType = CppPunctuatorElementType("->")

        val DEREF_MUL: CppPunctuatorElementType = CppPunctuatorElementType("->*")

        /**
         * Increment and decrement are members of OPERATORS but not of UNARY_OPERATIONS.
         */
        val PLUSPLUS: CppPunctuatorElementType = CppPunctuatorElementType("++")

        val MINUSMINUS: CppPunctuatorElementType = CppPunctuatorElementType("--")

        val AND: CppPunctuatorElementType = CppPunctuatorElementType("&")

        val MUL: CppPunctuatorElementType = CppPunctuatorElementType("*")

        val PLUS: CppPunctuatorElementType = CppPunctuatorElementType("+")

        val MINUS: CppPunctuatorElementType = CppPunctuatorElementType("-")

        /**
         * TILDE is a member of UNARY_OPERATIONS but not of OPERATORS, so the two sets each hold
         * tokens the other lacks.
         */
        val TILDE: CppPunctuatorElementType = CppPunctuatorElementType("~")

        val EXCL: CppPunctuatorElementType = CppPunctuatorElementType("!")

        val DIV: CppPunctuatorElementType = CppPunctuatorElementType("/")

        val PERC: CppPunctuatorElementType = CppPunctuatorElementType("%")

        val LTLT: CppPunctuatorElementType = CppPunctuatorElementType("<<")

        val GTGT: CppPunctuatorElementType = CppPunctuatorElementType(">>")

        val LT: CppPunctuatorElementType = CppPunctuatorElementType("<")

        val GT: CppPunctuatorElementType = CppPunctuatorElementType(">")

        val LTEQ: CppPunctuatorElementType = CppPunctuatorElementType("<=")

        val GTEQ: CppPunctuatorElementType = CppPunctuatorElementType(">=")

        val EQEQ: CppPunctuatorElementType = CppPunctuatorElementType("==")

        val EXCLEQ: CppPunctuatorElementType = CppPunctuatorElementType("!=")

        val XOR: CppPunctuatorElementType = CppPunctuatorElementType("^")

        val OR: CppPunctuatorElementType = CppPunctuatorElementType("|")

        val ANDAND: CppPunctuatorElementType = CppPunctuatorElementType("&&")

        val OROR: CppPunctuatorElementType = CppPunctuatorElementType("||")

        /**
         * QUEST, COLON, COLON2X, SEMICOLON, ELLIPSIS and COMMA belong to no set here.
         */
        val QUEST: CppPunctuatorElementType = CppPunctuatorElementType("?")

        val COLON: CppPunctuatorElementType = CppPunctuatorElementType(":")

        val COLON2X: CppPunctuatorElementType = CppPunctuatorElementType("::")

        val SEMICOLON: CppPunctuatorElementType = CppPunctuatorElementType(";")

        val ELLIPSIS: CppPunctuatorElementType = CppPunctuatorElementType("...")

        /**
         * EQ and the ten compound forms after it make up ASSIGNMENT_OPERATIONS, and each is also
         * in OPERATORS.
         */
        val EQ: CppPunctuatorElementType = CppPunctuatorElementType("=")

        val MULTEQ: CppPunctuatorElementType = CppPunctuatorElementType("*=")

        val DIVEQ: CppPunctuatorElementType = CppPunctuatorElementType("/=")

        val PERCEQ: CppPunctuatorElementType = CppPunctuatorElementType("%=")

        val PLUSEQ: CppPunctuatorElementType = CppPunctuatorElementType("+=")

        val MINUSEQ: CppPunctuatorElementType = CppPunctuatorElementType("-=")

        val LTLTEQ: CppPunctuatorElementType = CppPunctuatorElementType("<<=")

        val GTGTEQ: CppPunctuatorElementType = CppPunctuatorElementType(">>=")

        val ANDEQ: CppPunctuatorElementType = CppPunctuatorElementType("&=")

        val XOREQ: CppPunctuatorElementType = CppPunctuatorElementType("^=")

        val OREQ: CppPunctuatorElementType = CppPunctuatorElementType("|=")

        val COMMA: CppPunctuatorElementType = CppPunctuatorElementType(",")

        /**
         * HASH and HASHHASH belong to no set. HASH shares its "#" string with EMPTY_DIRECTIVE but
         * remains a distinct object.
         */
        val HASH: CppPunctuatorElementType = CppPunctuatorElementType("#")

        val HASHHASH: CppPunctuatorElementType = CppPunctuatorElementType("##")

        //Template operators:
        val TEMPLATE_START_MARK: CppPunctuatorElementType = CppPunctuatorElementType("<#")

        /**
         * Both template marks are punctuator types built from these two-character spellings and
         * belong to no set here.
         */
        val TEMPLATE_STOP_MARK: CppPunctuatorElementType = CppPunctuatorElementType("#>")

        // Sets:
        val DIRECTIVES: TokenSet = TokenSet.create(
                IF_DIRECTIVE, IFDEF_DIRECTIVE, IFNDEF_DIRECTIVE,
                ELIF_DIRECTIVE, ELIFDEF_DIRECTIVE, ELIFNDEF_DIRECTIVE, ELSE_DIRECTIVE, ENDIF_DIRECTIVE,
                INCLUDE_DIRECTIVE, INCLUDE_NEXT_DIRECTIVE, IMPORT_DIRECTIVE,
                DEFINE_DIRECTIVE, UNDEF_DIRECTIVE,
                LINE_DIRECTIVE,
                ERROR_DIRECTIVE, WARNING_DIRECTIVE, PRAGMA_DIRECTIVE,
                UNKNOWN_DIRECTIVE,
                EMPTY_DIRECTIVE)

        /**
         * Holds three comment types. A Doxygen comment matches only if a caller checks its type
         * directly.
         */
        val COMMENTS: TokenSet = TokenSet.create(
                BLOCK_COMMENT,
                EOL_COMMENT,
                CONDITIONALLY_NON_COMPILED_COMMENT
        )

        /**
         * The only member is the platform's shared whitespace type, since this file declares no
         * whitespace type of its own.
         */
        val WHITESPACES: TokenSet = TokenSet.create(TokenType.WHITE_SPACE)

        /**
         * Overlaps RAW_STRING_LITERALS, so a raw string, valid or malformed, matches both sets,
         * while a plain STRING_LITERAL matches only this one.
         */
        val STRING_LITERALS: TokenSet = TokenSet.create(STRING_LITERAL, RAW_STRING_LITERAL, WRONG_RAW_STRING_LITERAL)

        /**
         * Besides the integer and float types, it holds CHARACTER_LITERAL and the two malformed
         * numeric types. For example, a WRONG_FLOAT_LITERAL token passes this check just as a
         * FLOAT_LITERAL does.
         */
        val NUMERIC_LITERALS: TokenSet = TokenSet.create(
                CHARACTER_LITERAL,
                FLOAT_LITERAL,
                INTEGER_LITERAL,
                WRONG_FLOAT_LITERAL,
                WRONG_INTEGER_LITERAL)

        /**
         * Thirty-five punctuator types. DOT, TILDE, QUEST, COLON, COLON2X, SEMICOLON, ELLIPSIS,
         * COMMA, HASH, HASHHASH, the brackets and the template marks are left out. Every
         * ASSIGNMENT_OPERATIONS member is also here, so a token in that set also matches this one.
         */
        val OPERATORS: TokenSet = TokenSet.create(
                DOT_MUL,
                DEREF,
                DEREF_MUL,
                PLUSPLUS,
                MINUSMINUS,
                AND,
                MUL,
                PLUS,
                MINUS,
                EXCL,
                DIV,
                PERC,
                LTLT,
                GTGT,
                LT,
                GT,
                LTEQ,
                GTEQ,
                EQEQ,
                EXCLEQ,
                XOR,
                OR,
                ANDAND,
                OROR,
                EQ,
                MULTEQ,
                DIVEQ,
                PERCEQ,
                PLUSEQ,
                MINUSEQ,
                LTLTEQ,
                GTGTEQ,
                ANDEQ,
                XOREQ,
                OREQ)

        /**
         * Eleven members, the plain = and its ten compound forms. It is a strict subset of
         * OPERATORS.
         */
        val ASSIGNMENT_OPERATIONS: TokenSet = TokenSet.create(
                EQ,
                MULTEQ,
                DIVEQ,
                PERCEQ,
                PLUSEQ,
                MINUSEQ,
                LTLTEQ,
                GTGTEQ,
                ANDEQ,
                XOREQ,
                OREQ)

        /**
         * Six prefix-capable tokens. AND, MUL, PLUS and MINUS also sit in OPERATORS, so membership
         * here does not by itself show a token is used in unary form.
         */
        val UNARY_OPERATIONS: TokenSet = TokenSet.create(
                AND,
                MUL,
                PLUS,
                MINUS,
                TILDE,
                EXCL)

        /**
         * Includes IDENTIFIER, so any identifier token passes this set as a type specifier.
         * AUTO_KEYWORD and the compiler-specific double-underscore types are members too. STRUCT,
         * CLASS, ENUM and TYPEDEF are not, so this set does not cover elaborated type specifiers.
         */
        val SIMPLE_TYPE_SPECIFIERS: TokenSet = TokenSet.create(
                VOID_KEYWORD,
                CHAR_KEYWORD,
                SHORT_KEYWORD,
                INT_KEYWORD,
                LONG_KEYWORD,
                FLOAT_KEYWORD,
                DOUBLE_KEYWORD,
                SIGNED_KEYWORD,
                UNSIGNED_KEYWORD,
                IDENTIFIER,
                BOOL_CPP_KEYWORD,
                WCHAR_T_CPP_KEYWORD,
                CHAR8_T_CPP_KEYWORD,
                CHAR16_T_CPP_KEYWORD,
                CHAR32_T_CPP_KEYWORD,
                INT128_T_KEYWORD,
                UINT128_T_KEYWORD,
                AUTO_KEYWORD,
                __INT8_KEYWORD, __INT16_KEYWORD, __INT32_KEYWORD, __INT64_KEYWORD, __WCHAR_T_KEYWORD)
    }
}
