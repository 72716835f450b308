/*
 * Adds a session list and per-file transfer progress to NavigateUpFlowView's setup and navigation.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

public interface SyncProgressView extends NavigateUpFlowView {
    void showSessions(List files);

    void showTransferProgress(String file, long size);
}
