package com.server.auditor.ssh.client.sftp;

/**
 * Told the total size, in bytes, of the chosen files and folders.
 */
public interface SizeCalculationListener {

    void onSizeCalculated(long size);
}
