/*
 * Open element type for statement nodes, named by debugName alone.
 */
package com.obdeza

import com.obdeza.lexer.CppElementType

open class CppStatementNode(debugName: String) : CppElementType(debugName)
