/*
 * Keeps shared SSH and Telnet config-identity links in step with their plain counterparts, and
 * finds the groups affected by an identity. The static block fetches every adapter from the app
 * container once, and the Companion reaches them through private getters. Deleting a shared link
 * first posts a plain config-identity link through the API adapter when the database has none for
 * that config, and then deletes the shared link. Two checks decide whether a proxy refers to an
 * SSH key through an identity. A further method passes groups tied to an identity's shared links
 * or shared proxies to a change collector.
 */
package app.helpers;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId;

import changes.ModelChangeCollector;
import core.AppContainer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import repository.HostDBRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static state, so callers use it through Companion and never create an instance.
 */
public abstract class SharedIdentitySync {
    public static final Companion Companion = new Companion(null);
    /**
     * These fields are assigned once in the static block. Each container lookup is null-checked
     * there, so a missing adapter throws during class initialisation and the class cannot then be
     * used.
     */
    private static final SharedSshConfigIdentityApiAdapter sharedSshApiAdapter;
    private static final SharedTelnetConfigIdentityApiAdapter sharedTelnetApiAdapter;
    private static final SharedSshConfigIdentityDBAdapter sharedSshDbAdapter;
    private static final SharedTelnetConfigIdentityDBAdapter sharedTelnetDbAdapter;
    private static final SshConfigIdentityDBAdapter sshConfigDbAdapter;
    private static final SshConfigIdentityApiAdapter sshConfigApiAdapter;
    private static final TelnetConfigIdentityDBAdapter telnetConfigDbAdapter;
    private static final TelnetConfigIdentityApiAdapter telnetConfigApiAdapter;
    private static final GroupCredentialsHelper groupCredentialsHelper;
    private static final ProxyDBAdapter proxyDbAdapter;
    private static final HostsDBAdapter hostsDbAdapter;
    private static final HostDBRepository hostDbRepository;
    private static final GroupDBAdapter groupDbAdapter;

    /**
     * Carries all the behaviour. Its getters return the static fields unchanged, so every call
     * works with the same adapter instances.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final SharedSshConfigIdentityApiAdapter getSharedSshApiAdapter() {
            return sharedSshApiAdapter;
        }

        private final SharedTelnetConfigIdentityApiAdapter getSharedTelnetApiAdapter() {
            return sharedTelnetApiAdapter;
        }

        private final SharedSshConfigIdentityDBAdapter getSharedSshDbAdapter() {
            return sharedSshDbAdapter;
        }

        private final SharedTelnetConfigIdentityDBAdapter getSharedTelnetDbAdapter() {
            return sharedTelnetDbAdapter;
        }

        private final SshConfigIdentityDBAdapter getSshConfigDbAdapter() {
            return sshConfigDbAdapter;
        }

        private final SshConfigIdentityApiAdapter getSshConfigApiAdapter() {
            return sshConfigApiAdapter;
        }

        private final TelnetConfigIdentityDBAdapter getTelnetConfigDbAdapter() {
            return telnetConfigDbAdapter;
        }

        private final TelnetConfigIdentityApiAdapter getTelnetConfigApiAdapter() {
            return telnetConfigApiAdapter;
        }

        private final GroupDBAdapter getGroupDbAdapter() {
            return groupDbAdapter;
        }

        private final ProxyDBAdapter getProxyDbAdapter() {
            return proxyDbAdapter;
        }

        private final HostsDBAdapter getHostsDbAdapter() {
            return hostsDbAdapter;
        }

        // Takes the part after the first '/' as a number; -1 when it is not one.
        private final long parseTrailingId(String value) {
            // When there is no '/', indexOf returns -1 and the substring starts at 0, so the whole
            // string is parsed. Example: "k/42" and "42" both give 42, and "k/x" gives -1.
            String idText = value.substring(StringsKt.indexOf((CharSequence) value, '/', 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(idText, "substring(...)");
            Long parsedId = StringsKt.toLongOrNull(idText);
            if (parsedId != null) {
                return parsedId.longValue();
            }
            return -1L;
        }

        /**
         * Null input does nothing. Otherwise it looks up the plain link for the shared link's SSH
         * config and passes that result on, together with the config id and the identity id.
         */
        private final void ensureSshConfigIdentity(SharedSshConfigIdentityDBModel sharedSshConfigIdentity) {
            if (sharedSshConfigIdentity != null) {
                insertSshConfigIdentity(getSshConfigDbAdapter().findItemBySshConfigId(sharedSshConfigIdentity.getSshConfigId()), sharedSshConfigIdentity.getSshConfigId(), sharedSshConfigIdentity.getIdentityId());
            }
        }

        /**
         * Posts a new plain link only when the lookup found none. An existing link is left
         * untouched even if it names a different identity.
         */
        private final void insertSshConfigIdentity(SshConfigIdentityDBModel existingSshConfigIdentity, long sshConfigId, long identityId) {
            if (existingSshConfigIdentity == null) {
                getSshConfigApiAdapter().postItem(new SshConfigIdentityDBModel(sshConfigId, identityId));
            }
        }

        /**
         * Telnet counterpart of the SSH pair above, with the same null check and the same rule of
         * inserting only when the link is missing.
         */
        private final void ensureTelnetConfigIdentity(SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentity) {
            if (sharedTelnetConfigIdentity != null) {
                insertTelnetConfigIdentity(getTelnetConfigDbAdapter().findItemByTelnetConfigId(sharedTelnetConfigIdentity.getTelnetConfigId()), sharedTelnetConfigIdentity.getTelnetConfigId(), sharedTelnetConfigIdentity.getIdentityId());
            }
        }

        private final void insertTelnetConfigIdentity(TelnetConfigIdentityDBModel existingTelnetConfigIdentity, long telnetConfigId, long identityId) {
            if (existingTelnetConfigIdentity == null) {
                getTelnetConfigApiAdapter().postItem(new TelnetConfigIdentityDBModel(telnetConfigId, identityId));
            }
        }

        /**
         * Thin wrappers used by the two delete methods; they only forward to the ensure calls.
         */
        private final void ensureSharedSshIdentity(SharedSshConfigIdentityDBModel sharedSsh) {
            ensureSshConfigIdentity(sharedSsh);
        }

        private final void ensureSharedTelnetIdentity(SharedTelnetConfigIdentityDBModel sharedTelnet) {
            ensureTelnetConfigIdentity(sharedTelnet);
        }

        /**
         * Scans the non-deleted shared Telnet links in order and returns the first one whose
         * config id matches. It returns null when none matches or the list is empty.
         */
        public final SharedTelnetConfigIdentityDBModel findSharedTelnetByConfigId(long telnetConfigId) {
            List<SharedTelnetConfigIdentityDBModel> sharedTelnetLinks = getSharedTelnetDbAdapter().getItemListWhichNotDeleted();
            Intrinsics.checkNotNullExpressionValue(sharedTelnetLinks, "getItemListWhichNotDeleted(...)");
            Iterator<SharedTelnetConfigIdentityDBModel> linkIterator = sharedTelnetLinks.iterator();
            while (true) {
                if (!linkIterator.hasNext()) {
                    return null;
                }
                SharedTelnetConfigIdentityDBModel telnetLink = linkIterator.next();
                if (telnetLink.getTelnetConfigId() == telnetConfigId) {
                    return telnetLink;
                }
            }
        }

        /**
         * Works in two passes. The first collects the identities that refer to the key, and the
         * second reports whether any proxy refers to one of them. String references are treated as
         * local ids and Number references as remote ids. References of other types, including
         * null, are ignored, and empty input lists give false.
         */
        public final boolean isSshKeyUsedByBulks(SshKeyBulk sshKey, List<ProxyBulk> proxies, List<IdentityBulk> identities) {
            Intrinsics.checkNotNullParameter(sshKey, "sshKey");
            Intrinsics.checkNotNullParameter(proxies, "proxies");
            Intrinsics.checkNotNullParameter(identities, "identities");
            ArrayList keyIdentities = new ArrayList();
            Iterator<IdentityBulk> identityIterator = identities.iterator();
            while (identityIterator.hasNext()) {
                IdentityBulk identityBulk = identityIterator.next();
                Object sshKeyId = identityBulk.getSshKeyId();
                if (sshKeyId instanceof String) {
                    // Example: for sshKeyId "k/7", parseTrailingId gives 7, and the identity is
                    // kept when the key's local id is 7. An unparsable string gives -1 and is
                    // compared as -1. The contains check keeps each identity only once.
                    if (Intrinsics.areEqual(parseTrailingId((String) sshKeyId), sshKey.getLocalId()) && !keyIdentities.contains(identityBulk)) {
                        keyIdentities.add(identityBulk);
                    }
                } else if ((sshKeyId instanceof Number) && ((Number) sshKeyId).longValue() == sshKey.getRemoteId() && !keyIdentities.contains(identityBulk)) {
                    keyIdentities.add(identityBulk);
                }
            }
            // Returns as soon as one proxy matches one collected identity. If no identity refers
            // to the key, every proxy is skipped and the result is false.
            for (ProxyBulk proxyBulk : proxies) {
                Object identityId = proxyBulk.getIdentityId();
                if (identityId instanceof String) {
                    // areEqual compares boxed values, so an identity whose local id is null never
                    // matches the parsed number.
                    Long localIdentityId = parseTrailingId((String) identityId);
                    Iterator keyIdentityIterator = keyIdentities.iterator();
                    while (keyIdentityIterator.hasNext()) {
                        if (Intrinsics.areEqual(localIdentityId, ((IdentityBulk) keyIdentityIterator.next()).getLocalId())) {
                            return true;
                        }
                    }
                } else if (identityId instanceof Number) {
                    // A numeric proxy reference is checked against each collected identity's
                    // remote id.
                    long remoteIdentityId = ((Number) identityId).longValue();
                    Iterator keyIdentityIterator = keyIdentities.iterator();
                    while (keyIdentityIterator.hasNext()) {
                        if (remoteIdentityId == ((IdentityBulk) keyIdentityIterator.next()).getRemoteId()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Full-data variant: both keys and identities carry WithResourceId references, so ids are
         * compared directly and no parsing is needed. Null references are skipped.
         */
        public final boolean isSshKeyUsedByFullData(SshKeyFullData sshKey, List<ProxyFullData> proxies, List<IdentityFullData> identities) {
            Intrinsics.checkNotNullParameter(sshKey, "sshKey");
            Intrinsics.checkNotNullParameter(proxies, "proxies");
            Intrinsics.checkNotNullParameter(identities, "identities");
            // Same two-pass shape as the bulk variant: first collect the identities that refer to
            // the key, then look for a proxy that refers to one of them.
            ArrayList keyIdentities = new ArrayList();
            Iterator<IdentityFullData> identityIterator = identities.iterator();
            while (identityIterator.hasNext()) {
                IdentityFullData identityFullData = identityIterator.next();
                WithResourceId sshKeyId = identityFullData.getSshKeyId();
                if (sshKeyId != null && sshKeyId.getId() == sshKey.getId()) {
                    if (!keyIdentities.contains(identityFullData)) {
                        keyIdentities.add(identityFullData);
                    }
                }
            }
            // A proxy matches when the id in its identity reference equals a collected identity's
            // own id. The first match ends the search, and no match gives false.
            for (ProxyFullData proxyFullData : proxies) {
                WithResourceId identityId = proxyFullData.getIdentityId();
                if (identityId != null) {
                    int id = identityId.getId();
                    Iterator keyIdentityIterator = keyIdentities.iterator();
                    while (keyIdentityIterator.hasNext()) {
                        if (id == ((IdentityFullData) keyIdentityIterator.next()).getId()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Looks up the shared link by id and does nothing when there is none. Otherwise it first
         * posts a plain config-identity link for the same config and identity if the database
         * lacks one, and only then deletes the shared link through the API adapter.
         */
        public final void deleteSharedSshConfigIdentity(long sharedSshConfigId) {
            SharedSshConfigIdentityDBModel sharedSshConfigIdentity = getSharedSshDbAdapter().findItemBySharedSshConfigId(sharedSshConfigId);
            if (sharedSshConfigIdentity != null) {
                ensureSharedSshIdentity(sharedSshConfigIdentity);
                getSharedSshApiAdapter().deleteItem(sharedSshConfigIdentity);
            }
        }

        /**
         * Telnet counterpart of the SSH delete, with the same order of steps and the same no-op
         * for an unknown id.
         */
        public final void deleteSharedTelnetConfigIdentity(long sharedTelnetConfigId) {
            SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentity = getSharedTelnetDbAdapter().findItemBySharedTelnetConfigId(sharedTelnetConfigId);
            if (sharedTelnetConfigIdentity != null) {
                ensureSharedTelnetIdentity(sharedTelnetConfigIdentity);
                getSharedTelnetApiAdapter().deleteItem(sharedTelnetConfigIdentity);
            }
        }

        /**
         * Finds groups affected by the identity: groups whose own SSH or Telnet config has a
         * shared link to it, groups whose SSH config uses one of its shared proxies, and the
         * groups of hosts whose config has such a link. Each match calls addModel(group, true) on
         * a local collector, so a group that matches in several ways is passed once per match.
         */
        public final void updateGroupsAndHostsForIdentity(long identityId) {
            List<SharedSshConfigIdentityDBModel> sharedSshLinks = getSharedSshDbAdapter().listAllKindItemsByIdentityId(identityId);
            List<SharedTelnetConfigIdentityDBModel> sharedTelnetLinks = getSharedTelnetDbAdapter().listAllKindItemsByIdentityId(identityId);
            DbAdapterAbstract proxyAdapter = getProxyDbAdapter();
            // Builds the proxy selection clause. For identity 5 it reads "identity_id==5 and
            // is_shared==1". Arrays.copyOf only copies the four format arguments.
            String proxySelection = String.format("%s==%s and %s==%s", Arrays.copyOf(new Object[]{"identity_id", Long.valueOf(identityId), "is_shared", 1}, 4));
            Intrinsics.checkNotNullExpressionValue(proxySelection, "format(...)");
            List sharedProxies = proxyAdapter.getItemList(proxySelection);
            // Only non-deleted groups and hosts are scanned. The shared links and proxies come
            // from the adapters' own queries.
            List<GroupDBModel> groups = getGroupDbAdapter().getItemListWhichNotDeleted();
            List<HostDBModel> hosts = getHostsDbAdapter().getItemListWhichNotDeleted();
            ModelChangeCollector modelChangeCollector = new ModelChangeCollector();
            Iterator<GroupDBModel> groupIterator = groups.iterator();
            while (groupIterator.hasNext()) {
                GroupDBModel group = groupIterator.next();
                Iterator<SharedSshConfigIdentityDBModel> sshLinkIterator = sharedSshLinks.iterator();
                while (sshLinkIterator.hasNext()) {
                    SharedSshConfigIdentityDBModel sshLink = sshLinkIterator.next();
                    // A group with no SSH config id can never match a shared SSH link.
                    if (group.getSshConfigId() != null) {
                        Long sshConfigId = group.getSshConfigId();
                        long linkSshConfigId = sshLink.getSshConfigId();
                        if (sshConfigId != null && sshConfigId.longValue() == linkSshConfigId) {
                            Intrinsics.checkNotNull(group);
                            modelChangeCollector.addModel(group, true);
                        }
                    }
                }
                Iterator<SharedTelnetConfigIdentityDBModel> telnetLinkIterator = sharedTelnetLinks.iterator();
                while (telnetLinkIterator.hasNext()) {
                    SharedTelnetConfigIdentityDBModel telnetLink = telnetLinkIterator.next();
                    // Same test for Telnet configs. A group already added in the SSH loop can be
                    // added again here.
                    if (group.getTelnetConfigId() != null) {
                        Long telnetConfigId = group.getTelnetConfigId();
                        long linkTelnetConfigId = telnetLink.getTelnetConfigId();
                        if (telnetConfigId != null && telnetConfigId.longValue() == linkTelnetConfigId) {
                            Intrinsics.checkNotNull(group);
                            modelChangeCollector.addModel(group, true);
                        }
                    }
                }
                // For each shared proxy, the group's SSH remote config is loaded by local id. The
                // group matches when that config's proxy id equals the proxy's database id. The
                // config lookup is repeated for every proxy.
                Iterator proxyIterator = sharedProxies.iterator();
                while (proxyIterator.hasNext()) {
                    ProxyDBModel proxyDBModel = (ProxyDBModel) proxyIterator.next();
                    DbAdapterAbstract sshRemoteConfigDBAdapter = AppContainer.getInstance().getSshConfigDbAdapter();
                    if (group.getSshConfigId() != null) {
                        Number groupSshConfigId = group.getSshConfigId();
                        Intrinsics.checkNotNullExpressionValue(groupSshConfigId, "getSshConfigId(...)");
                        SshRemoteConfigDBModel sshRemoteConfigDBModel = (SshRemoteConfigDBModel) sshRemoteConfigDBAdapter.getItemByLocalId(groupSshConfigId.longValue());
                        if (sshRemoteConfigDBModel.getProxyId() != null) {
                            Long proxyId = sshRemoteConfigDBModel.getProxyId();
                            long idInDatabase = proxyDBModel.getIdInDatabase();
                            if (proxyId != null && proxyId.longValue() == idInDatabase) {
                                Intrinsics.checkNotNull(group);
                                modelChangeCollector.addModel(group, true);
                            }
                        }
                    }
                }
            }
            // Hosts are not added themselves. A host whose SSH or Telnet config has a shared link
            // to the identity causes its group, looked up by local id, to be added. A host with no
            // group id, or whose group is not found, adds nothing.
            Iterator<HostDBModel> hostIterator = hosts.iterator();
            while (hostIterator.hasNext()) {
                HostDBModel hostDBModel = hostIterator.next();
                Iterator<SharedSshConfigIdentityDBModel> sshLinkIterator = sharedSshLinks.iterator();
                while (sshLinkIterator.hasNext()) {
                    SharedSshConfigIdentityDBModel sshLink = sshLinkIterator.next();
                    if (hostDBModel.getSshConfigId() != null) {
                        Long sshConfigId = hostDBModel.getSshConfigId();
                        long linkSshConfigId = sshLink.getSshConfigId();
                        if (sshConfigId != null && sshConfigId.longValue() == linkSshConfigId) {
                            Long groupId = hostDBModel.getGroupId();
                            if (groupId != null) {
                                GroupDBModel group = (GroupDBModel) getGroupDbAdapter().getItemByLocalId(groupId);
                                if (group != null) {
                                    modelChangeCollector.addModel(group, true);
                                }
                            }
                        }
                    }
                }
                // Telnet counterpart of the host test above, with the same lookup of the host's
                // group.
                Iterator<SharedTelnetConfigIdentityDBModel> telnetLinkIterator = sharedTelnetLinks.iterator();
                while (telnetLinkIterator.hasNext()) {
                    SharedTelnetConfigIdentityDBModel telnetLink = telnetLinkIterator.next();
                    if (hostDBModel.getTelnetConfigId() != null) {
                        Long telnetConfigId = hostDBModel.getTelnetConfigId();
                        long linkTelnetConfigId = telnetLink.getTelnetConfigId();
                        if (telnetConfigId != null && telnetConfigId.longValue() == linkTelnetConfigId) {
                            Long groupId = hostDBModel.getGroupId();
                            if (groupId != null) {
                                GroupDBModel group = (GroupDBModel) getGroupDbAdapter().getItemByLocalId(groupId);
                                if (group != null) {
                                    modelChangeCollector.addModel(group, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    static {
        // Runs once when the class loads. Any null lookup throws here, so none of the Companion
        // methods can run without a full set of adapters.
        SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApiAdapter = AppContainer.getInstance().getSharedSshConfigIdentityApiAdapter();
        Intrinsics.checkNotNullExpressionValue(sharedSshConfigIdentityApiAdapter, "getSharedSshConfigIdentityApiAdapter(...)");
        sharedSshApiAdapter = sharedSshConfigIdentityApiAdapter;
        SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApiAdapter = AppContainer.getInstance().getSharedTelnetConfigIdentityApiAdapter();
        Intrinsics.checkNotNullExpressionValue(sharedTelnetConfigIdentityApiAdapter, "getSharedTelnetConfigIdentityApiAdapter(...)");
        sharedTelnetApiAdapter = sharedTelnetConfigIdentityApiAdapter;
        SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDBAdapter = AppContainer.getInstance().getSharedSshConfigIdentityDbAdapter();
        Intrinsics.checkNotNullExpressionValue(sharedSshConfigIdentityDBAdapter, "getSharedSshConfigIdentityDBAdapter(...)");
        sharedSshDbAdapter = sharedSshConfigIdentityDBAdapter;
        SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDBAdapter = AppContainer.getInstance().getSharedTelnetConfigIdentityDbAdapter();
        Intrinsics.checkNotNullExpressionValue(sharedTelnetConfigIdentityDBAdapter, "getSharedTelnetConfigIdentityDBAdapter(...)");
        sharedTelnetDbAdapter = sharedTelnetConfigIdentityDBAdapter;
        SshConfigIdentityDBAdapter sshConfigIdentityDBAdapter = AppContainer.getInstance().getSshConfigIdentityDbAdapter();
        Intrinsics.checkNotNullExpressionValue(sshConfigIdentityDBAdapter, "getSshConfigIdentityDBAdapter(...)");
        sshConfigDbAdapter = sshConfigIdentityDBAdapter;
        SshConfigIdentityApiAdapter sshConfigIdentityApiAdapter = AppContainer.getInstance().getSshConfigIdentityApiAdapter();
        Intrinsics.checkNotNullExpressionValue(sshConfigIdentityApiAdapter, "getSshConfigIdentityApiAdapter(...)");
        sshConfigApiAdapter = sshConfigIdentityApiAdapter;
        TelnetConfigIdentityDBAdapter telnetConfigIdentityDBAdapter = AppContainer.getInstance().getTelnetConfigIdentityDbAdapter();
        Intrinsics.checkNotNullExpressionValue(telnetConfigIdentityDBAdapter, "getTelnetConfigIdentityDBAdapter(...)");
        telnetConfigDbAdapter = telnetConfigIdentityDBAdapter;
        TelnetConfigIdentityApiAdapter telnetConfigIdentityApiAdapter = AppContainer.getInstance().getTelnetConfigIdentityApiAdapter();
        Intrinsics.checkNotNullExpressionValue(telnetConfigIdentityApiAdapter, "getTelnetConfigIdentityApiAdapter(...)");
        telnetConfigApiAdapter = telnetConfigIdentityApiAdapter;
        // Builds its own helper, whose constructor in turn fetches the group adapter from the
        // container.
        groupCredentialsHelper = new GroupCredentialsHelper();
        ProxyDBAdapter proxyDBAdapter = AppContainer.getInstance().getProxyDbAdapter();
        Intrinsics.checkNotNullExpressionValue(proxyDBAdapter, "getProxyDBAdapter(...)");
        proxyDbAdapter = proxyDBAdapter;
        HostsDBAdapter hostDBAdapter = AppContainer.getInstance().getHostDbAdapter();
        Intrinsics.checkNotNullExpressionValue(hostDBAdapter, "getHostDBAdapter(...)");
        hostsDbAdapter = hostDBAdapter;
        HostDBRepository hostDBRepository = AppContainer.getInstance().getHostDbAdapter();
        Intrinsics.checkNotNullExpressionValue(hostDBRepository, "getHostDBRepository(...)");
        hostDbRepository = hostDBRepository;
        GroupDBAdapter groupDBAdapter = AppContainer.getInstance().getGroupDbAdapter();
        Intrinsics.checkNotNullExpressionValue(groupDBAdapter, "getGroupDBAdapter(...)");
        groupDbAdapter = groupDBAdapter;
    }
}
