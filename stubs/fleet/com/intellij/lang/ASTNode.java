// Stand-in for the editor host platform: a node of the syntax tree the host builds from the parser's markers.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

import java.util.List;

/**
 * Here getChildren takes no filter and gives a List; the platform's takes a TokenSet and returns
 * an array.
 */
public interface ASTNode {
  IElementType getElementType();

  String getText();

  /** Composite nodes list their children; leaves (tokens) have none. */
  List<ASTNode> getChildren();
}
