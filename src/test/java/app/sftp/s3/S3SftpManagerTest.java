/*
 * Drives the S3-backed file manager through a sequence of calls and checks one ordered list of
 * everything it reports. It covers path reporting, a storage class change that survives a rename,
 * and the size given for chosen files.
 */
package app.sftp.s3;

import static org.junit.Assert.assertEquals;

import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.crystalnix.termius.libtermius.wrappers.sftp.FileSystemSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class S3SftpManagerTest {

    @Test
    public void reportsPathKeepsStorageClassAcrossRenameAndSizeZero() {
        S3SftpManager manager = new S3SftpManager(new FileSystemSession(null, new Bucket("backups"), "/logs"), "backups");
        List<Object> results = new ArrayList<>();
        manager.setSessionActionListener(results::add);

        // The two path calls add a single "/logs" entry between them, so only one of them reports
        // through the listener.
        manager.getChannelPath();
        manager.getRealCurrentPath();
        manager.changeStorageClass("/logs/a.gz", StorageClass.Glacier, results::add);
        manager.rename("/logs", "/archive");
        manager.getStorageClass("/archive/a.gz", results::add);
        // After the rename, the Glacier class follows the file to "/archive/a.gz", while the old
        // path now reads Standard.
        manager.getStorageClass("/logs/a.gz", results::add);
        manager.getChannelPath();
        manager.getRealCurrentPath();
        // The chosen files' size comes back as 0.
        manager.calculateSizeChosen("/archive", Arrays.asList("/archive/a.gz"), results::add);

        assertEquals(Arrays.asList("/logs", StorageClass.Glacier, StorageClass.Glacier, StorageClass.Standard,
                "/archive", 0L), results);
    }
}
