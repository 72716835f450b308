/*
 * Adapts the SFTP manager to an S3 bucket: storage-class lookups and changes, the bucket and the
 * S3 client all come from the shared FileSystemSession. SSH-only queries get fixed answers (id 0,
 * null terminal session), and mode changes do nothing. putPath reports false, and size calculation
 * reports zero. The current path is copied from the session by getChannelPath and only later
 * reported by getRealCurrentPath.
 */
package app.sftp.s3;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.crystalnix.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.crystalnix.termius.libtermius.wrappers.sftp.SftpManager;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SizeCalculationListener;
import com.server.auditor.ssh.client.sftp.StorageClassRequest;

import terminal.TerminalSession;

import java.util.List;

public class S3SftpManager extends SftpManager {

    /**
     * Set once in the constructor and returned as is by getBucketName.
     */
    private String bucketName;

    public S3SftpManager(FileSystemSession fileSystemSession, String bucketName) {
        super(fileSystemSession, -120L, null);
        this.bucketName = bucketName;
    }

    @Override
    public boolean putPath(final String path, TerminalSession terminalSession) {
        // Reports false for every path without touching the session or the terminal.
        return false;
    }

    @Override
    public String getBucketName() {
        return bucketName;
    }

    @Override
    public void getChannelPath() {
        // Caches the session's path; getRealCurrentPath reports this cached value, so it must run
        // first to report a fresh path.
        mCurrentPath = mFileSystemSession.getCurrentPath();
    }

    @Override
    public Connection getSshConnection() {
        return mConnection;
    }

    @Override
    public long getId() {
        // Every S3 manager reports the same id, 0.
        return 0;
    }

    @Override
    public void getRealCurrentPath() {
        // Does not ask the session again; the listener gets whatever mCurrentPath last held.
        mOnLibTermiusSftpSessionActionListener.onGetPathRequestFinished(mCurrentPath);
    }

    @Override
    public TerminalSession getTerminalSession() {
        return null;
    }

    @Override
    public void changeStorageClass(String path, final StorageClass otherStorageClass,
                                   final StorageClassRequest.Listener storageChangeListener) {
        mFileSystemSession.changeStorageClass(path, otherStorageClass, storageChangeListener);
    }

    @Override
    public void rename(String oldPath, String newPath) {
        // Only passes the call on to the base class unchanged.
        super.rename(oldPath, newPath);
    }

    @Override
    public void calculateSizeChosen(String currentPath, final List adapterPaths,
                                    SizeCalculationListener responder) {
        // Folder sizes are not calculated for S3; report zero
        responder.onSizeCalculated(0L);
    }

    @Override
    public boolean isS3Manager() {
        // Lets callers branch on S3 behaviour without checking the class.
        return true;
    }

    public Bucket getBucket() {
        return mFileSystemSession.getS3Bucket();
    }

    public AmazonS3Client getS3Client() {
        return mFileSystemSession.getS3Client();
    }

    @Override
    public void changeMode(String path, int mode) {
        //File MODE does not change in S3 Bucket
    }

    @Override
    public void getStorageClass(String path, StorageClassRequest.Listener storageClassListener) {
        mFileSystemSession.getStorageClass(path, storageClassListener);
    }
}
