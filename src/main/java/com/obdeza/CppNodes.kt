/*
 * Defines, in one object, the element types the parser marks nodes with, so the parser and any
 * code reading the tree compare against the same instances. FILE is reused from CppElementsTypes
 * instead of being created here. Switch, while and for are CppKopsElement, two statement kinds are
 * plain CppStatementNode, and every other construct is a plain CppElementType.
 */
package com.obdeza

import com.obdeza.lexer.CppElementType
import com.obdeza.psi.CppElementsTypes

/**
 * The node types the parser builds; each debug name is its constant's name.
 */
object CppNodes {
    /**
     * Reuses the CppElementsTypes instance instead of creating a second type, so both names refer
     * to one object.
     */
    val FILE = CppElementsTypes.FILE

    /**
     * These three are the only CppKopsElement values here, so a test for that class matches
     * switch, while and for nodes and nothing else.
     */
    val SWITCH = CppKopsElement("SWITCH")
    val WHILE_LOOP = CppKopsElement("WHILE_LOOP")
    val FOR_LOOP = CppKopsElement("FOR_LOOP")

    /**
     * Statement nodes that are CppStatementNode but not CppKopsElement.
     */
    val KOPS_LIKE_STATEMENT = CppStatementNode("KOPS_LIKE_STATEMENT")
    val LINE_STATEMENT = CppStatementNode("LINE_STATEMENT")

    /**
     * The rest are plain CppElementType in alphabetical order; DO_WHILE_LOOP and IF_STATEMENT are
     * among them, so a check for CppKopsElement does not match them.
     */
    val ACCESS_SPECIFIER = CppElementType("ACCESS_SPECIFIER")
    val ATTRIBUTE = CppElementType("ATTRIBUTE")
    val BLOCK_LIST = CppElementType("BLOCK_LIST")
    val BRACKET_LIST = CppElementType("BRACKET_LIST")
    val CALL_ARGS_LIST = CppElementType("CALL_ARGS_LIST")
    val CATCH_BRANCH = CppElementType("CATCH_BRANCH")
    val CLASS_DECLARATION = CppElementType("CLASS_DECLARATION")
    val CLASS_INITIALIZER_LIST = CppElementType("CLASS_INITIALIZER_LIST")
    val CONCEPT_DECLARATION = CppElementType("CONCEPT_DECLARATION")
    val CONSTRUCTOR_DECLARATION = CppElementType("CONSTRUCTOR_DECLARATION")
    val DESTRUCTOR_DECLARATION = CppElementType("DESTRUCTOR_DECLARATION")
    val DO_WHILE_LOOP = CppElementType("DO_WHILE_LOOP")
    val ELSE_BRANCH = CppElementType("ELSE_BRANCH")
    val ELSE_IF_BRANCH = CppElementType("ELSE_IF_BRANCH")
    val ENUM_CASE = CppElementType("ENUM_CASE")
    val ENUM_DECLARATION = CppElementType("ENUM_DECLARATION")
    val FIELD_USAGE = CppElementType("FIELD_USAGE")
    val FUNCTION_DECLARATION = CppElementType("FUNCTION_DECLARATION")
    val FUNCTION_USAGE = CppElementType("FUNCTION_USAGE")
    val GOTO_LABEL = CppElementType("GOTO_LABEL")
    val IDENTIFIER = CppElementType("IDENTIFIER")
    val IF_STATEMENT = CppElementType("IF_STATEMENT")
    val LAMBDA_EXPRESSION = CppElementType("LAMBDA_EXPRESSION")
    val METHOD_DECLARATION = CppElementType("METHOD_DECLARATION")
    val NAMESPACE_DECLARATION = CppElementType("NAMESPACE_DECLARATION")
    val OPERATOR_DECLARATION = CppElementType("OPERATOR_DECLARATION")
    val PARAMETER_DECLARATION = CppElementType("PARAMETER_DECLARATION")
    val PARENTHESIS_LIST = CppElementType("PARENTHESIS_LIST")
    val PP_DIRECTIVE = CppElementType("PP_DIRECTIVE")
    val PP_INCLUDES_LIST = CppElementType("PP_INCLUDES_LIST")
    val QUALIFIED_ID = CppElementType("QUALIFIED_ID")
    val STRUCTURED_BINDING_DECLARATION = CppElementType("STRUCTURED_BINDING_DECLARATION")
    val STRUCT_DECLARATION = CppElementType("STRUCT_DECLARATION")
    val SWITCH_CASE = CppElementType("SWITCH_CASE")
    val SWITCH_CASE_STATEMENTS_BLOCK = CppElementType("SWITCH_CASE_STATEMENTS_BLOCK")
    val TEMPLATE_ARGS = CppElementType("TEMPLATE_ARGS")
    val TEMPLATE_DECLARATION = CppElementType("TEMPLATE_DECLARATION")
    val TEMPLATE_PARAM = CppElementType("TEMPLATE_PARAM")
    val TRY_CATCH = CppElementType("TRY_CATCH")
    val TYPE = CppElementType("TYPE")
    val TYPEDEF_DECLARATION = CppElementType("TYPEDEF_DECLARATION")
    val UNION_DECLARATION = CppElementType("UNION_DECLARATION")
    val USING_DECLARATION = CppElementType("USING_DECLARATION")
    val VARIABLE_DECLARATION_ELEMENT = CppElementType("VARIABLE_DECLARATION_ELEMENT")
    val VARIABLE_DECLARATION_LIST = CppElementType("VARIABLE_DECLARATION_LIST")
}
