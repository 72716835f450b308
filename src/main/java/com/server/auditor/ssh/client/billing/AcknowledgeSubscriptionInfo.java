package com.server.auditor.ssh.client.billing;

/**
 * A purchased subscription that still has to be acknowledged.
 */
public class AcknowledgeSubscriptionInfo {
}
