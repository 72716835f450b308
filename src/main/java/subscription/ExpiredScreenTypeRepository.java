/*
 * Reads the expired_screen_type string from live shared preferences and turns it into an
 * ExpiredSubscriptionScreenType. It can do this once on demand or as LiveData that maps every
 * change. Both paths go through mapToScreenType, so any string it does not recognise, including
 * the stored default, becomes UndefinedType.
 */
package subscription;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import helpers.LiveSharedPreferences;

import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;

/**
 * Repository over {@link LiveSharedPreferences} for the expired subscription screen type.
 */
public final class ExpiredScreenTypeRepository {
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    public static final int STABILITY = 8;
    private final LiveSharedPreferences preferences;

    public ExpiredScreenTypeRepository(LiveSharedPreferences liveSharedPreferences) {
        Intrinsics.checkNotNullParameter(liveSharedPreferences, "liveSharedPreferences");
        this.preferences = liveSharedPreferences;
    }

    /**
     * Matching is exact and case-sensitive, so "trial" maps to UndefinedType. Owner variants whose
     * names end in WITHOUT_MEMBERS_AND_SHARED_GROUPS are built with false, false, and their
     * counterparts with true, true. All other known names map to shared singletons.
     */
    private ExpiredSubscriptionScreenType mapToScreenType(String str) {
        switch (str) {
            case "GITHUB_TEACHER":
                return ExpiredSubscriptionScreenType.ExpiredGitHubTeacher.INSTANCE;
            case "TRIAL":
                return ExpiredSubscriptionScreenType.ExpiredProTrial.INSTANCE;
            case "TEAM_OWNER":
                return ExpiredSubscriptionScreenType.ExpiredTeamOwner.INSTANCE;
            case "TEAM_TRIAL_OWNER_AWAITING_DOWNGRADE":
                return ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade.INSTANCE;
            case "GITHUB_STUDENT":
                return ExpiredSubscriptionScreenType.ExpiredGitHubStudent.INSTANCE;
            case "SUBSCRIBED_TRIAL_TEAM_OWNER":
                return new ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner(true, true);
            case "TEAM_MEMBER":
                return ExpiredSubscriptionScreenType.ExpiredTeamMember.INSTANCE;
            case "TRIAL_TEAM_OWNER":
                return new ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner(true, true);
            case "PREMIUM":
                return ExpiredSubscriptionScreenType.ExpiredProPaid.INSTANCE;
            case "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS":
                return new ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner(false, false);
            case "SUBSCRIBED_TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS":
                return new ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner(false, false);
            default:
                return ExpiredSubscriptionScreenType.UndefinedType.INSTANCE;
        }
    }

    /**
     * Turns a null stored value into an empty string so that the switch never gets null.
     */
    private String readStoredType() {
        String string = this.preferences.getPreferences().getString("expired_screen_type", "");
        return string == null ? "" : string;
    }

    /**
     * Reads the current value each time it is called; nothing is cached.
     */
    public final ExpiredSubscriptionScreenType getScreenType() {
        return mapToScreenType(readStoredType());
    }

    /**
     * Each emitted string is mapped on its own, so a missing key emits UndefinedType rather than
     * nothing.
     */
    public final LiveData observeScreenType() {
        return Transformations.map(this.preferences.observeString("expired_screen_type", ""), value -> mapToScreenType((String) value));
    }

    /**
     * True when the key is missing, holds null or holds an empty value, since all three read the
     * same here.
     */
    public final boolean isScreenTypeEmpty() {
        return readStoredType().length() == 0;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }
    }
}
