/*
 * Declares the operations a presenter calls on the sharing view, which receives filters with
 * SyncSettings and a language string.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

import moxy.MvpView;
import sync.SyncSettings;

public interface SharingView extends MvpView {
    void initView();

    void showTitle(String title);

    void showMessage(String url);

    void showFilters(List filters, SyncSettings settings, String currentLang);
}
