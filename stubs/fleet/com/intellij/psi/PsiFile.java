// Stand-in for the editor host platform: PsiFile, never built here (the plug-in only lexes and parses).
package fleet.com.intellij.psi;

public interface PsiFile {
}
