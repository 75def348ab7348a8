package com.obdeza

import fleet.com.intellij.lang.Language

/**
 * The language every C-family token and node type of this plug-in belongs to.
 */
object CppLanguage : Language("C++")
