/*
 * Tests the telemetry task factory against a MockWebServer. A config task posts the client
 * settings to "/config", and its outcome is recorded. A stats task posts the recorded successes,
 * errors and latencies to "/stats". Each test enqueues server responses in the order the tasks
 * will send. It then reads the request bodies back in that same order with sent(). The factory
 * writes to the same StatsStore the tests inspect, so a test can check whether records survive a
 * send.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.ClientConfig;
import http.DataSender;
import metrics.TelemetryStore;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import serialization.Serializer;
import storage.StatsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTaskFactoryTest {

    private final MockWebServer server = new MockWebServer();
    private final StatsStore statsStore = new StatsStore(RuntimeEnvironment.getApplication());
    private final TelemetryTaskFactory factory;

    public TelemetryTaskFactoryTest() {
        Serializer serializer = new Serializer();
        OkHttpClient client = new OkHttpClient();
        // The config sender and the stats sender share one OkHttpClient and serializer. 3000 is
        // the timeout that appears in the config body when the ClientConfig's first value is null,
        // as the first test checks; the 5 comes back as retryAttempts.
        factory = new TelemetryTaskFactoryImpl(
                new DataSender(client, server.url("/config").toString(), serializer),
                new DataSender(client, server.url("/stats").toString(), serializer),
                new TelemetryStore(), new ClientConfig(null, 5), statsStore, serializer, 3000, 2);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Blocks until the server has received its next request and returns that body. Each test calls
     * this once per request sent, so every later call reads the right body.
     */
    private String sent() throws InterruptedException {
        return server.takeRequest().getBody().readUtf8();
    }

    @Test
    public void configTaskSendsTheConfigAndRecordsSuccessAndLatency() throws Exception {
        // The first response answers the config send and the second answers the stats send.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        assertTrue(factory.createConfigTask().execute().isSuccess());
        // Unset client settings take the factory's defaults.
        assertEquals("{\"timeout\":3000,\"retryAttempts\":5}", sent());
        // The stats body holds a lastSuccess number for TELEMETRY, an empty error map and one
        // latency: the config send's.
        factory.createStatsTask().execute();
        assertTrue(sent().matches(
                "\\{\"lastSuccess\":\\{\"TELEMETRY\":\\d+},\"errors\":\\{},\"latencies\":\\{\"TELEMETRY\":\\[\\d+]}}"));
    }

    @Test
    public void configSendErrorIsRecordedWithItsCode() throws Exception {
        // A 503 fails the config send. The stats then show no lastSuccess, the error counted once
        // under its status code, and a latency recorded anyway.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse());
        assertFalse(factory.createConfigTask().execute().isSuccess());
        // Drains the config request so that the next sent() reads the stats body.
        sent();
        factory.createStatsTask().execute();
        assertTrue(sent().matches(
                "\\{\"lastSuccess\":\\{},\"errors\":\\{\"TELEMETRY\":\\{\"503\":1}},\"latencies\":\\{\"TELEMETRY\":\\[\\d+]}}"));
    }

    @Test
    public void statsAreClearedOnlyAfterASuccessfulSend() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        factory.createConfigTask().execute();
        sent();
        // The second queued response is a 500, so this first stats send fails and the records stay
        // in the store.
        assertFalse(factory.createStatsTask().execute().isSuccess());
        assertNotNull(statsStore.load());
        sent();
        // The third response succeeds, and only after that does load() return null.
        assertTrue(factory.createStatsTask().execute().isSuccess());
        assertNull(statsStore.load());
        // The kept records (the config's success) go again with the failed send's error.
        assertTrue(sent().matches(
                "\\{\"lastSuccess\":\\{\"TELEMETRY\":\\d+},\"errors\":\\{\"TELEMETRY\":\\{\"500\":1}},\"latencies\":\\{\"TELEMETRY\":\\[\\d+,\\d+]}}"));
    }
}
