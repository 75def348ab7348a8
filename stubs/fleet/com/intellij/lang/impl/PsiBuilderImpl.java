// Stand-in for the editor host platform: the host's part of parsing. It lexes a text with the definition's lexer,
// hands the parser the significant tokens (whitespace and comments skipped) and builds the tree from its markers.
package fleet.com.intellij.lang.impl;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.ParserDefinition;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence text;
  private final TokenSet skipped;
  private final List<IElementType> types = new ArrayList<>();
  private final List<Integer> starts = new ArrayList<>();
  private final List<Integer> ends = new ArrayList<>();
  private final List<Done> doneMarkers = new ArrayList<>();
  private int current;
  private int openedMarkers;

  public PsiBuilderImpl(ParserDefinition definition, CharSequence text) {
    this.text = text;
    this.skipped = TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    Lexer lexer = definition.createLexer(null);
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      types.add(lexer.getTokenType());
      starts.add(lexer.getTokenStart());
      ends.add(lexer.getTokenEnd());
      lexer.advance();
    }
    skipInsignificant();
  }

  private void skipInsignificant() {
    while (current < types.size() && skipped.contains(types.get(current))) current++;
  }

  @Override
  public IElementType getTokenType() {
    return current < types.size() ? types.get(current) : null;
  }

  @Override
  public void advanceLexer() {
    if (current < types.size()) {
      current++;
      skipInsignificant();
    }
  }

  @Override
  public boolean eof() {
    return current >= types.size();
  }

  @Override
  public int getCurrentOffset() {
    return current < types.size() ? starts.get(current) : text.length();
  }

  @Override
  public int rawTokenIndex() {
    return current;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int index = current + steps;
    return index >= 0 && index < types.size() ? types.get(index) : null;
  }

  @Override
  public IElementType lookAhead(int steps) {
    int index = current;
    for (int step = 0; step < steps && index < types.size(); step++) {
      index++;
      while (index < types.size() && skipped.contains(types.get(index))) index++;
    }
    return index < types.size() ? types.get(index) : null;
  }

  @Override
  public String getTokenText() {
    return current < types.size() ? text.subSequence(starts.get(current), ends.get(current)).toString() : null;
  }

  @Override
  public CharSequence getOriginalText() {
    return text;
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    if (current < types.size()) types.set(current, type);
  }

  @Override
  public Marker mark() {
    return new MarkerImpl(current, openedMarkers++, doneMarkers.size());
  }

  private record Done(int start, int end, int order, IElementType type) {
  }

  private final class MarkerImpl implements Marker {
    private final int start;
    private final int order;
    private final int doneBefore;

    MarkerImpl(int start, int order, int doneBefore) {
      this.start = start;
      this.order = order;
      this.doneBefore = doneBefore;
    }

    @Override
    public void done(IElementType type) {
      // trailing whitespace and comments stay outside the node
      int end = current;
      while (end > start && skipped.contains(types.get(end - 1))) end--;
      doneMarkers.add(new Done(start, end, order, type));
    }

    /**
     * Empty: a marker enters the tree only through done, so dropping needs no step; the platform's
     * drop likewise keeps the tokens and inner nodes in the parent.
     */
    @Override
    public void drop() {
    }

    @Override
    public void rollbackTo() {
      current = start;
      List<Done> kept = new ArrayList<>();
      for (Done done : doneMarkers.subList(Math.min(doneBefore, doneMarkers.size()), doneMarkers.size())) {
        if (done.order < order) kept.add(done);
      }
      doneMarkers.subList(Math.min(doneBefore, doneMarkers.size()), doneMarkers.size()).clear();
      doneMarkers.addAll(kept);
    }
  }

  /** The first marker the parser opened is the root: it spans the whole text. */
  @Override
  public ASTNode getTreeBuilt() {
    Done root = doneMarkers.stream().min(Comparator.comparingInt(Done::order))
      .orElseThrow(() -> new IllegalStateException("the parser closed no marker"));
    List<Done> inner = new ArrayList<>(doneMarkers);
    inner.remove(root);
    inner.sort(Comparator.comparingInt(Done::start).thenComparing(Done::end, Comparator.reverseOrder())
                 .thenComparingInt(Done::order));
    Node rootNode = new Node(root.type, null);
    Deque<Node> nodes = new ArrayDeque<>();
    Deque<Integer> nodeEnds = new ArrayDeque<>();
    nodes.push(rootNode);
    nodeEnds.push(types.size());
    int token = 0;
    for (Done done : inner) {
      while (nodes.size() > 1 && nodeEnds.peek() < done.end) {
        token = addLeaves(nodes.pop(), token, nodeEnds.pop());
      }
      token = addLeaves(nodes.peek(), token, done.start);
      Node node = new Node(done.type, null);
      nodes.peek().children.add(node);
      nodes.push(node);
      nodeEnds.push(done.end);
    }
    while (!nodes.isEmpty()) token = addLeaves(nodes.pop(), token, nodeEnds.pop());
    return rootNode;
  }

  private int addLeaves(Node parent, int from, int to) {
    for (; from < to; from++) {
      parent.children.add(new Node(types.get(from), text.subSequence(starts.get(from), ends.get(from)).toString()));
    }
    return from;
  }

  private static final class Node implements ASTNode {
    private final IElementType type;
    private final String leafText;
    private final List<ASTNode> children = new ArrayList<>();

    Node(IElementType type, String leafText) {
      this.type = type;
      this.leafText = leafText;
    }

    @Override
    public IElementType getElementType() {
      return type;
    }

    @Override
    public String getText() {
      if (leafText != null) return leafText;
      StringBuilder text = new StringBuilder();
      for (ASTNode child : children) text.append(child.getText());
      return text.toString();
    }

    @Override
    public List<ASTNode> getChildren() {
      return children;
    }
  }
}
