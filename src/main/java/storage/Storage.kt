package storage

import android.content.SharedPreferences

/**
 * The app's key-value store: SharedPreferences under the name the callers use.
 */
class Storage(preferences: SharedPreferences) : SharedPreferences by preferences
