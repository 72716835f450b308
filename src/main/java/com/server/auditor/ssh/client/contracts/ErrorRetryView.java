package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * It has the same methods as RetryView but is a separate type, so RetryViewState cannot drive
 * it.
 */
public interface ErrorRetryView extends MvpView {

    void initView();

    void closeFlow();

    void retryLastRequest();
}
