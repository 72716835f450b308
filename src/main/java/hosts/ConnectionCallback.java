package hosts;

import groups.MoveRequest;

/**
 * What a connection editor asks of the screen that holds it.
 */
public interface ConnectionCallback {

    void requestMove(boolean isCopyMove, MoveRequest moveRequest);

    void onDiscard();
}
