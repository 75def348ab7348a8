// Stand-in for the editor host platform: charsets the JDK does not name as constants.
package fleet.com.intellij.openapi.vfs;

import java.nio.charset.Charset;

public final class CharsetToolkit {
  public static final Charset UTF_32LE_CHARSET = Charset.forName("UTF-32LE");

  private CharsetToolkit() {
  }
}
