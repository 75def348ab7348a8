/*
 * Preprocessor directive type; debug name prefixed "OCPrepDirective: " plus name.
 */
package com.obdeza.lexer

class CppPreprocessorDirectiveElementType(name: String) :
    CppElementType("OCPrepDirective: ", name)
