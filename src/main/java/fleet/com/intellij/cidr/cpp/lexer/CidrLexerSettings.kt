package fleet.com.intellij.cidr.cpp.lexer

import fleet.com.jetbrains.cidr.lang.OCLanguageKind

/**
 * What a lexer reads: the provider its token types come from, the language kind that decides the
 * keyword sets, and whether MSVC keywords are allowed.
 */
class CidrLexerSettings private constructor(
    val provider: CidrTokenTypeProvider,
    val languageKind: OCLanguageKind,
    val msvcExtensions: Boolean
) {
    /**
     * MSVC keywords stay off unless allowRiderMsvcExtensions is called before build; each build
     * copies the flag, so later calls leave built settings unchanged.
     */
    class Builder internal constructor(private val provider: CidrTokenTypeProvider, private val kind: OCLanguageKind) {
        private var msvcExtensions = false

        fun allowRiderMsvcExtensions() = apply { msvcExtensions = true }

        /** Highlighting reads C-family text as lexing does, so this changes nothing here. */
        fun forHighlighting() = this

        fun build() = CidrLexerSettings(provider, kind, msvcExtensions)
    }

    companion object {
        fun forLanguage(provider: CidrTokenTypeProvider, kind: OCLanguageKind) = Builder(provider, kind)
    }
}
