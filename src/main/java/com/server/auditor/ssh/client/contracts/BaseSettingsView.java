package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Common base of the settings and survey form views.
 */
public interface BaseSettingsView extends MvpView {
}
