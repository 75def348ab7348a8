// Stand-in for the editor host platform: C-style escaping of string literal contents; each method is the other's inverse.
package fleet.com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static String escapeStringCharacters(String s) {
    StringBuilder out = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': out.append("\\\\"); break;
        case '"': out.append("\\\""); break;
        case '\n': out.append("\\n"); break;
        case '\t': out.append("\\t"); break;
        case '\r': out.append("\\r"); break;
        case '\b': out.append("\\b"); break;
        case '\f': out.append("\\f"); break;
        case 0x0B: out.append("\\v"); break;
        case 0x07: out.append("\\a"); break;
        default:
          if (c < 0x20 || c == 0x7F) {
            // three octal digits, so a following digit is never read into the escape
            out.append('\\').append(Integer.toOctalString(0x100 | c).substring(1));
          }
          else {
            out.append(c);
          }
      }
    }
    return out.toString();
  }

  public static String unescapeStringCharacters(String s) {
    StringBuilder out = new StringBuilder(s.length());
    int i = 0;
    while (i < s.length()) {
      char c = s.charAt(i++);
      if (c != '\\' || i == s.length()) {
        out.append(c);
        continue;
      }
      char e = s.charAt(i++);
      switch (e) {
        case 'n': out.append('\n'); break;
        case 't': out.append('\t'); break;
        case 'r': out.append('\r'); break;
        case 'b': out.append('\b'); break;
        case 'f': out.append('\f'); break;
        case 'v': out.append((char)0x0B); break;
        case 'a': out.append((char)0x07); break;
        case 'x': case 'u': case 'U': {
          int max = e == 'u' ? 4 : 8;
          int start = i;
          while (i < s.length() && i - start < max && Character.digit(s.charAt(i), 16) >= 0) i++;
          if (i == start) out.append('\\').append(e);
          else out.appendCodePoint(Integer.parseInt(s.substring(start, i), 16));
          break;
        }
        default:
          if (e >= '0' && e <= '7') {
            int start = i - 1;
            while (i < s.length() && i - start < 3 && s.charAt(i) >= '0' && s.charAt(i) <= '7') i++;
            out.append((char)Integer.parseInt(s.substring(start, i), 8));
          }
          else {
            out.append(e); // \\ \" \' \? and unknown escapes stand for the character itself
          }
      }
    }
    return out.toString();
  }
}
