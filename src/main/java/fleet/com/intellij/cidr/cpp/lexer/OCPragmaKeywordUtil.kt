package fleet.com.intellij.cidr.cpp.lexer

import fleet.com.intellij.psi.tree.IElementType

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object OCPragmaKeywordUtil {

    /**
     * Pairs the chosen token with a flag; finishesPragmaBody is false only for "diagnostic",
     * "GCC", "ide" and "clang", and true for every other matched keyword.
     */
    class MatchResult(@JvmField val token: IElementType, @JvmField val finishesPragmaBody: Boolean)

    /**
     * Lets Java callers invoke match directly on the object, without going through INSTANCE.
     */
    @JvmStatic
    fun match(text: String, p: CidrTokenTypeProvider): MatchResult? {
        /**
         * Matching is exact and case-sensitive, so "Once" or " once" returns null; each successful
         * call builds a new MatchResult.
         */
        return when (text) {
            "endregion" -> MatchResult(p.PRAGMA_ENDREGION_LITERAL, true)
            "diagnostic" -> MatchResult(p.PRAGMA_DIAGNOSTIC_LITERAL, false)
            "push_options" -> MatchResult(p.PRAGMA_PUSH_OPTIONS_LITERAL, true)
            "pop_macro" -> MatchResult(p.PRAGMA_POP_MACRO_LITERAL, true)
            "region" -> MatchResult(p.PRAGMA_REGION_LITERAL, true)
            "optimize" -> MatchResult(p.PRAGMA_OPTIMIZE_LITERAL, true)
            // GCC pragmas share the clang token
            "GCC" -> MatchResult(p.PRAGMA_CLANG_LITERAL, false)
            "ide" -> MatchResult(p.PRAGMA_IDE_LITERAL, false)
            "pop" -> MatchResult(p.PRAGMA_POP_LITERAL, true)
            "mark" -> MatchResult(p.PRAGMA_MARK_LITERAL, true)
            "once" -> MatchResult(p.PRAGMA_ONCE_LITERAL, true)
            "pack" -> MatchResult(p.PRAGMA_PACK_LITERAL, true)
            "push" -> MatchResult(p.PRAGMA_PUSH_LITERAL, true)
            "clang" -> MatchResult(p.PRAGMA_CLANG_LITERAL, false)
            "error" -> MatchResult(p.PRAGMA_ERROR_LITERAL, true)
            "fatal" -> MatchResult(p.PRAGMA_FATAL_LITERAL, true)
            "pop_options" -> MatchResult(p.PRAGMA_POP_OPTIONS_LITERAL, true)
            "warning" -> MatchResult(p.PRAGMA_WARNING_LITERAL, true)
            "ignored" -> MatchResult(p.PRAGMA_IGNORED_LITERAL, true)
            "push_macro" -> MatchResult(p.PRAGMA_PUSH_MACRO_LITERAL, true)
            else -> null
        }
    }
}
