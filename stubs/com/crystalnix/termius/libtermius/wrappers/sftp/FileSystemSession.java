/*
 * Stands in for FileSystemSession of the app maker's native SFTP wrapper library, which cannot be
 * had: only the members S3SftpManager and the SftpManager stand-in call. It keeps the current path,
 * each path's storage class and renames in memory, and holds the bucket and client it was opened with.
 */
package com.crystalnix.termius.libtermius.wrappers.sftp;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.server.auditor.ssh.client.sftp.StorageClassRequest;

import java.util.HashMap;
import java.util.Map;

public class FileSystemSession {

    private final AmazonS3Client s3Client;
    private final Bucket s3Bucket;
    private final Map<String, StorageClass> storageClasses = new HashMap<>();
    private String currentPath;

    public FileSystemSession(AmazonS3Client s3Client, Bucket s3Bucket, String currentPath) {
        this.s3Client = s3Client;
        this.s3Bucket = s3Bucket;
        this.currentPath = currentPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public Bucket getS3Bucket() {
        return s3Bucket;
    }

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    /** A path never changed has S3's default class, Standard. */
    public void getStorageClass(String path, StorageClassRequest.Listener listener) {
        StorageClass storageClass = storageClasses.get(path);
        listener.onStorageClassRequestFinished(storageClass == null ? StorageClass.Standard : storageClass);
    }

    public void changeStorageClass(String path, StorageClass storageClass, StorageClassRequest.Listener listener) {
        storageClasses.put(path, storageClass);
        listener.onStorageClassRequestFinished(storageClass);
    }

    /** Moves the path, everything under it and, when inside it, the current path. */
    public void rename(String oldPath, String newPath) {
        Map<String, StorageClass> moved = new HashMap<>();
        storageClasses.entrySet().removeIf(entry -> {
            String renamed = renamed(entry.getKey(), oldPath, newPath);
            if (renamed == null) {
                return false;
            }
            moved.put(renamed, entry.getValue());
            return true;
        });
        storageClasses.putAll(moved);
        String current = renamed(currentPath, oldPath, newPath);
        if (current != null) {
            currentPath = current;
        }
    }

    private static String renamed(String path, String oldPath, String newPath) {
        if (path.equals(oldPath)) {
            return newPath;
        }
        return path.startsWith(oldPath + "/") ? newPath + path.substring(oldPath.length()) : null;
    }
}
