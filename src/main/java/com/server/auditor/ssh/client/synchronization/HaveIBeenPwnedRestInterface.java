/*
 * Retrofit GET to range/{f5ch} carrying a hash prefix and a fixed User-Agent; the Continuation
 * parameter makes it a Kotlin suspend call that yields a Response<String>.
 */
package com.server.auditor.ssh.client.synchronization;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import kotlin.coroutines.Continuation;

public interface HaveIBeenPwnedRestInterface {
    @Headers({
            "User-Agent: ShellDesk"
    })
    @GET("range/{f5ch}")
    Object requestPasswordBreachCheck(
            @Path(value = "f5ch") String hashPrefix,
            Continuation<? super Response<String>> continuation
    );
}
