// Stand-in for the editor host platform: its logger, handing on to java.util.logging.
package fleet.com.intellij.openapi.diagnostic;

public final class Logger {
  private final java.util.logging.Logger delegate;

  private Logger(java.util.logging.Logger delegate) {
    this.delegate = delegate;
  }

  public static Logger getInstance(Class<?> owner) {
    return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
  }

  public void warn(String message) {
    delegate.warning(message);
  }
}
