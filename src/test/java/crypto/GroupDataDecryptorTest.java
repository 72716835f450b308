/*
 * Checks that decrypting a group whose content was encrypted by a session gives back the very same
 * group object, its content now the plaintext JSON.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;

import encryption.AnnotationEncryptor;

import org.junit.Test;

public class GroupDataDecryptorTest {

    @Test
    public void returnsTheDecryptedGroup() {
        CryptoSession session = new CryptoSession(new byte[32]);
        GroupFullData group = new GroupFullData(1, null, null, null, null, null, null, null, null, null);
        group.setContent(session.encrypt("{\"label\": \"Prod\"}"));

        Object decrypted = new GroupDataDecryptor(new AnnotationEncryptor(session)).decryptGroup(group, null);

        // assertSame shows decryptGroup changes the given group in place rather than returning a
        // new one.
        assertSame(group, decrypted);
        assertEquals("{\"label\": \"Prod\"}", group.getContent());
    }
}
