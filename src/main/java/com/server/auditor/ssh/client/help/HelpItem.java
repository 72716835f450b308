package com.server.auditor.ssh.client.help;

/**
 * One help topic a screen can show.
 */
public class HelpItem {
}
