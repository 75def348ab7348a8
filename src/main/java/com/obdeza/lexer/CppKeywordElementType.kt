/*
 * Keyword token type; debug name is "CppKeyword:" followed by name.
 */
package com.obdeza.lexer

class CppKeywordElementType(name: String) : CppElementType("CppKeyword:", name)
