/*
 * Declares the calls a presenter makes on a celebration screen: date setup, confetti, closing.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.MvpView;

public interface CelebrationView extends MvpView {
    void initView(Calendar calendar);

    void playConfettiAnimation();

    void closeFlow();
}
