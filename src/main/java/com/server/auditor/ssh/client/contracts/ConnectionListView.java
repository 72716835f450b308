/*
 * Declares what a presenter can ask of a connection list screen: show connections with filter,
 * mode and folder flag, empty state, details, the editor, moves, progress hiding and errors.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

import connections.ConnectionItem;
import moxy.MvpView;

public interface ConnectionListView extends MvpView {

    void showEmptyState(int strId);

    void showConnectionDetails(ConnectionItem connection);

    void openConnectionEditor(Integer hostId, String closeEventName, ConnectionItem connection);

    void showConnections(List list, String filterString, int mode, boolean isFolderMode);

    void hideProgress();

    void showItemMoved(int from, int to);

    void showConnectionError(int connectionErrorId);
}
