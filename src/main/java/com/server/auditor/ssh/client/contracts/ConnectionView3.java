package com.server.auditor.ssh.client.contracts;

/**
 * Adds validation error, keyboard hiding and success calls on top of FlowView2.
 */
public interface ConnectionView3 extends FlowView2 {

    void showValidationError(String message);

    void hideKeyboard();

    void showSuccess();
}
