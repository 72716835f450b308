/*
 * Moxy view contract: close the flow with a result code, and set up views.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ClosableFlowView extends MvpView {

    void closeFlow(int resultCode);

    void initViews();
}
