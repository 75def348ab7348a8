/*
 * Shared element types live in a companion object. The file root's parse hands the builder to a
 * new CppParser, and the rest are plain markers.
 */
package com.obdeza.psi

import com.obdeza.CppLanguage
import com.obdeza.CppParser
import com.obdeza.lexer.CppElementType

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.psi.tree.IFileElementType

interface CppElementsTypes {
    companion object {
        val FILE: IFileElementType = object : IFileElementType(CppLanguage) {
            override fun parse(builder: PsiBuilder) {
                // Parses the whole file through the project's parser for this root.
                CppParser().parseLight(this, builder)
            }
        }
        /**
         * The one-argument constructor leaves the name empty, so each debug string is exactly the
         * given text.
         */
        val STRING_LITERAL_EXPRESSION = CppElementType("STRING_LITERAL_EXPRESSION")

        val DUMMY_NODE = CppElementType("DUMMY_NODE")
        val DUMMY_BLOCK = CppElementType("DUMMY_BLOCK")
    }
}
