// Stand-in for the editor host platform: PsiElement, never built here (the plug-in only lexes and parses).
package fleet.com.intellij.psi;

public interface PsiElement {
}
