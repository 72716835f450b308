package logging

import timber.log.Timber

/**
 * Error reporting: records each error it is given through Timber.
 */
object ErrorLogger {
    fun e(throwable: Throwable) {
        Timber.e(throwable)
    }
}
