/*
 * Remappable keyword type whose debug name gets the "CppSoftKeyword:" prefix.
 */
package com.obdeza

class CppSoftKeywordType(name: String, repr: String) : CppRemappableKeywordType(
    "CppSoftKeyword:$name",
    repr
)
