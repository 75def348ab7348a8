// Stand-in for the editor host platform: a language; its id is not kept, nothing reads it.
package fleet.com.intellij.lang;

public class Language {
  /**
   * Nothing is registered here, so a repeated id passes; the platform's Language throws on one.
   */
  protected Language(String id) {
  }
}
