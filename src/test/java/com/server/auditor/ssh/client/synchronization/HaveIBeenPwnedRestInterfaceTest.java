/*
 * Checks the password breach-check Retrofit interface against OkHttp's MockWebServer: the request
 * path carries the hash prefix after "/range/", a User-Agent header is sent, and the plain-text
 * body comes back through the scalars converter.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HaveIBeenPwnedRestInterfaceTest {

    @Test
    public void requestsRangeWithUserAgentAndReturnsBody() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // One queued response, returned as-is to the first request.
            server.enqueue(new MockResponse().setBody("0018A45C4D1DEF81644B54AB7F969B88D65:1"));
            server.start();
            // The scalars converter lets the body come back as a plain string.
            HaveIBeenPwnedRestInterface api = new Retrofit.Builder()
                    .baseUrl(server.url("/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(HaveIBeenPwnedRestInterface.class);

            // requestPasswordBreachCheck is a Kotlin suspend function, so Java calls it inside
            // runBlocking and passes the continuation as its last argument.
            Object response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> api.requestPasswordBreachCheck("21BD1", continuation));

            // Takes the one request the server received, so its path and headers can be checked.
            RecordedRequest request = server.takeRequest();
            assertEquals("/range/21BD1", request.getPath());
            assertEquals("ShellDesk", request.getHeader("User-Agent"));
            assertEquals("0018A45C4D1DEF81644B54AB7F969B88D65:1", ((Response<?>) response).body());
        }
    }
}
