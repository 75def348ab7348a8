// Stand-in for the editor host platform: a language, known by its id.
package fleet.com.intellij.lang;

public class Language {
  private final String id;

  protected Language(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return "Language: " + id;
  }
}
