/*
 * Shows one SharedPreferences entry as LiveData. While observed, it reads the stored value, or the
 * default when the entry is missing, and re-reads it each time its own key arrives on the
 * changed-key flow.
 */
package app.helpers

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class PreferenceLiveData(
    private val changedKeyFlow: SharedFlow<String>,
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Any?
) : LiveData<Any?>() {

    private var collectJob: Job? = null

    override fun onActive() {
        super.onActive()
        // This is set directly so that an observer gets the current value before any change event
        // arrives.
        value = preferences.all[key] ?: defaultValue

        // The job is cancelled in onInactive, so keys are only collected while there are
        // observers.
        collectJob = CoroutineScope(Dispatchers.Default).launch {
            changedKeyFlow.collect(KeyChangeCollector())
        }
    }

    override fun onInactive() {
        super.onInactive()
        collectJob?.cancel()
    }

    private inner class KeyChangeCollector : FlowCollector<String> {
        override suspend fun emit(value: String) {
            if (value == key) {
                // Collection runs on Dispatchers.Default, so postValue is used to hand the value
                // to the main thread.
                postValue(preferences.all[value] ?: defaultValue)
            }
        }
    }
}
