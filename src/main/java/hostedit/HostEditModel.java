package hostedit;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.models.properties.LocalProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * What a host form edits, shared by the form and its parent-group editor. A hostId of -1 is a
 * host not stored yet.
 */
public class HostEditModel {
    public GroupDBModel group;
    public String alias;
    public List<TagDBModel> tags = new ArrayList<>();
    public String localPath;
    public LocalProperties localProperties;
    public long hostId = -1L;
    public Integer backspaceType;
}
