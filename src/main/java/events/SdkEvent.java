package events;

/**
 * Events the feature-flag SDK sends. The first four are the public ones a task is made for; the
 * others are the SDK's own steps on the way to them.
 */
public enum SdkEvent {
    SDK_READY_FROM_CACHE,
    SDK_UPDATE,
    SDK_READY,
    SDK_READY_TIMED_OUT,
    FLAGS_FETCHED,
    FLAGS_UPDATED,
    SEGMENTS_UPDATED
}
