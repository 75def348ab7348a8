package fleet.com.jetbrains.cidr.lang

import fleet.com.intellij.openapi.diagnostic.Logger

/**
 * One logger shared by the whole file, named after OCLanguageKind.
 */
private val LOG = Logger.getInstance(OCLanguageKind::class.java)

/**
 * A C-family language a file is written in.
 */
interface OCLanguageKind {
    val isCuda: Boolean
    val isCpp: Boolean
    val isObjC: Boolean
    val defaultSourceExtension: String
    val displayName: String

    /** Whether code of this kind may stand where the required kind is asked for. */
    fun conforms(requiredKind: OCLanguageKind): Boolean

    fun supportsPrecompiledHeaders(): Boolean
}
