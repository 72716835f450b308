/*
 * Declares the operations a presenter calls on the host-group view through Moxy.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

import moxy.MvpView;
import profiles.ProfileInfo;

public interface HostGroupView extends MvpView {
    void initView();

    void showItems(List hosts);

    void showEmpty();

    void showLoading();

    void showSelectedItem(ProfileInfo host);
}
