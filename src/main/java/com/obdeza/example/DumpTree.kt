package com.obdeza.example

import com.obdeza.CppParserDefinition

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.impl.PsiBuilderImpl
import java.io.File

/**
 * The start: does the host's part for one source file and prints its tree, a line a node,
 * indented, with the node type and, for a leaf, its text.
 */
fun main(args: Array<String>) {
    // Takes exactly one argument; none or several fail with the usage message.
    val file = args.singleOrNull() ?: error("usage: DumpTree <source file>")
    val definition = CppParserDefinition()
    val builder = PsiBuilderImpl(definition, File(file).readText())
    val tree = definition.createParser(null).parse(definition.getFileNodeType(), builder)
    print(tree, 0)
}

private fun print(node: ASTNode, depth: Int) {
    // Only leaves print their text, with newlines escaped so each node stays on one line.
    val text = if (node.children.isEmpty()) " " + node.text.replace("\n", "\\n") else ""
    println("  ".repeat(depth) + node.elementType + text)
    node.children.forEach { print(it, depth + 1) }
}
