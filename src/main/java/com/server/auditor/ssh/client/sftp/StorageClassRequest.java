package com.server.auditor.ssh.client.sftp;

import com.amazonaws.services.s3.model.StorageClass;

/**
 * A request for, or a change of, the S3 storage class of a path.
 */
public final class StorageClassRequest {

    private StorageClassRequest() {
    }

    /** Told the path's storage class once the request is done. */
    public interface Listener {

        void onStorageClassRequestFinished(StorageClass storageClass);
    }
}
