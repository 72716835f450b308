/*
 * Passes a GroupFullData and its class to an injected AnnotationEncryptor and returns the
 * decrypted result. It throws instead of returning null when the encryptor produces nothing.
 */
package crypto;

import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;

import encryption.AnnotationEncryptor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Decrypts {@link GroupFullData} through an {@link AnnotationEncryptor}.
 */
public final class GroupDataDecryptor {

    private final AnnotationEncryptor decryptor;

    public GroupDataDecryptor(AnnotationEncryptor encryptByAnnotation) {
        Intrinsics.checkNotNullParameter(encryptByAnnotation, "encryptByAnnotation");
        this.decryptor = encryptByAnnotation;
    }

    /**
     * Decrypts the provided {@link GroupFullData} instance via {@link AnnotationEncryptor#decrypt}.
     */
    public final Object decryptGroup(GroupFullData groupFullData, Continuation continuation) {
        // The class literal is passed along with the object to name the type the encryptor
        // decrypts as; the result comes back typed as Object.
        Object decrypted = this.decryptor.decrypt(groupFullData, GroupFullData.class);
        // Throws, with a message naming decrypt(...), if the encryptor returned null, so callers
        // never receive null.
        Intrinsics.checkNotNullExpressionValue(decrypted, "decrypt(...)");
        return decrypted;
    }
}
