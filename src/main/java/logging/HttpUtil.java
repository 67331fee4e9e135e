package logging;

import java.util.logging.Level;

/**
 * A sink of log messages, with or without a throwable.
 */
public interface HttpUtil {
    void logMessage(Level level, String message);

    void logError(Level level, String message, Throwable t);
}
