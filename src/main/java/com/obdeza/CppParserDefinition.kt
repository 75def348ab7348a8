/*
 * Wires C++ lexing and parsing into the platform's parser definition. The adapted lexer, which
 * splits '>' tokens, feeds CppParser, and the root node type and the whitespace, comment and
 * string-literal token sets come from the shared type holders. Both PSI element creation and file
 * creation throw, so this definition serves lexing and AST building only.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.CppElementsTypes

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.openapi.project.Project
import fleet.com.intellij.psi.FileViewProvider
import fleet.com.intellij.psi.PsiElement
import fleet.com.intellij.psi.PsiFile
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet

class CppParserDefinition : ParserDefinition {

    override fun createParser(project: Project?): PsiParser {
        return CppParser()
    }

    override fun getFileNodeType(): IFileElementType {
        return CppElementsTypes.FILE
    }

    override fun getWhitespaceTokens(): TokenSet {
        return CppTokenTypes.WHITESPACES
    }

    override fun getCommentTokens(): TokenSet {
        return CppTokenTypes.COMMENTS
    }

    override fun getStringLiteralElements(): TokenSet {
        return CppTokenTypes.STRING_LITERALS
    }

    override fun createElement(node: ASTNode?): PsiElement {
        throw UnsupportedOperationException()
    }

    override fun createFile(viewProvider: FileViewProvider): PsiFile {
        error("Unsupported")
    }

    /**
     * Every token pair reports MAY, so no pair is treated as needing or forbidding a space between
     * its tokens.
     */
    override fun spaceExistenceTypeBetweenTokens(left: ASTNode?, right: ASTNode?): ParserDefinition.SpaceRequirements {
        return ParserDefinition.SpaceRequirements.MAY
    }

    /**
     * Each call returns a fresh lexer, because the adapted lexer keeps its own queue and
     * current-token state.
     */
    override fun createLexer(project: Project?): Lexer {
        return CppAdaptedLexer()
    }
}
