package com.obdeza

/**
 * Node type of the keyword-parenthesis-statement constructs: switch, while and for.
 */
class CppKopsElement(debugName: String) : CppStatementNode(debugName)
