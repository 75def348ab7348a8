/*
 * Punctuator token type; debug name is "OCPunctuator:" plus token.
 */
package com.obdeza.lexer

class CppPunctuatorElementType(token: String) : CppElementType("OCPunctuator:", token)
