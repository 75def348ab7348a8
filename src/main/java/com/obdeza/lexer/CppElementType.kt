/*
 * Base C++ element type; debug name is prefix plus name.
 */
package com.obdeza.lexer

import com.obdeza.CppLanguage

import fleet.com.intellij.psi.tree.IElementType

open class CppElementType(debugPrefix: String, val name: String) :
    IElementType(debugPrefix + name, CppLanguage) {
    /**
     * With an empty name, the debug name is only the prefix.
     */
    constructor(debugPrefix: String): this(debugPrefix, "")
}
