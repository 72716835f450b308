/*
 * Static error reporting through Timber; the private constructor blocks instances.
 */
package logging;

import timber.log.Timber;

/**
 * Records errors through Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(Throwable error) {
        Timber.e(error);
    }
}
