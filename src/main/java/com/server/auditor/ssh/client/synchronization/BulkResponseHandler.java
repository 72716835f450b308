/*
 * Processes the server's reply to a bulk sync request and writes its contents into the local
 * database. handleBulkResponse branches on the HTTP status. A 200 or 201 body goes through
 * handleBulkBody: mergeFromBulk decrypts and merges every entity list, two local fix-ups run, and
 * the server's sync time is saved to storage. A 400 error body is parsed into a BulkBadRequest for
 * the caller's Bundle; on an unexpected failure, handleErrorBody instead records only the server's
 * current time. All decryption for a bulk finishes before any merge starts, and a collected remote
 * v5 decryption error aborts every merge by throwing.
 */
package com.server.auditor.ssh.client.synchronization;

import android.os.Bundle;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.interactors.snippets.SnippetVariablesWorkaround;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequestWithNow;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.ReorderGroupUtil;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId;
import com.server.auditor.ssh.client.synchronization.merge.BulkDataMergeService;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeChainHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeGroups;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeKnownHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeMultiKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergePackages;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeProxies;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeRule;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSharedTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippetHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSnippets;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshCertificates;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshConfigs;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeSshKeys;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTagHosts;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTags;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigIdentities;
import com.server.auditor.ssh.client.synchronization.merge.BulkMergeTelnetConfigs;
import com.server.auditor.ssh.client.synchronization.merge.exceptions.FailedToDecryptBulkModel;
import com.server.auditor.ssh.client.synchronization.merge.exceptions.FailedToDecryptV3BulkModel;

import core.AppContainer;
import serialization.Serialization;
import storage.Storage;

import okhttp3.ResponseBody;

import logging.ErrorLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.helpers.SharedIdentitySync;

import crypto.CryptoSession;

import retrofit2.Response;

import timber.log.Timber;

import analytics.Analytics;
import analytics.AnalyticsEvents;

/**
 * Holds no state besides the storage it writes the last-sync time into. Each call builds its own
 * date format and merge services, so one instance can serve many responses; the per-call
 * SimpleDateFormat also matters because that class is not thread-safe.
 */
class BulkResponseHandler {

    /**
     * Key-value store that receives the "Last Synced Time for bulk" string, both after a merged
     * success body and after a fallback 400 body that carries the server time.
     */
    private final Storage storage;

    BulkResponseHandler(Storage storage) {
        this.storage = storage;
    }

    /**
     * Returns the HTTP status code unchanged on every path, so the caller acts on it; what else
     * happens depends on that status. The bundle is an output parameter that receives a parsed 400
     * body. The main crypto session and the map of shared-identity sessions, keyed by Long, are
     * used only for 200/201 bodies. FailedToDecryptBulkModel escapes from the merge when a remote
     * v5 decryption error was collected.
     */
    int handleBulkResponse(
        String methodUrl, Response<BulkModelFullData> response, Bundle bundle,
        CryptoSession cryptoSession, HashMap<Long, CryptoSession> sharedIdentityCryptoSessionsMap
    ) throws FailedToDecryptBulkModel {
        int statusCode = response.code();
        ResponseBody errorResponseBody = response.errorBody();
        // While the app is not authenticated nothing is parsed, merged, stored or reported; only
        // the status goes back.
        if (!App.getInstance().isAuthenticated()) return statusCode;

        // The pattern matches the server timestamp once its 'T' is replaced by a space. The
        // English locale keeps digit and separator handling independent of the device locale.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // Both 200 and 201 count as success and are expected to carry a bulk body.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
            handleBulkBody(response, dateFormat, cryptoSession, sharedIdentityCryptoSessionsMap);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && response.errorBody() != null) {
            // Stays null when decoding fails, and a null value puts nothing into the bundle.
            BulkBadRequest bulkBadRequest = null;

            try {
                try {
                    // Peeking leaves the body unread for the fallback below.
                    bulkBadRequest = Serialization.INSTANCE
                            .getJson()
                            .decodeFromString(
                                    BulkBadRequest.Companion.getSerializer(),
                                    errorResponseBody.source().peek().readUtf8()
                            );
                } catch (IllegalArgumentException e) {
                    // kotlinx serialization failures are IllegalArgumentException subclasses, so
                    // malformed JSON lands here. It is reported as backend-unavailable and does
                    // not lead to the handleErrorBody fallback.
                    sendSyncFailedEventCauseBackendUnavailable(statusCode);
                    ErrorLogger.INSTANCE.e(e);
                }

                // Only a body that decoded is reported with a reason and handed to the caller.
                if (bulkBadRequest != null) {
                    String errorDescription = bulkBadRequest.getErrorMessage();
                    // The permission-denied message for shared data is reported with its own text
                    // as the reason; any other message, including none, is reported as backend
                    // unavailable.
                    if (errorDescription != null && errorDescription.contains("User does not have permission to create shared data.")) {
                        Analytics.getInstance().sendSyncFailed(statusCode, errorDescription);
                    } else {
                        sendSyncFailedEventCauseBackendUnavailable(statusCode);
                    }
                    // The caller reads the parsed error back from the bundle under this key.
                    bundle.putParcelable("bad_request_error_model", bulkBadRequest);
                }
            } catch (Exception e) {
                // Any other exception, for example an I/O error while peeking, falls back to
                // decoding the body as a BulkBadRequestWithNow so that at least the server time is
                // saved. The body is still unread here because the first attempt only peeked.
                ErrorLogger.INSTANCE.e(e);

                try {
                    handleErrorBody(response, dateFormat);
                } catch (IOException | ParseException e2) {
                    ErrorLogger.INSTANCE.e(e2);
                }
            }
        } else if ("action_full_sync".equals(methodUrl)) {
            // Other statuses are reported to analytics only for the full-sync action; for any
            // other method URL a failing status goes back silently.
            sendSyncFailedEventCauseBackendUnavailable(statusCode);
        }

        return statusCode;
    }

    /**
     * Order matters: merge first, then the two fix-ups that read the rows just merged, then the
     * timestamp. If the merge throws, the method exits before the time is written, so the stored
     * last-sync time keeps its previous value.
     */
    private void handleBulkBody(
        Response<BulkModelFullData> response, SimpleDateFormat dateFormat, CryptoSession cryptoSession,
        HashMap<Long, CryptoSession> sharedIdentityCryptoSessionsMap
    ) throws FailedToDecryptBulkModel {
        BulkModelFullData bulkModelFullData = response.body();
        // A success status with a null body changes nothing.
        if (bulkModelFullData != null) {
            mergeFromBulk(bulkModelFullData, cryptoSession, sharedIdentityCryptoSessionsMap);

            // Runs after the merge so it works on the groups and hosts this bulk just wrote.
            this.migrateSharingModeToCredentialsMode();
            this.applySnippetsVariablesOddScriptStructureWorkaround();

            try {
                // The server time separates date and time with 'T'; replacing it with a space lets
                // the pattern match. DateFormat.parse(String) need not use the whole text, so a
                // trailing fraction or zone suffix is ignored and the time is read in the device's
                // default zone.
                Date date = dateFormat.parse(bulkModelFullData.getLastSync().replace('T', ' '));
                // parse throws on unparsable text rather than returning null, so failures go to
                // the catch below. The stored value is the parsed time formatted again with the
                // same pattern, which normalizes it and drops anything parse skipped.
                if (date != null) {
                    date.setTime(date.getTime());
                    Timber.d("Sync Now: %s", bulkModelFullData.getLastSync());

                    // Save last sync time
                    this.storage.edit()
                            .putString(
                                    "Last Synced Time for bulk",
                                    dateFormat.format(date)
                            ).apply();
                }
            } catch (ParseException e) {
                // An unparsable time is only logged: the merged data stays and the stored time is
                // not updated.
                ErrorLogger.INSTANCE.e(e);
            }
        }
    }

    /**
     * Fallback for a 400 whose first decode failed with an unexpected exception. It reads the
     * error body as a BulkBadRequestWithNow and saves its server time as the last sync time.
     * string() consumes the body, so it can be read this way only once. ParseException and
     * IOException propagate to the caller, which logs them.
     */
    private void handleErrorBody(Response<BulkModelFullData> response, SimpleDateFormat dateFormat)
            throws IOException, ParseException
    {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) return;

        BulkBadRequestWithNow bulkBadRequestWithNow = null;

        try {
            bulkBadRequestWithNow = Serialization.INSTANCE
                    .getJson().decodeFromString(
                            BulkBadRequestWithNow.Companion.getSerializer(),
                            errorBody.string()
                    );
        } catch (IllegalArgumentException e) {
            // Unlike the first decode, a failure here is reported as a serialization error, and
            // the method returns without saving a time.
            sendSyncFailedEventSerializationError(response.code());
            ErrorLogger.INSTANCE.e(e);
        }

        if (bulkBadRequestWithNow == null) return;

        // Same 'T'-to-space conversion and normalizing re-format as on the success path.
        Date date = dateFormat.parse(bulkBadRequestWithNow.getNow().replace('T', ' '));
        if (date != null) {
            date.setTime(date.getTime());
            Timber.d("Sync Now: %s", bulkBadRequestWithNow.getNow());

            // Save last sync time
            storage.edit()
                    .putString(
                            "Last Synced Time for bulk", dateFormat.format(date)
                    ).apply();
        }
    }

    /**
     * Walks every non-deleted snippet whose script structure is non-empty. It renders that
     * structure back into a plain script and compares the result with the stored expression. On a
     * mismatch the structure is set to "" and the snippet is passed to the snippet API adapter's
     * putItem. Example: if the structure renders to "ls" while the expression holds "ls -la", the
     * strings differ and the structure is cleared. Snippets whose rendering matches, or whose
     * structure is empty, are left untouched.
     */
    private void applySnippetsVariablesOddScriptStructureWorkaround() {
        SnippetVariablesWorkaround workaround = new SnippetVariablesWorkaround();
        DbAdapterAbstract databaseAdapter = AppContainer.getInstance().getSnippetDbAdapter();
        ApiAdapterAbstract apiAdapter = AppContainer.getInstance().getSnippetApiAdapter();

        List<SnippetDBModel> dbModels = databaseAdapter.getItemListWhichNotDeleted();

        for (SnippetDBModel dbModel : dbModels) {
            String scriptStructure = dbModel.getScriptStructure();
            String expression = dbModel.getExpression();
            // An empty structure means there is nothing to compare, so these snippets are skipped.
            if (!scriptStructure.isEmpty()) {
                String plainScript = workaround.createPlainScriptFromStructureJson(scriptStructure);

                if (!expression.equals(plainScript)) {
                    dbModel.setScriptStructure("");
                    apiAdapter.putItem(dbModel);
                }
            }
        }
    }

    /**
     * First builds one merge service per entity type. It then decrypts every list with all
     * sessions reporting to one error collector, and merges the lists with the shared delete set
     * only if no remote v5 error was collected. Whether keys, certificates and identities are
     * merged in full depends on whether identities are synced locally.
     */
    private void mergeFromBulk(
        BulkModelFullData bulkModelFullData, CryptoSession cryptoSession,
        HashMap<Long, CryptoSession> sharedIdentityCryptoSessionsMap
    ) throws FailedToDecryptBulkModel {
        List<SshKeyFullData> sshKeyFullDataList = bulkModelFullData.getSshKeys();
        List<SshCertificateFullData> certificateSet = bulkModelFullData.getCertificateSet();
        List<IdentityFullData> identityFullDataList = bulkModelFullData.getSshIdentities();
        List<SshConfigFullData> sshConfigFullDataList = bulkModelFullData.getSshConfigs();
        List<TelnetConfigFullData> telnetConfigFullDataList = bulkModelFullData.getTelnetConfigs();
        List<ProxyFullData> proxyFullDataList = bulkModelFullData.getProxies();
        List<GroupFullData> groupFullDataList = bulkModelFullData.getGroups();
        List<HostFullData> hostFullDataList = bulkModelFullData.getHosts();
        List<RuleFullData> portForwardingRuleList = bulkModelFullData.getPfRules();
        List<TagFullData> tagFullDataList = bulkModelFullData.getTags();
        List<KnownHostFullData> knownHostFullDataList = bulkModelFullData.getKnownHosts();
        List<TagHostFullData> tagHostFullDataList = bulkModelFullData.getTagHosts();
        List<PackageFullData> packageFullDataList = bulkModelFullData.getPackages();
        List<SnippetHostFullData> snippetHostFullDataList = bulkModelFullData.getSnippetHosts();
        List<ChainHostFullData> chainHostFullDataList = bulkModelFullData.getChainHosts();
        List<SnippetFullData> snippetFullDataList = bulkModelFullData.getSnippets();
        List<SshConfigIdentityFullData> sshConfigIdentitySet = bulkModelFullData.getSshConfigIdentitySet();
        List<SharedSshConfigIdentityFullData> sharedSshConfigIdentityFullDataList = bulkModelFullData.getSharedSshConfigIdentitySet();
        List<TelnetConfigIdentityFullData> telnetConfigIdentitySet = bulkModelFullData.getTelnetConfigIdentitySet();
        List<SharedTelnetConfigIdentityFullData> sharedTelnetConfigIdentityFullDataList = bulkModelFullData.getSharedTelnetConfigIdentitySet();
        List<MultiKeyFullData> multiKeySet = bulkModelFullData.getMultiKeySet();
        DeleteSet deleteSet = bulkModelFullData.getDeleteSet();

        // When true, keys, certificates and identities are merged in full, along with the
        // non-shared SSH and Telnet config-identity links. When false, only shared items and what
        // they reference are kept.
        boolean isLocalStoredIdentity = SyncServiceHelper.isIdentitySynced();

        // Every service receives both kinds of crypto session plus its own database adapter and
        // those of related types. Among them, only the key service is also given an API adapter.
        BulkDataMergeService<SshKeyFullData> mergeSshKeysService = new BulkMergeSshKeys(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSshKeyDbAdapter(),
                AppContainer.getInstance().getSshKeyApiAdapter(),
                AppContainer.getInstance().getSshCertificateDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<SshCertificateFullData> mergeSshCertificatesService = new BulkMergeSshCertificates(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSshCertificateDbAdapter(),
                AppContainer.getInstance().getSshKeyDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<IdentityFullData> mergeIdentitiesService = new BulkMergeIdentities(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSshKeyDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<PackageFullData> mergePackagesService = new BulkMergePackages(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getPackageDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<SnippetFullData> mergeSnippetsService = new BulkMergeSnippets(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSnippetDbAdapter(),
                AppContainer.getInstance().getPackageDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<ProxyFullData> mergeProxiesService = new BulkMergeProxies(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getProxyDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        // Given the proxy and snippet adapters; proxies and snippets are merged before SSH configs
        // below.
        BulkDataMergeService<SshConfigFullData> mergeSshConfigsService = new BulkMergeSshConfigs(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getProxyDbAdapter(),
                AppContainer.getInstance().getSnippetDbAdapter(),
                AppContainer.getInstance().getSshConfigDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<TelnetConfigFullData> mergeTelnetConfigsService = new BulkMergeTelnetConfigs(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getTelnetConfigDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<GroupFullData> mergeGroupsService = new BulkMergeGroups(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSshConfigDbAdapter(),
                AppContainer.getInstance().getTelnetConfigDbAdapter(),
                AppContainer.getInstance().getGroupDbAdapter(),
                Serialization.INSTANCE.getJson(),
                Serialization.INSTANCE.getSerializationHelper()
        );

        // Given the SSH config, Telnet config and group adapters, all of whose types are merged
        // before hosts below.
        BulkDataMergeService<HostFullData> mergeHostsService = new BulkMergeHosts(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getHostDbAdapter(),
                AppContainer.getInstance().getSshConfigDbAdapter(),
                AppContainer.getInstance().getTelnetConfigDbAdapter(),
                AppContainer.getInstance().getGroupDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<RuleFullData> mergeRulesService = new BulkMergeRule(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getHostDbAdapter(),
                AppContainer.getInstance().getRuleDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<TagFullData> mergeTagsService = new BulkMergeTags(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getTagDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        // The link services for tag-hosts, snippet-hosts, chain-hosts and config-identities take
        // no JSON instance, only adapters of the tables they connect.
        BulkDataMergeService<TagHostFullData> mergeTagHostsService = new BulkMergeTagHosts(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getTagHostDbAdapter(),
                AppContainer.getInstance().getHostDbAdapter(),
                AppContainer.getInstance().getTagDbAdapter()
        );

        BulkDataMergeService<SnippetHostFullData> mergeSnippetHostsService = new BulkMergeSnippetHosts(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSnippetHostDbAdapter(),
                AppContainer.getInstance().getHostDbAdapter(),
                AppContainer.getInstance().getSnippetDbAdapter()
        );

        BulkDataMergeService<ChainHostFullData> mergeChainHostsService = new BulkMergeChainHosts(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getChainHostDbAdapter(),
                AppContainer.getInstance().getSshConfigDbAdapter(),
                AppContainer.getInstance().getHostDbAdapter()
        );

        BulkDataMergeService<KnownHostFullData> mergeKnownHostsService = new BulkMergeKnownHosts(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getKnownHostDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        BulkDataMergeService<SshConfigIdentityFullData> mergeSshConfigIdentitiesService = new BulkMergeSshConfigIdentities(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSshConfigIdentityDbAdapter(),
                AppContainer.getInstance().getSshConfigDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter()
        );

        BulkDataMergeService<TelnetConfigIdentityFullData> mergeTelnetConfigIdentitiesService = new BulkMergeTelnetConfigIdentities(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getTelnetConfigIdentityDbAdapter(),
                AppContainer.getInstance().getTelnetConfigDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter()
        );

        BulkDataMergeService<SharedSshConfigIdentityFullData> mergeSharedSshConfigsService = new BulkMergeSharedSshConfigIdentities(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSharedSshConfigIdentityDbAdapter(),
                AppContainer.getInstance().getSshConfigDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter()
        );


        BulkDataMergeService<SharedTelnetConfigIdentityFullData> mergeSharedTelnetConfigsService = new BulkMergeSharedTelnetConfigIdentities(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getSharedTelnetConfigIdentityDbAdapter(),
                AppContainer.getInstance().getTelnetConfigDbAdapter(),
                AppContainer.getInstance().getIdentityDbAdapter()
        );

        BulkDataMergeService<MultiKeyFullData> mergeMultiKeysService = new BulkMergeMultiKeys(
                cryptoSession, sharedIdentityCryptoSessionsMap,
                AppContainer.getInstance().getMultiKeyDbAdapter(),
                Serialization.INSTANCE.getJson()
        );

        // One collector is attached to the main session and to every shared-identity session, so
        // errors from any of them can be checked in one place after decryption.
        CryptoErrorCollector errorCollector = new CryptoErrorCollector();
        cryptoSession.setErrorCollector(errorCollector);
        for (Map.Entry<Long, CryptoSession> entry : sharedIdentityCryptoSessionsMap.entrySet()) {
            entry.getValue().setErrorCollector(errorCollector);
        }

        // Every list is decrypted before any merge, so a fatal decryption error is found while the
        // database is still untouched by this bulk.
        mergeSshKeysService.decrypt(sshKeyFullDataList);
        mergeSshCertificatesService.decrypt(certificateSet);
        mergeIdentitiesService.decrypt(identityFullDataList);

        mergePackagesService.decrypt(packageFullDataList);
        mergeSnippetsService.decrypt(snippetFullDataList);
        mergeProxiesService.decrypt(proxyFullDataList);
        mergeSshConfigsService.decrypt(sshConfigFullDataList);
        mergeTelnetConfigsService.decrypt(telnetConfigFullDataList);
        mergeGroupsService.decrypt(groupFullDataList);
        mergeHostsService.decrypt(hostFullDataList);
        mergeRulesService.decrypt(portForwardingRuleList);
        mergeTagsService.decrypt(tagFullDataList);
        mergeTagHostsService.decrypt(tagHostFullDataList);
        mergeSnippetHostsService.decrypt(snippetHostFullDataList);
        mergeChainHostsService.decrypt(chainHostFullDataList);
        mergeKnownHostsService.decrypt(knownHostFullDataList);
        mergeSshConfigIdentitiesService.decrypt(sshConfigIdentitySet);
        mergeTelnetConfigIdentitiesService.decrypt(telnetConfigIdentitySet);
        mergeSharedSshConfigsService.decrypt(sharedSshConfigIdentityFullDataList);
        mergeSharedTelnetConfigsService.decrypt(sharedTelnetConfigIdentityFullDataList);
        mergeMultiKeysService.decrypt(multiKeySet);

        // Only remote v5 decryption errors are fatal.
        List<CryptoErrorCollector.CryptoError.RemoteDecryptError> remoteDecryptionErrors =
                errorCollector.getRemoteV5DecryptErrors();

        if (!remoteDecryptionErrors.isEmpty()) {
            for (CryptoErrorCollector.CryptoError.RemoteDecryptError remoteDecryptionError : remoteDecryptionErrors) {
                // Sends one analytics event per failed item, with the remote id narrowed to int
                // for the event.
                Analytics.getInstance().sendEncryptionError(
                        AnalyticsEvents.EncryptionEvent.DECRYPTION,
                        remoteDecryptionError.getType(),
                        (int) remoteDecryptionError.getRemoteId(),
                        remoteDecryptionError.getVersion()
                );
            }

            // Throwing here skips every merge, the fix-ups and the sync-time update in
            // handleBulkBody.
            throw new FailedToDecryptBulkModel();
        } else if (!errorCollector.getRemoteV3DecryptErrors().isEmpty()) {
            // Remote v3 errors are logged once as a single exception, and the merge goes on.
            ErrorLogger.INSTANCE.e(new FailedToDecryptV3BulkModel());
        }

        if (isLocalStoredIdentity) {
            mergeSshKeysService.merge(sshKeyFullDataList, deleteSet);
            mergeSshCertificatesService.merge(certificateSet, deleteSet);
            mergeIdentitiesService.merge(identityFullDataList, deleteSet);
        } else {
            // In case, when we don't have local stored identity
            // We need to check, if we shared it.

            List<SshCertificateFullData> certificateFullDataListToMerge = new ArrayList<>();
            // Certificates are kept only when flagged as shared.
            for (SshCertificateFullData certificate : certificateSet) {
                if (certificate.getShared()) {
                    certificateFullDataListToMerge.add(certificate);
                }
            }

            List<SshKeyFullData> keyFullDataListToMerge = new ArrayList<>();
            // A key is kept when it is explicitly shared, or when the helper finds it used by the
            // bulk's proxies or identities; a null shared flag counts as not shared.
            for (SshKeyFullData key : sshKeyFullDataList) {
                if (key.getShared() != null && key.getShared()) {
                    keyFullDataListToMerge.add(key);
                } else if (SharedIdentitySync.Companion.isSshKeyUsedByFullData(key, proxyFullDataList, identityFullDataList)) {
                    keyFullDataListToMerge.add(key);
                }
            }

            List<IdentityFullData> identityFullDataListToMerge = new ArrayList<>();
            // Identities with a null shared flag are skipped. Shared ones are kept. An unshared
            // identity with a local id is kept only if a deleted shared SSH or Telnet config link,
            // as stored locally, points at that local id, or if a proxy in this bulk references
            // the identity. Each check adds the identity at most once.
            for (IdentityFullData identity : identityFullDataList) {
                Boolean identityShared = identity.getShared();
                if (identityShared != null) {
                    if (identityShared) {
                        identityFullDataListToMerge.add(identity);
                    } else {
                        Long identityLocalId = identity.getLocalId();
                        if (identityLocalId == null) {
                            // Without a local id the identity is skipped entirely, including the
                            // proxy check, which would not need that id.
                            continue;
                        }

                        checkDeletedSharedSshConfigsToAddIdentityToSync(
                                deleteSet.getSharedSshConfigIdentities(),
                                identityFullDataListToMerge,
                                identity,
                                identityLocalId
                        );

                        checkDeletedSharedTelnetConfigsToAddIdentityToSync(
                                deleteSet.getSharedTelnetConfigIdentities(),
                                identityFullDataListToMerge,
                                identity,
                                identityLocalId
                        );

                        checkProxiesToAddIdentityToSync(proxyFullDataList, identityFullDataListToMerge, identity);
                    }
                }
            }

            // Second pass: for every selected identity, the key it points to is added when that
            // key is in the bulk. For example, a shared identity pointing at key id 7 pulls key 7
            // in even if the key itself is unshared. contains prevents duplicates.
            for (IdentityFullData identity : identityFullDataListToMerge) {
                for (SshKeyFullData key : sshKeyFullDataList) {
                    if (identity.getSshKeyId() != null && key.getId() == identity.getSshKeyId().getId()) {
                        if (!keyFullDataListToMerge.contains(key)) {
                            keyFullDataListToMerge.add(key);
                        }
                    }
                }
            }

            // Keys, then certificates, then identities, in the same order as the synced branch.
            mergeSshKeysService.merge(keyFullDataListToMerge, deleteSet);
            mergeSshCertificatesService.merge(certificateFullDataListToMerge, deleteSet);
            mergeIdentitiesService.merge(identityFullDataListToMerge, deleteSet);
        }

        // Packages come before snippets, whose service was given the package adapter.
        mergePackagesService.merge(packageFullDataList, deleteSet);
        mergeSnippetsService.merge(snippetFullDataList, deleteSet);

        // Proxies come before SSH configs, whose service was given the proxy adapter. Both config
        // types come before groups and hosts, whose services were given those adapters.
        mergeProxiesService.merge(proxyFullDataList, deleteSet);
        mergeSshConfigsService.merge(sshConfigFullDataList, deleteSet);
        mergeTelnetConfigsService.merge(telnetConfigFullDataList, deleteSet);

        // Reorders the group list in place, so the group merge processes the groups in the order
        // this produces.
        new ReorderGroupUtil<GroupFullData>().reorderGroupList(groupFullDataList);
        mergeGroupsService.merge(groupFullDataList, deleteSet);
        mergeHostsService.merge(hostFullDataList, deleteSet);
        mergeRulesService.merge(portForwardingRuleList, deleteSet);
        mergeTagsService.merge(tagFullDataList, deleteSet);
        mergeTagHostsService.merge(tagHostFullDataList, deleteSet);
        mergeSnippetHostsService.merge(snippetHostFullDataList, deleteSet);
        mergeChainHostsService.merge(chainHostFullDataList, deleteSet);
        mergeKnownHostsService.merge(knownHostFullDataList, deleteSet);

        // Non-shared config-identity links are merged only when identities sync locally; the
        // shared link lists below are merged either way.
        if (isLocalStoredIdentity) {
            mergeSshConfigIdentitiesService.merge(sshConfigIdentitySet, deleteSet);
            mergeTelnetConfigIdentitiesService.merge(telnetConfigIdentitySet, deleteSet);
        }

        mergeSharedSshConfigsService.merge(sharedSshConfigIdentityFullDataList, deleteSet);
        mergeSharedTelnetConfigsService.merge(sharedTelnetConfigIdentityFullDataList, deleteSet);
        mergeMultiKeysService.merge(multiKeySet, deleteSet);
        // Sent only after every merge above has returned without throwing.
        Analytics.getInstance().sendSyncCompleted();
    }

    /**
     * Builds the migration over the group and host adapters with the app's current credentials,
     * and runs it once per successfully merged bulk.
     */
    private void migrateSharingModeToCredentialsMode() {
        MigrateSharingModeToCredentialsMode sharingToCredentialsMigration
                = new MigrateSharingModeToCredentialsMode(
                    AppContainer.getInstance().getGroupDbAdapter(),
                    AppContainer.getInstance().getHostDbAdapter(),
                    App.getInstance().getCredentials()
        );

        sharingToCredentialsMigration.migrate();
    }

    /**
     * Adds the identity when any shared SSH config link deleted in this bulk is still stored
     * locally and names the identity's local id. Remote ids with no local row are skipped.
     * contains stops the identity from being added twice when several deleted links match, or when
     * the Telnet check already added it.
     */
    private void checkDeletedSharedSshConfigsToAddIdentityToSync(List<Long> deletedSshConfigsList,
                                                                 List<IdentityFullData> identitiesToMergeList,
                                                                 IdentityFullData identity, Long identityLocalId) {
        for (Long sharedSshConfigRemoteId : deletedSshConfigsList) {
            SharedSshConfigIdentityDBModel sshConfigIdentityDBModel =
                    AppContainer.getInstance().getSharedSshConfigIdentityDbAdapter()
                            .getItemByRemoteId(sharedSshConfigRemoteId);
            if (sshConfigIdentityDBModel == null) continue;

            if (identityLocalId.equals(sshConfigIdentityDBModel.getIdentityId())) {
                if (!identitiesToMergeList.contains(identity)) {
                    identitiesToMergeList.add(identity);
                }
            }
        }
    }

    /**
     * Telnet counterpart of the SSH check above, with the same rules. The list holds deleted
     * shared Telnet config-identity remote ids.
     */
    private void checkDeletedSharedTelnetConfigsToAddIdentityToSync(List<Long> deletedTelnetConfigsList,
                                                                 List<IdentityFullData> identitiesToMergeList,
                                                                 IdentityFullData identity, Long identityLocalId) {
        for (Long sharedTelnetConfigRemoteId : deletedTelnetConfigsList) {
            SharedTelnetConfigIdentityDBModel telnetConfigIdentityDBModel =
                    AppContainer.getInstance().getSharedTelnetConfigIdentityDbAdapter()
                            .getItemByRemoteId(sharedTelnetConfigRemoteId);
            if (telnetConfigIdentityDBModel == null) continue;

            if (identityLocalId.equals(telnetConfigIdentityDBModel.getIdentityId())) {
                if (!identitiesToMergeList.contains(identity)) {
                    identitiesToMergeList.add(identity);
                }
            }
        }
    }

    /**
     * Adds the identity when any proxy in the bulk names it as the proxy identity; proxies without
     * one are skipped. This check compares getId, while the deleted-link checks compare the local
     * id.
     */
    private void checkProxiesToAddIdentityToSync(List<ProxyFullData> proxiesList,
                                                 List<IdentityFullData> identitiesToMergeList,
                                                 IdentityFullData identity) {
        for (ProxyFullData proxy : proxiesList) {
            WithResourceId proxyIdentityId = proxy.getIdentityId();
            if (proxyIdentityId == null) continue;

            if (proxyIdentityId.getId() == identity.getId()) {
                if (!identitiesToMergeList.contains(identity)) {
                    identitiesToMergeList.add(identity);
                }
            }
        }
    }

    /**
     * Reason used for a 400 body that fails to decode, a 400 message other than the permission
     * one, and any non-success status on a full sync.
     */
    private void sendSyncFailedEventCauseBackendUnavailable(int httpResponseCode) {
        Analytics.getInstance().sendSyncFailed(
                httpResponseCode,
                AnalyticsEvents.SyncFailReason.BACKEND_API_ISNT_AVAILABLE_MINUS_CANT_FETCH_USER_INFO_FOR_SYNC.toString()
        );
    }

    /**
     * Used only when the fallback decode in handleErrorBody fails.
     */
    private void sendSyncFailedEventSerializationError(int httpResponseCode) {
        Analytics.getInstance().sendSyncFailed(
                httpResponseCode,
                AnalyticsEvents.SyncFailReason.SERIALIZATION_ERROR.toString()
        );
    }
}
