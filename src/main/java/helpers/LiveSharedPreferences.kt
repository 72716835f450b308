package helpers

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import app.helpers.PreferenceLiveData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * SharedPreferences whose values can be observed as LiveData that follows each change.
 */
class LiveSharedPreferences(val preferences: SharedPreferences) {

    // The last changed key is replayed, so a change made while an observer starts is not lost.
    private val changedKeys = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 16)

    // A field: SharedPreferences holds its listeners weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) changedKeys.tryEmit(key)
    }

    init {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun observeString(key: String, defaultValue: String): LiveData<String> =
        PreferenceLiveData(changedKeys, preferences, key, defaultValue) as LiveData<String>
}
