// Stand-in for the editor host platform: base class of the lexers a plug-in writes.
package fleet.com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
