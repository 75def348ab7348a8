// Stand-in for the editor host platform: FileViewProvider, never built here (the plug-in only lexes and parses).
package fleet.com.intellij.psi;

public interface FileViewProvider {
}
