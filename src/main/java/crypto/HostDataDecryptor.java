/*
 * Hands a HostFullData and its class to an injected AnnotationEncryptor and returns the decrypted
 * result. It throws instead of returning null when the encryptor produces nothing.
 */
package crypto;

import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;

import encryption.AnnotationEncryptor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Decrypts {@link HostFullData} through an {@link AnnotationEncryptor}.
 */
public final class HostDataDecryptor {
    private final AnnotationEncryptor decryptor;
    
    public HostDataDecryptor(AnnotationEncryptor annotationEncryptor) {
        // The null check reports the parameter under the name encryptByAnnotation, so an error
        // message shows that name rather than annotationEncryptor.
        Intrinsics.checkNotNullParameter(annotationEncryptor, "encryptByAnnotation");
        this.decryptor = annotationEncryptor;
    }

    /** Decrypts the provided {@link HostFullData} instance via {@link AnnotationEncryptor#decrypt}. */
    public final Object decryptHost(HostFullData hostFullData, Continuation continuation) {
        // The HostFullData class literal names the type to decrypt as; the result comes back typed
        // as Object.
        Object decrypted = this.decryptor.decrypt(hostFullData, HostFullData.class);
        // Throws if decrypt returned null instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(decrypted, "decrypt(...)");
        return decrypted;
    }
}
