/*
 * Value object for a move or copy of an entry between groups, set once through the constructor and
 * read through public final fields. The group ids are boxed Longs and may be null. action and
 * credentialsMode are plain strings the constructor does not check.
 */
package groups;

/**
 * A request to move or copy an entry between groups, with how its credentials follow it.
 */
public final class MoveRequest {

    public final Long sourceGroupId;
    public final boolean isShared;
    public final String action;
    /**
     * Passed as given; nothing here checks it against the other fields.
     */
    public final boolean isMultiple;
    public final boolean keepCredentials;
    public final boolean isTargetShared;
    public final Long targetGroupId;
    public final String credentialsMode;

    public MoveRequest(Long sourceGroupId, boolean isShared, String action, boolean isMultiple,
                       boolean keepCredentials, boolean isTargetShared, Long targetGroupId, String credentialsMode) {
        this.sourceGroupId = sourceGroupId;
        this.isShared = isShared;
        this.action = action;
        this.isMultiple = isMultiple;
        this.keepCredentials = keepCredentials;
        this.isTargetShared = isTargetShared;
        this.targetGroupId = targetGroupId;
        this.credentialsMode = credentialsMode;
    }
}
