/*
 * Declares an open C++ lexer over OCLexer, set up for Objective-C++ with MSVC extensions allowed.
 */
package com.obdeza.lexer

import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings
import fleet.com.intellij.cidr.cpp.lexer.OCLexer
import fleet.com.jetbrains.cidr.lang.CLanguageKind

open class CppLexer : OCLexer(CidrLexerSettings.forLanguage(CppTokenTypeProvider.INSTANCE, CLanguageKind.OBJ_CPP).allowRiderMsvcExtensions().build())
