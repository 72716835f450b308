package com.server.auditor.ssh.client.contracts;

/**
 * Adds validation error, keyboard hiding and success calls on top of NavigateUpFlowView.
 */
public interface ConnectionView3 extends NavigateUpFlowView {

    void showValidationError(String message);

    void hideKeyboard();

    void showSuccess();
}
