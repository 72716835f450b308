package com.server.auditor.ssh.client.synchronization;

import android.os.Bundle;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;

import java.util.Base64;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import di.SyncComponents;
import logging.ErrorLogger;
import crypto.CryptoSession;
import retrofit2.Response;
import storage.Storage;

/**
 * Syncs with the account: sends the rows the API adapters marked as one bulk and applies the
 * account's bulk it answers with. Syncs run off the main thread, one at a time, in the order
 * they were started; a failed one is reported and leaves everything as it was.
 */
public class SyncService {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "sync");
        thread.setDaemon(true);
        return thread;
    });

    /** Starts a full sync; a signed-out app sends nothing. */
    public Future<?> startFullSync() {
        return start(() -> {
            fullSync();
            return null;
        });
    }

    /** Runs the task after the syncs started before it. */
    Future<?> start(Callable<?> task) {
        return executor.submit(() -> {
            try {
                task.call();
            } catch (Exception e) {
                ErrorLogger.INSTANCE.e(e);
            }
        });
    }

    void fullSync() throws Exception {
        Storage account = SyncComponents.INSTANCE.syncStorage();
        String key = account.getString("encryption_key", null);
        if (!App.getInstance().isAuthenticated() || key == null) {
            return;
        }
        CryptoSession cryptoSession = new CryptoSession(Base64.getDecoder().decode(key));
        Response<BulkModelFullData> response = api().bulk(new BulkRequest(cryptoSession).build()).execute();
        new BulkResponseHandler(account).handleBulkResponse(
                "action_full_sync", response, new Bundle(), cryptoSession, new HashMap<>());
    }

    SyncRestApi api() {
        return SyncComponents.INSTANCE.syncRestApiClientFactory().create(SyncRestApi.class);
    }
}
