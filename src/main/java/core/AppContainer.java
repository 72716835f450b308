/*
 * Builds one Database for the running application object and wraps it in table adapters, then
 * wraps most of those in API adapters. It also holds one sync service and a helper over it.
 * getInstance rebuilds everything when the application object changes, so adapters fetched from an
 * older container keep pointing at the older database. Settings and secure storage are read
 * through the application object on each call. Sync storage comes from SyncComponents rather than
 * from this container.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.Database;
import com.server.auditor.ssh.client.database.adapters.ChainHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PackageDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.RuleDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.VaultDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.synchronization.SyncService;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.ChainHostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.ProxyApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagHostApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter;

import di.SyncComponents;
import managers.HostsManager;
import storage.Storage;

/**
 * Holds the app's shared parts: the database, its table adapters and the API adapters that mark
 * local changes for sync. One container per application object.
 */
public final class AppContainer {

    /**
     * The current container; replaced whenever getInstance sees a different application object.
     */
    private static AppContainer instance;

    /**
     * The application object this container was built for; getInstance compares against it by
     * identity.
     */
    private final App app;
    private final GroupDBAdapter groupDbAdapter;
    private final HostsDBAdapter hostDbAdapter;
    private final SshConfigDBAdapter sshConfigDbAdapter;
    private final TelnetConfigDBAdapter telnetConfigDbAdapter;
    private final ProxyDBAdapter proxyDbAdapter;
    private final IdentityDBAdapter identityDbAdapter;
    private final SshKeyDBAdapter sshKeyDbAdapter;
    private final SnippetDBAdapter snippetDbAdapter;
    private final TagDBAdapter tagDbAdapter;
    private final VaultDBAdapter vaultDbAdapter;
    private final SshConfigIdentityDBAdapter sshConfigIdentityDbAdapter;
    private final TelnetConfigIdentityDBAdapter telnetConfigIdentityDbAdapter;
    private final SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDbAdapter;
    private final SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDbAdapter;
    private final PackageDBAdapter packageDbAdapter;
    private final RuleDBAdapter ruleDbAdapter;
    private final KnownHostsDBAdapter knownHostDbAdapter;
    private final SshCertificateDBAdapter sshCertificateDbAdapter;
    private final MultiKeyDBAdapter multiKeyDbAdapter;
    private final TagHostDBAdapter tagHostDbAdapter;
    private final SnippetHostDBAdapter snippetHostDbAdapter;
    private final ChainHostDBAdapter chainHostDbAdapter;
    private final GroupApiAdapter groupApiAdapter;
    private final SnippetApiAdapter snippetApiAdapter;
    private final SshKeyApiAdapter sshKeyApiAdapter;
    private final SshConfigIdentityApiAdapter sshConfigIdentityApiAdapter;
    private final TelnetConfigIdentityApiAdapter telnetConfigIdentityApiAdapter;
    private final SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApiAdapter;
    private final SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApiAdapter;
    private final HostApiAdapter hostApiAdapter;
    private final SshConfigApiAdapter sshConfigApiAdapter;
    private final TelnetConfigApiAdapter telnetConfigApiAdapter;
    private final IdentityApiAdapter identityApiAdapter;
    private final ProxyApiAdapter proxyApiAdapter;
    private final TagApiAdapter tagApiAdapter;
    private final TagHostApiAdapter tagHostApiAdapter;
    private final ChainHostApiAdapter chainHostApiAdapter;
    /**
     * Built as the field is initialised, before the constructor body runs, so syncServiceHelper
     * below can take it.
     */
    private final SyncService syncService = new SyncService();
    /**
     * Wraps the same SyncService instance that getSyncService returns.
     */
    private final SyncServiceHelper syncServiceHelper = new SyncServiceHelper(syncService);

    /**
     * The order matters: the Database comes first, then each table adapter over it, then each API
     * adapter over its table adapter. An API adapter built before its table adapter would get
     * null.
     */
    private AppContainer(App app) {
        this.app = app;
        // One Database per container, shared by every table adapter below.
        Database database = new Database(app);
        groupDbAdapter = new GroupDBAdapter(database);
        hostDbAdapter = new HostsDBAdapter(database);
        sshConfigDbAdapter = new SshConfigDBAdapter(database);
        telnetConfigDbAdapter = new TelnetConfigDBAdapter(database);
        proxyDbAdapter = new ProxyDBAdapter(database);
        identityDbAdapter = new IdentityDBAdapter(database);
        sshKeyDbAdapter = new SshKeyDBAdapter(database);
        snippetDbAdapter = new SnippetDBAdapter(database);
        tagDbAdapter = new TagDBAdapter(database);
        vaultDbAdapter = new VaultDBAdapter(database);
        sshConfigIdentityDbAdapter = new SshConfigIdentityDBAdapter(database);
        telnetConfigIdentityDbAdapter = new TelnetConfigIdentityDBAdapter(database);
        sharedSshConfigIdentityDbAdapter = new SharedSshConfigIdentityDBAdapter(database);
        sharedTelnetConfigIdentityDbAdapter = new SharedTelnetConfigIdentityDBAdapter(database);
        packageDbAdapter = new PackageDBAdapter(database);
        ruleDbAdapter = new RuleDBAdapter(database);
        knownHostDbAdapter = new KnownHostsDBAdapter(database);
        sshCertificateDbAdapter = new SshCertificateDBAdapter(database);
        multiKeyDbAdapter = new MultiKeyDBAdapter(database);
        tagHostDbAdapter = new TagHostDBAdapter(database);
        snippetHostDbAdapter = new SnippetHostDBAdapter(database);
        chainHostDbAdapter = new ChainHostDBAdapter(database);
        // Each API adapter takes the table adapter of the same kind and no other. The vault,
        // package, rule, known hosts, certificate, multi-key and snippet-host tables get no API
        // adapter here.
        groupApiAdapter = new GroupApiAdapter(groupDbAdapter);
        snippetApiAdapter = new SnippetApiAdapter(snippetDbAdapter);
        sshKeyApiAdapter = new SshKeyApiAdapter(sshKeyDbAdapter);
        sshConfigIdentityApiAdapter = new SshConfigIdentityApiAdapter(sshConfigIdentityDbAdapter);
        telnetConfigIdentityApiAdapter = new TelnetConfigIdentityApiAdapter(telnetConfigIdentityDbAdapter);
        sharedSshConfigIdentityApiAdapter = new SharedSshConfigIdentityApiAdapter(sharedSshConfigIdentityDbAdapter);
        sharedTelnetConfigIdentityApiAdapter = new SharedTelnetConfigIdentityApiAdapter(sharedTelnetConfigIdentityDbAdapter);
        hostApiAdapter = new HostApiAdapter(hostDbAdapter);
        sshConfigApiAdapter = new SshConfigApiAdapter(sshConfigDbAdapter);
        telnetConfigApiAdapter = new TelnetConfigApiAdapter(telnetConfigDbAdapter);
        identityApiAdapter = new IdentityApiAdapter(identityDbAdapter);
        proxyApiAdapter = new ProxyApiAdapter(proxyDbAdapter);
        tagApiAdapter = new TagApiAdapter(tagDbAdapter);
        tagHostApiAdapter = new TagHostApiAdapter(tagHostDbAdapter);
        chainHostApiAdapter = new ChainHostApiAdapter(chainHostDbAdapter);
    }

    /**
     * The container of the running application object; a new application object (as each test
     * under Robolectric has) gets a new one.
     */
    public static synchronized AppContainer getInstance() {
        // Rebuilds on the first call and whenever App.getInstance returns a different object.
        // Synchronized, so two threads arriving together cannot both build a container.
        if (instance == null || instance.app != App.getInstance()) {
            instance = new AppContainer(App.getInstance());
        }
        return instance;
    }

    public static AppContainer instance() {
        // Same result as getInstance, under a shorter name.
        return getInstance();
    }

    /** The app's settings. */
    public SharedPreferences getPreferences() {
        // Read from the application object on each call, not cached in this container.
        return app.getPreferences();
    }

    /** Values kept apart from the other settings: secrets. */
    public Storage getSecureStorage() {
        // A new Storage wrapper each call, over the private preferences file named "secure".
        // Android hands back one SharedPreferences object per name, so every wrapper sees the same
        // values.
        return new Storage(app.getSharedPreferences("secure", Context.MODE_PRIVATE));
    }

    /**
     * Each getter returns the instance made in the constructor, the same one for this container's
     * life.
     */
    public GroupDBAdapter getGroupDbAdapter() {
        return groupDbAdapter;
    }

    public HostsDBAdapter getHostDbAdapter() {
        return hostDbAdapter;
    }

    public SshConfigDBAdapter getSshConfigDbAdapter() {
        return sshConfigDbAdapter;
    }

    public TelnetConfigDBAdapter getTelnetConfigDbAdapter() {
        return telnetConfigDbAdapter;
    }

    /**
     * ProxyEditorLayout lists its choices from this adapter's non-deleted rows.
     */
    public ProxyDBAdapter getProxyDbAdapter() {
        return proxyDbAdapter;
    }

    public IdentityDBAdapter getIdentityDbAdapter() {
        return identityDbAdapter;
    }

    public SshKeyDBAdapter getSshKeyDbAdapter() {
        return sshKeyDbAdapter;
    }

    /**
     * SnippetEditorLayout lists its choices from this adapter's non-deleted rows.
     */
    public SnippetDBAdapter getSnippetDbAdapter() {
        return snippetDbAdapter;
    }

    public TagDBAdapter getTagDbAdapter() {
        return tagDbAdapter;
    }

    public VaultDBAdapter getVaultDbAdapter() {
        return vaultDbAdapter;
    }

    public SshConfigIdentityDBAdapter getSshConfigIdentityDbAdapter() {
        return sshConfigIdentityDbAdapter;
    }

    public TelnetConfigIdentityDBAdapter getTelnetConfigIdentityDbAdapter() {
        return telnetConfigIdentityDbAdapter;
    }

    public SharedSshConfigIdentityDBAdapter getSharedSshConfigIdentityDbAdapter() {
        return sharedSshConfigIdentityDbAdapter;
    }

    public SharedTelnetConfigIdentityDBAdapter getSharedTelnetConfigIdentityDbAdapter() {
        return sharedTelnetConfigIdentityDbAdapter;
    }

    /**
     * Wraps the same table adapter that getGroupDbAdapter returns, so both see the same rows.
     */
    public GroupApiAdapter getGroupApiAdapter() {
        return groupApiAdapter;
    }

    public SnippetApiAdapter getSnippetApiAdapter() {
        return snippetApiAdapter;
    }

    public SshKeyApiAdapter getSshKeyApiAdapter() {
        return sshKeyApiAdapter;
    }

    public SshConfigIdentityApiAdapter getSshConfigIdentityApiAdapter() {
        return sshConfigIdentityApiAdapter;
    }

    public TelnetConfigIdentityApiAdapter getTelnetConfigIdentityApiAdapter() {
        return telnetConfigIdentityApiAdapter;
    }

    public SharedSshConfigIdentityApiAdapter getSharedSshConfigIdentityApiAdapter() {
        return sharedSshConfigIdentityApiAdapter;
    }

    public SharedTelnetConfigIdentityApiAdapter getSharedTelnetConfigIdentityApiAdapter() {
        return sharedTelnetConfigIdentityApiAdapter;
    }

    /**
     * Wraps the adapter returned by getHostDbAdapter.
     */
    public HostApiAdapter getHostApiAdapter() {
        return hostApiAdapter;
    }

    public SshConfigApiAdapter getSshConfigApiAdapter() {
        return sshConfigApiAdapter;
    }

    public TelnetConfigApiAdapter getTelnetConfigApiAdapter() {
        return telnetConfigApiAdapter;
    }

    public IdentityApiAdapter getIdentityApiAdapter() {
        return identityApiAdapter;
    }

    /**
     * Wraps the adapter returned by getProxyDbAdapter.
     */
    public ProxyApiAdapter getProxyApiAdapter() {
        return proxyApiAdapter;
    }

    public TagApiAdapter getTagApiAdapter() {
        return tagApiAdapter;
    }

    public TagHostApiAdapter getTagHostApiAdapter() {
        return tagHostApiAdapter;
    }

    public ChainHostApiAdapter getChainHostApiAdapter() {
        return chainHostApiAdapter;
    }

    public PackageDBAdapter getPackageDbAdapter() {
        return packageDbAdapter;
    }

    public RuleDBAdapter getRuleDbAdapter() {
        return ruleDbAdapter;
    }

    public KnownHostsDBAdapter getKnownHostDbAdapter() {
        return knownHostDbAdapter;
    }

    public SshCertificateDBAdapter getSshCertificateDbAdapter() {
        return sshCertificateDbAdapter;
    }

    public MultiKeyDBAdapter getMultiKeyDbAdapter() {
        return multiKeyDbAdapter;
    }

    public TagHostDBAdapter getTagHostDbAdapter() {
        return tagHostDbAdapter;
    }

    public SnippetHostDBAdapter getSnippetHostDbAdapter() {
        return snippetHostDbAdapter;
    }

    public ChainHostDBAdapter getChainHostDbAdapter() {
        return chainHostDbAdapter;
    }

    /** Sends the marked rows to the account and applies what it answers. */
    public SyncService getSyncService() {
        // The same instance for this container's life; a rebuilt container makes a new one.
        return syncService;
    }

    public SyncServiceHelper syncServiceHelper() {
        // Built over the container's own SyncService, not over one passed in elsewhere.
        return syncServiceHelper;
    }

    /** The stored account the sync reads: user name, API key, encryption key, last sync time. */
    public Storage getSyncStorage() {
        // Not made by this container; fetched from SyncComponents on each call, so a container
        // rebuild does not replace it.
        return SyncComponents.INSTANCE.syncStorage();
    }

    public HostsManager createHostsManager(SyncService syncService) {
        // A new manager on every call, over the service the caller passes, which need not be the
        // container's own.
        return new HostsManager(syncService);
    }
}
