package groups;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

/**
 * Told of the parent group the form now has; null when it was detached.
 */
public interface OnGroupAppliedListener {

    void onGroupApplied(GroupDBModel groupDBModel);
}
