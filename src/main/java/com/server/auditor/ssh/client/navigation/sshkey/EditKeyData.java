package com.server.auditor.ssh.client.navigation.sshkey;

/**
 * The SSH key the key editor opens.
 */
public class EditKeyData {
}
