package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the telemetry stats not yet sent, as text, across app runs.
 */
public class StatsStore {
    private static final String KEY = "stats";

    private final SharedPreferences preferences;

    public StatsStore(Context context) {
        preferences = context.getSharedPreferences("telemetry_stats", Context.MODE_PRIVATE);
    }

    /**
     * Returns the kept text, or null when nothing is kept.
     */
    public String load() {
        return preferences.getString(KEY, null);
    }

    public void save(String stats) {
        preferences.edit().putString(KEY, stats).apply();
    }

    public void clear() {
        preferences.edit().remove(KEY).apply();
    }
}
