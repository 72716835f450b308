/*
 * Declares the operations a presenter calls on the host-selection view, including showing a
 * HostSelectionPresenter.HostChoice.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.presenters.HostSelectionPresenter;

import java.util.List;

import moxy.MvpView;

public interface HostSelectionView extends MvpView {
    void initView();

    void showHostId(Long id);

    void showProgress();

    void showSelection(HostSelectionPresenter.HostChoice choice);

    void navigateBack();

    void selectHost(long id);

    /**
     * Takes a raw List, so element types are not checked here.
     */
    void showHosts(List hosts);

    void showEmptyState();
}
