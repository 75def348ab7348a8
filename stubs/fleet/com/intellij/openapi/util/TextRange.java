// Stand-in for the editor host platform: a range of text offsets, end exclusive.
package fleet.com.intellij.openapi.util;

public final class TextRange {
  private final int startOffset;
  private final int endOffset;

  /**
   * Unlike the platform's TextRange, accepts a start after the end.
   */
  public TextRange(int startOffset, int endOffset) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }
}
