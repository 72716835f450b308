/*
 * Moxy view contract with an initialized state, progress show and hide, and success or failure
 * outcomes.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface PlainView extends MvpView {
    void showInitialized();
    void showProgress();
    void hideProgress();
    void showSuccess();
    void showFailure();
}
