/*
 * Abstract element type that also carries a repr string with it.
 */
package com.obdeza

import com.obdeza.lexer.CppElementType

abstract class CppRemappableKeywordType(name: String, val repr: String) : CppElementType(name)
