package fleet.com.jetbrains.cidr.lang

import fleet.com.intellij.openapi.diagnostic.Logger

/**
 * One logger shared by the whole file, named after OCLanguageKind.
 */
private val LOG = Logger.getInstance(OCLanguageKind::class.java)
