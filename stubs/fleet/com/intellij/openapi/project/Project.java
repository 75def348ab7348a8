// Stand-in for the editor host platform: the open project, which this plug-in never reads.
package fleet.com.intellij.openapi.project;

public interface Project {
}
