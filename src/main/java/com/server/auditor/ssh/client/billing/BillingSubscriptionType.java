package com.server.auditor.ssh.client.billing;

/**
 * The kinds of subscription that can be bought.
 */
public abstract class BillingSubscriptionType {

    /** The Pro subscription. */
    public static final class Pro extends BillingSubscriptionType {
    }
}
