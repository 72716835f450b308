/*
 * Stands in for SftpManager of the app maker's native SFTP wrapper library, which cannot be had:
 * only the members S3SftpManager calls or overrides. Renames go to the file system session.
 */
package com.crystalnix.termius.libtermius.wrappers.sftp;

import com.amazonaws.services.s3.model.StorageClass;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SizeCalculationListener;
import com.server.auditor.ssh.client.sftp.StorageClassRequest;

import java.util.List;

import terminal.TerminalSession;

public abstract class SftpManager {

    protected final FileSystemSession mFileSystemSession;
    protected final Connection mConnection;
    protected String mCurrentPath;
    protected SessionActionListener mOnLibTermiusSftpSessionActionListener;

    /** sessionHandle is the native session's handle, unused here. */
    protected SftpManager(FileSystemSession fileSystemSession, long sessionHandle, Connection connection) {
        this.mFileSystemSession = fileSystemSession;
        this.mConnection = connection;
    }

    public void setSessionActionListener(SessionActionListener listener) {
        this.mOnLibTermiusSftpSessionActionListener = listener;
    }

    public void rename(String oldPath, String newPath) {
        mFileSystemSession.rename(oldPath, newPath);
    }

    public abstract boolean putPath(String path, TerminalSession terminalSession);

    public abstract String getBucketName();

    public abstract void getChannelPath();

    public abstract Connection getSshConnection();

    public abstract long getId();

    public abstract void getRealCurrentPath();

    public abstract TerminalSession getTerminalSession();

    public abstract void changeStorageClass(String path, StorageClass storageClass, StorageClassRequest.Listener listener);

    public abstract void calculateSizeChosen(String currentPath, List adapterPaths, SizeCalculationListener responder);

    public abstract boolean isS3Manager();

    public abstract void changeMode(String path, int mode);

    public abstract void getStorageClass(String path, StorageClassRequest.Listener listener);

    /** Told the results of path requests. */
    public interface SessionActionListener {

        void onGetPathRequestFinished(String path);
    }
}
