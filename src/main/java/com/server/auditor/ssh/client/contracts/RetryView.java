package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * RetryViewState implements this, so a new method here needs a matching command there.
 */
public interface RetryView extends MvpView {
    void initView();

    void closeFlow();

    void retryLastRequest();
}
