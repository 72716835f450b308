/*
 * Persists one boolean, IS_TRIAL_PROMO_SHOWED, in the insensitive key-value Storage.
 * markTrialPromoShown and resetTrialPromo both write through one helper. isTrialPromoShown reads
 * the flag back and gives false when nothing has been stored yet.
 */
package subscription;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import storage.Storage;

/**
 * Stores whether the trial promo was shown in insensitive Storage.
 */
public final class TrialPromoStore {

    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    public static final int STABILITY = 8;
    private final Storage repository;

    public TrialPromoStore(Storage insensitiveKeyValueRepository) {
        Intrinsics.checkNotNullParameter(insensitiveKeyValueRepository, "insensitiveKeyValueRepository");
        this.repository = insensitiveKeyValueRepository;
    }

    /**
     * apply writes to disk in the background, but the new value is visible at once to the next
     * getBoolean through the Editor contract.
     */
    private void writeTrialPromoFlag(boolean z) {
        SharedPreferences.Editor edit = this.repository.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putBoolean("IS_TRIAL_PROMO_SHOWED", z);
        edit.apply();
    }

    public final boolean isTrialPromoShown() {
        // The false default means a fresh install counts as not shown.
        return this.repository.getBoolean("IS_TRIAL_PROMO_SHOWED", false);
    }

    public final void markTrialPromoShown() {
        writeTrialPromoFlag(true);
    }

    public final void resetTrialPromo() {
        writeTrialPromoFlag(false);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }
    }
}
