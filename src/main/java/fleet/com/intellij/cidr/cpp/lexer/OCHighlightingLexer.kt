package fleet.com.intellij.cidr.cpp.lexer

/**
 * The lexer an editor highlights with; it reads C-family text as OCLexer does.
 */
class OCHighlightingLexer(settings: CidrLexerSettings) : OCLexer(settings)
