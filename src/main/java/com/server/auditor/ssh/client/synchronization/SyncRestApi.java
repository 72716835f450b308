package com.server.auditor.ssh.client.synchronization;

import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.api.models.profile.Profile;

import kotlinx.serialization.json.JsonObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The account API's sync calls, for the signed-in account.
 */
interface SyncRestApi {

    /** Sends the rows marked for sync (see BulkRequest); answers the account's whole bulk. */
    @POST("api/v1/sync/bulk/")
    Call<BulkModelFullData> bulk(@Body JsonObject bulk);

    @GET("api/v1/account/profile/")
    Call<Profile> profile();
}
