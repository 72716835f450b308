/*
 * Reads the credentials mode string from a host, a host database record or a group, and returns
 * null whenever the object passed in is null. The constructor takes the group database adapter
 * from the app container and throws at once if the container returns null.
 */
package app.helpers;

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import core.AppContainer;
import kotlin.jvm.internal.Intrinsics;

public final class GroupCredentialsHelper {
    private final GroupDBAdapter groupDbAdapter;

    public GroupCredentialsHelper() {
        GroupDBAdapter groupDBAdapter = AppContainer.getInstance().getGroupDbAdapter();
        Intrinsics.checkNotNullExpressionValue(groupDBAdapter, "getGroupDBAdapter(...)");
        this.groupDbAdapter = groupDBAdapter;
    }

    /**
     * Hands the host's group to the group lookup, so a host whose group is null also yields null.
     */
    public final String getCredentialsModeForHost(Host host) {
        if (host != null) {
            return getGroupCredentialsMode(host.getGroup());
        }
        return null;
    }

    public final String getHostCredentialsMode(HostDBModel hostDbModel) {
        return hostDbModel != null ? hostDbModel.getCredentialsMode() : null;
    }

    public final String getGroupCredentialsMode(GroupDBModel group) {
        if (group != null) {
            return group.getCredentialsMode();
        }
        return null;
    }
}
