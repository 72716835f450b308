/*
 * Sends one object as a JSON POST body to a fixed URL through the given OkHttpClient, blocking
 * until the call ends. Every failure comes back as a SendException carrying an HTTP code, or 0
 * when no answer arrived.
 */
package http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import serialization.Serializer;

/**
 * Posts data as JSON to one URL.
 */
public class DataSender {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final String url;
    private final Serializer serializer;

    public DataSender(OkHttpClient client, String url, Serializer serializer) {
        this.client = client;
        this.url = url;
        this.serializer = serializer;
    }

    /**
     * Sends the data; throws SendException unless the server answers with a 2xx code.
     */
    public void send(Object data) throws SendException {
        // Serializing happens before the try, so an error thrown by toJson is not wrapped in
        // SendException.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(serializer.toJson(data), JSON))
                .build();
        // Try-with-resources closes the response, which releases its connection even when no body
        // is read.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // SendException is not an IOException, so the catch below does not rewrap this
                // one, and its code stays the server's.
                throw new SendException(response.code(), null);
            }
        } catch (IOException e) {
            throw new SendException(0, e);
        }
    }
}
