/*
 * Moxy view contract for setup and upward navigation; SyncProgressView extends it.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface NavigateUpFlowView extends MvpView {
    void initView();

    void navigateUp();
}
