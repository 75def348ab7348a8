/*
 * Tests qualifier keywords (const, consteval, constexpr, constinit, volatile) at the builder's
 * position through tryEatAnyToken. The plural scan repeats the single scan and calls
 * forcePsiCachesWorkaround before each offset read.
 */
@file:JvmName("CppPsiUtilsKt")

package com.obdeza.psi

import com.obdeza.CppTokenTypesExt
import com.obdeza.forcePsiCachesWorkaround
import com.obdeza.tryEatAnyToken

import fleet.com.intellij.lang.PsiBuilder

fun PsiBuilder.tryScanCVQualifier(): Boolean {
    return tryEatAnyToken(
        this,
        CppTokenTypesExt.CONST_KEYWORD,
        CppTokenTypesExt.CONSTEVAL_KEYWORD,
        CppTokenTypesExt.CONSTEXPR_KEYWORD,
        CppTokenTypesExt.CONSTINIT_KEYWORD,
        CppTokenTypesExt.VOLATILE_KEYWORD
    )
}

fun PsiBuilder.tryScanCVQualifiers(): Boolean {
    forcePsiCachesWorkaround(this)
    val startPos = currentOffset
    var currentPos = currentOffset
    while (true) {
        // The loop also ends when a scan reports success without moving the offset, so it cannot
        // spin. It returns true only when the offset grew.
        if (tryScanCVQualifier() == false || run { forcePsiCachesWorkaround(this); currentPos == currentOffset }) {
            return currentPos > startPos
        }
        currentPos = currentOffset
    }
}
