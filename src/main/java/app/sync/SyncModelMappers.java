/*
 * Turns sync-related strings, flags and models into analytics enum values through the single
 * Mapper held in INSTANCE. The string parsers match exact, case-sensitive literals. Unknown input
 * falls to a default: null for action types, CANCEL for resolutions, CONTEXT_MENU for ways to move
 * and NO_CREDENTIALS for credential modes. modelTypeOfList names a list's entity type only when
 * every model in it has the same concrete class.
 */
package app.sync;

import analytics.AnalyticsEvents.ActionType;
import analytics.AnalyticsEvents.ConflictResolution;
import analytics.AnalyticsEvents.CredentialsMode;
import analytics.AnalyticsEvents.EntityOwnership;
import analytics.AnalyticsEvents.EntityType;
import analytics.AnalyticsEvents.Ownership;
import analytics.AnalyticsEvents.RemovalResolution;
import analytics.AnalyticsEvents.WayToMove;

import collections.ListUtils;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class SyncModelMappers {

    /**
     * The only Mapper, because its constructor is private; modelTypeOfList also calls through it.
     */
    public static final Mapper INSTANCE = new Mapper();

    public static final class Mapper {

        public final Ownership ownershipOf(boolean isPersonal) {
            // true maps to PERSONAL and false maps to NOT_MINUSPERSONAL.
            return isPersonal ? Ownership.PERSONAL : Ownership.NOT_MINUSPERSONAL;
        }

        public final ActionType parseActionType(String name) {
            // A String switch compares with equals, so "import" in lower case returns null, and a
            // null name throws NullPointerException.
            switch (name) {
                case "Import":
                    return ActionType.IMPORT;
                case "Copy":
                    return ActionType.COPY;
                case "Move":
                    return ActionType.MOVE;
                case "Create":
                    return ActionType.CREATE;
                default:
                    return null;
            }
        }

        public final WayToMove parseWayToMove(String way) {
            // The constant is compared first, so null or any other text yields CONTEXT_MENU.
            return "editor_screen".equals(way) ? WayToMove.EDIT_FORM : WayToMove.CONTEXT_MENU;
        }

        public final CredentialsMode parseCredentialsMode(String mode) {
            // "credentials_sharing" is tested before "multikey"; null and every other value give
            // NO_CREDENTIALS.
            return "credentials_sharing".equals(mode)
                    ? CredentialsMode.CREDENTIALS
                    : "multikey".equals(mode) ? CredentialsMode.MULTI_KEY : CredentialsMode.NO_CREDENTIALS;
        }

        public final EntityOwnership ownershipOfId(Long id) {
            // Only a null id counts as personal; any non-null id, 0 included, gives
            // NOT_MINUSPERSONAL.
            return id == null ? EntityOwnership.PERSONAL : EntityOwnership.NOT_MINUSPERSONAL;
        }

        public final ConflictResolution parseResolution(String resolution) {
            // A null resolution throws NullPointerException; any text other than "Copy" or "Move"
            // gives CANCEL.
            switch (resolution) {
                case "Copy":
                    return ConflictResolution.COPY;
                case "Move":
                    return ConflictResolution.MOVE;
                default:
                    return ConflictResolution.CANCEL;
            }
        }

        public final RemovalResolution parseSyncResolution(String resolution) {
            // Same scheme as parseResolution, with "Move" and "Remove" as the two accepted values.
            switch (resolution) {
                case "Move":
                    return RemovalResolution.MOVE;
                case "Remove":
                    return RemovalResolution.REMOVE;
                default:
                    return RemovalResolution.CANCEL;
            }
        }

        private EntityType modelTypeOf(SyncableModel syncableModel) {
            // The first matching instanceof wins, so a subclass of HostDBModel maps to HOST. Null
            // or an unlisted model type gives null.
            return syncableModel instanceof HostDBModel ?
                    EntityType.HOST :
                    syncableModel instanceof GroupDBModel ?
                            EntityType.GROUP :
                            syncableModel instanceof SnippetDBModel ?
                                    EntityType.SNIPPET :
                                    syncableModel instanceof SnippetPackageDBModel ?
                                            EntityType.SNIPPET_PACKAGE :
                                            syncableModel instanceof KnownHostsDBModel ?
                                                    EntityType.KNOWN_HOST :
                                                    syncableModel instanceof RuleDBModel ?
                                                            EntityType.PORT_FORWARDING_RULE :
                                                            syncableModel instanceof IdentityDBModel ?
                                                                    EntityType.IDENTITY :
                                                                    syncableModel instanceof SshKeyDBModel ?
                                                                            EntityType.PRIVATE_KEY : null;
        }

        public final EntityType modelTypeOfList(List list) {
            // When ListUtils.firstOrNull yields null, the method returns null without scanning the
            // list.
            SyncableModel syncableModel = (SyncableModel) ListUtils.firstOrNull(list);
            if (syncableModel == null) {
                return null;
            }
            // The list maps to a type only when all its models share the first model's class
            boolean allSameType;
            // Every List is a Collection, so this branch only tests emptiness, and an empty list
            // counts as uniform.
            if (list instanceof Collection && list.isEmpty()) {
                allSameType = true;
            } else {
                Iterator iterator = list.iterator();

                // The loop resets the flag to false on each pass. A differing class breaks out
                // with false, and running out of elements sets true. The first model is compared
                // with itself. For example, two HostDBModel entries give true and then HOST, while
                // a HostDBModel followed by a GroupDBModel gives null. getClass equality is exact,
                // so a subclass instance breaks uniformity even though modelTypeOf would map it
                // the same way.
                while (true) {
                    allSameType = false;
                    if (iterator.hasNext()) {
                        boolean sameClass = ((SyncableModel) iterator.next()).getClass().equals(syncableModel.getClass());
                        if (sameClass) {
                            continue;
                        }
                        break;
                    }

                    allSameType = true;
                    break;
                }
            }

            // A uniform list is classified by its first model alone.
            return allSameType ? INSTANCE.modelTypeOf(syncableModel) : null;
        }

        private Mapper() {
        }
    }
}
