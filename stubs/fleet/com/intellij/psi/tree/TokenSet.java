// Stand-in for the editor host platform: an immutable set of element types.
package fleet.com.intellij.psi.tree;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  private final Set<IElementType> types;

  private TokenSet(Set<IElementType> types) {
    this.types = types;
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(new LinkedHashSet<>(java.util.Arrays.asList(types)));
  }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet set : sets) all.addAll(set.types);
    return new TokenSet(all);
  }

  public boolean contains(IElementType type) {
    return type != null && types.contains(type);
  }

  public IElementType[] getTypes() {
    return types.toArray(new IElementType[0]);
  }
}
