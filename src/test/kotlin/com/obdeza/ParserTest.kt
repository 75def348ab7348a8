/*
 * Tests the C++ parser by parsing texts through the parser definition and a PsiBuilderImpl, then
 * picking nodes by the name of their element type. parse asserts that the tree's text equals the
 * input, so every test also checks that no token is lost or repeated. texts walks the tree in
 * document order and collapses whitespace, so expectations fit on one line. The tests cover
 * declarations, statements, expressions, preprocessor directives, and recovery from broken or
 * deeply nested input under a time limit. They also check the token sets and refusals the
 * definition hands the host.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.CppElementsTypes

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.impl.PsiBuilderImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.assertTimeoutPreemptively
import java.time.Duration

/** Parses through CppParserDefinition the way the host joins it. */
fun parse(text: String): ASTNode {
    val definition = CppParserDefinition()
    // The builder lexes the whole text with the definition's own lexer before parsing starts. The
    // project argument is passed as null.
    val tree = definition.createParser(null).parse(definition.fileNodeType, PsiBuilderImpl(definition, text))
    // A node's text joins its leaves, so this fails whenever the token texts leave gaps or
    // overlap.
    assertEquals(text, tree.text, "the tree covers every token")
    return tree
}

/**
 * Pre-order: each node comes before its children, and children go left to right. Outer nodes
 * therefore precede the nodes they contain in every texts result.
 */
private fun ASTNode.flatten(): List<ASTNode> = listOf(this) + children.flatMap { it.flatten() }

/** The texts of the nodes of a type, in document order, whitespace collapsed. */
fun ASTNode.texts(type: String): List<String> =
    flatten().filter { it.elementType.toString() == type }.map { it.text.replace(Regex("\\s+"), " ") }

class ParserTest {
    @Test
    fun `declarations get their node types`() {
        // One text holds most declaration kinds, so that each node type can be checked against its
        // neighbours.
        val tree = parse("""
            namespace outer::inner { int counter; }
            class Derived : public Base, private virtual Mixin {
            public:
                Derived(int v);
                ~Derived();
                void run(int times) override;
                Derived& operator=(const Derived& other) = default;
            protected:
                int values[4];
            };
            enum Mode { Fast, Slow };
            enum class Level : int { Low = 1, High };
            typedef unsigned long size_type;
            using Alias = std::vector<int>;
            template <typename T, int N> struct Box {};
            template <typename T> concept Small = sizeof(T) < 8;
            extern "C" { void c_api(); }
            auto [first, second] = pair;
            void (*handler)(int);
            int matrix[2][3];
        """.trimIndent())
        assertEquals(listOf("namespace outer::inner { int counter; }"), tree.texts("NAMESPACE_DECLARATION"))
        assertEquals(1, tree.texts("CLASS_DECLARATION").size)
        assertEquals(listOf("public:", "protected:"), tree.texts("ACCESS_SPECIFIER"))
        // TYPE nodes also cover other names in the text, so only the two base names are kept. They
        // must appear in base-list order.
        assertEquals(listOf("Base", "Mixin"), tree.texts("TYPE").filter { it == "Base" || it == "Mixin" })
        assertEquals(listOf("Derived(int v);"), tree.texts("CONSTRUCTOR_DECLARATION"))
        assertEquals(listOf("~Derived();"), tree.texts("DESTRUCTOR_DECLARATION"))
        assertEquals(listOf("void run(int times) override;"), tree.texts("METHOD_DECLARATION"))
        assertEquals(listOf("Derived& operator=(const Derived& other) = default;"), tree.texts("OPERATOR_DECLARATION"))
        // Enumerators from both enums land in one list, and an initializer stays inside its
        // ENUM_CASE.
        assertEquals(listOf("Fast", "Slow", "Low = 1", "High"), tree.texts("ENUM_CASE"))
        // drop(1) skips the node for 'enum Mode { Fast, Slow };', which comes first in document
        // order.
        assertEquals(listOf("enum class Level : int { Low = 1, High };"), tree.texts("ENUM_DECLARATION").drop(1))
        assertEquals(listOf("typedef unsigned long size_type;"), tree.texts("TYPEDEF_DECLARATION"))
        assertEquals(listOf("using Alias = std::vector<int>;"), tree.texts("USING_DECLARATION"))
        assertEquals(listOf("template <typename T, int N>", "template <typename T>"), tree.texts("TEMPLATE_DECLARATION"))
        assertEquals(listOf("typename T", "int N", "typename T"), tree.texts("TEMPLATE_PARAM"))
        assertEquals(listOf("concept Small = sizeof(T) < 8;"), tree.texts("CONCEPT_DECLARATION"))
        // Only the declaration inside extern "C" is a FUNCTION_DECLARATION. Class members get
        // their own node types, and the function pointer 'handler' counts as a variable
        // declaration list.
        assertEquals(listOf("void c_api();"), tree.texts("FUNCTION_DECLARATION"))
        assertEquals(listOf("auto [first, second] = pair;"), tree.texts("STRUCTURED_BINDING_DECLARATION"))
        assertEquals(listOf("int counter;", "int values[4];", "void (*handler)(int);", "int matrix[2][3];"),
            tree.texts("VARIABLE_DECLARATION_LIST"))
        // Each array dimension is its own BRACKET_LIST: 'values[4]' gives one and 'matrix[2][3]'
        // gives two.
        assertEquals(listOf("[4]", "[2]", "[3]"), tree.texts("BRACKET_LIST"))
    }

    @Test
    fun `statements get their node types`() {
        val tree = parse("""
            void f(int a) {
                if (a > 1) { a = 1; } else if (a < 0) { a = 0; } else { a = 2; }
                switch (a) { case 1: a++; a++; case 2: break; default: {} }
                for (int i = 0; i < 3; i++) { a += i; }
                while (a > 0) a--;
                do { a++; } while (a < 5);
                try { risky(); } catch (const Error& e) { log(e); } catch (...) {}
                again: goto again;
                { nested(); }
            }
        """.trimIndent())
        // The else-if branch stops before the final else, which becomes a sibling ELSE_BRANCH, and
        // both sit inside a single IF_STATEMENT.
        assertEquals(listOf("else if (a < 0) { a = 0; }"), tree.texts("ELSE_IF_BRANCH"))
        assertEquals(listOf("else { a = 2; }"), tree.texts("ELSE_BRANCH"))
        assertEquals(1, tree.texts("IF_STATEMENT").size)
        // A case takes every statement up to the next label, so 'case 1' holds both increments.
        // 'default: {}' adds no SWITCH_CASE_STATEMENTS_BLOCK, which is why the next list has only
        // two entries.
        assertEquals(listOf("case 1: a++; a++;", "case 2: break;", "default: {}"), tree.texts("SWITCH_CASE"))
        assertEquals(listOf("a++; a++;", "break;"), tree.texts("SWITCH_CASE_STATEMENTS_BLOCK"))
        assertEquals(listOf("for (int i = 0; i < 3; i++) { a += i; }"), tree.texts("FOR_LOOP"))
        assertEquals(listOf("while (a > 0) a--;"), tree.texts("WHILE_LOOP"))
        assertEquals(listOf("do { a++; } while (a < 5);"), tree.texts("DO_WHILE_LOOP"))
        assertEquals(listOf("catch (const Error& e) { log(e); }", "catch (...) {}"), tree.texts("CATCH_BRANCH"))
        assertEquals(listOf("again:"), tree.texts("GOTO_LABEL"))
        // Other blocks in the text are BLOCK_LISTs too, so only membership is checked for the bare
        // nested block.
        assertTrue("{ nested(); }" in tree.texts("BLOCK_LIST"))
    }

    @Test
    fun `expressions get their node types`() {
        val tree = parse("""
            void g() {
                a.b->c(1, 2);
                obj.template get<int>(x);
                auto sq = [](int v) { return v * v; };
                int n = static_cast<int>(d) + sizeof(long) + alignof(double);
                Node* p = new Node(3);
                Map<Key, List<int>> m;
            }
        """.trimIndent())
        // Only 'b' is a field usage. The called 'c' and 'get', and also 'List' inside the template
        // argument list, come out as FUNCTION_USAGE.
        assertEquals(listOf("b"), tree.texts("FIELD_USAGE"))
        assertEquals(listOf("c", "get", "List"), tree.texts("FUNCTION_USAGE"))
        // The arguments of 'new Node(3)' are not a CALL_ARGS_LIST; they show up among the
        // parenthesis lists at 325.
        assertEquals(listOf("(1, 2)", "(x)"), tree.texts("CALL_ARGS_LIST"))
        assertEquals(listOf("[](int v) { return v * v; }"), tree.texts("LAMBDA_EXPRESSION"))
        assertTrue(tree.texts("TYPE").containsAll(listOf("int", "double", "Node", "Map<Key, List<int>>")))
        // drop(2) leaves out the first two parenthesis lists in tree order, so the check starts at
        // the static_cast argument.
        assertEquals(listOf("(d)", "(long)", "(3)"), tree.texts("PARENTHESIS_LIST").drop(2))
        // the '>>' closing both lists arrives split, so each template argument list gets its own '>'
        assertEquals(listOf("<Key, List<int>>"), tree.texts("TEMPLATE_ARGS"))
    }

    @Test
    fun `consecutive includes form one list and other directives stand alone`() {
        val tree = parse("#include <a.h>\n#include \"b.h\"\n#define MAX(a, b) \\\n    ((a) > (b))\n" +
            "#pragma once\n#include <c.h>\nint after;\n")
        assertEquals(listOf("#include <a.h> #include \"b.h\"", "#include <c.h>"), tree.texts("PP_INCLUDES_LIST"))
        // The define keeps its continuation line, and whitespace collapsing shows the backslash as
        // '\ '.
        assertEquals(listOf("#define MAX(a, b) \\ ((a) > (b))", "#pragma once"), tree.texts("PP_DIRECTIVE"))
        assertEquals(listOf("int after;"), tree.texts("VARIABLE_DECLARATION_LIST"))
    }

    @Test
    fun `broken input still ends in a tree`() {
        // The preemptive timeout runs the block in another thread and fails it after 20 seconds,
        // so a parser stuck on broken input fails instead of hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(20)) {
            // The stray '+ 3 ,, ;' inside the enum body and the missing ';' after '}' must not
            // cost the two enumerators or the 'int x;' that follows.
            val enumTree = parse("enum icu_sk\n{\n    /*20204*/ U_HANT_SCRIPT;\n    /*90510*/ U_ADLAM_SCRIPT;\n + 3 ,, ;\n}\nint x;")
            assertEquals(listOf("U_HANT_SCRIPT", "U_ADLAM_SCRIPT"), enumTree.texts("ENUM_CASE"))
            assertEquals(listOf("int x;"), enumTree.texts("VARIABLE_DECLARATION_LIST"))
            parse("void f() { g(1, [2, 3);\nint x = ((1 + 2);")
            // The inputs from here on nest 400 parentheses, 300 braces, 300 template argument
            // lists and 300 unclosed template headers. Each one need only finish and, through
            // parse, keep every token.
            parse("int y = " + "(".repeat(400) + "1" + ")".repeat(400) + ";")
            parse("int z = " + "{".repeat(300) + "}".repeat(300) + ";")
            parse("B<".repeat(300) + "C" + ">".repeat(300) + " w;")
            parse("template <" + "template <".repeat(300) + "class T")
        }
    }

    @Test
    fun `the definition hands the host its sets and refuses what it does not build`() {
        val definition = CppParserDefinition()
        assertSame(CppNodes.FILE, definition.fileNodeType)
        assertTrue(definition.whitespaceTokens.contains(fleet.com.intellij.psi.TokenType.WHITE_SPACE))
        assertTrue(definition.commentTokens.contains(CppTokenTypes.BLOCK_COMMENT))
        assertTrue(definition.stringLiteralElements.contains(CppTokenTypes.RAW_STRING_LITERAL))
        // Asking for null must give false rather than an exception.
        assertFalse(definition.stringLiteralElements.contains(null))
        assertThrows<UnsupportedOperationException> { definition.createElement(null) }
        // createFile is expected to refuse with IllegalStateException, here tried with an empty
        // anonymous FileViewProvider.
        assertThrows<IllegalStateException> { definition.createFile(object : fleet.com.intellij.psi.FileViewProvider {}) }
        val text = "#include <a.h>\nint f(int a) { return g(a) + 1; }\n"
        val builder = PsiBuilderImpl(definition, text)
        // Parsing through CppElementsTypes.FILE directly must give the same node types and texts,
        // node for node, as going through the definition's parser.
        CppElementsTypes.FILE.parse(builder)
        assertEquals(parse(text).flatten().map { "${it.elementType} ${it.text}" },
            builder.getTreeBuilt().flatten().map { "${it.elementType} ${it.text}" })
        assertThrows<IllegalStateException> { CppParser().parseLight(CppNodes.TYPE, PsiBuilderImpl(definition, "")) }
    }
}
