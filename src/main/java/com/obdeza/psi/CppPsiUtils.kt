/*
 * Parser helpers that consume C++ cv and const-family qualifiers from a PsiBuilder, either one at
 * a time or as a run.
 */
package com.obdeza.psi

import com.obdeza.CppTokenTypesExt
import com.obdeza.forcePsiCachesWorkaround
import com.obdeza.tryEatAnyToken

import fleet.com.intellij.lang.PsiBuilder

fun PsiBuilder.tryScanCVQualifier(): Boolean {
    return tryEatAnyToken(CppTokenTypesExt.CONST_KEYWORD, CppTokenTypesExt.CONSTEVAL_KEYWORD, CppTokenTypesExt.CONSTEXPR_KEYWORD, CppTokenTypesExt.CONSTINIT_KEYWORD, CppTokenTypesExt.VOLATILE_KEYWORD)
}

fun PsiBuilder.tryScanCVQualifiers() : Boolean {
    forcePsiCachesWorkaround()
    val startPos = currentOffset
    var currentPos = currentOffset

    while (tryScanCVQualifier()) {
        forcePsiCachesWorkaround()
        // Stops when a qualifier was reported eaten but the offset did not move, which prevents an
        // endless loop.
        if (currentPos == currentOffset) break
        currentPos = currentOffset
    }

    // True only when the offset advanced, so 'const volatile' yields true and no qualifier yields
    // false.
    return currentPos > startPos
}
