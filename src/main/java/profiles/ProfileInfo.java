package profiles;

import com.server.auditor.ssh.client.models.connections.Connection;

/**
 * A host suggestion offered to the host editor: a stored connection under its title.
 */
public class ProfileInfo {

    private final String title;
    private final Connection connection;

    public ProfileInfo(String title, Connection connection) {
        this.title = title;
        this.connection = connection;
    }

    public String getTitle() {
        return title;
    }

    public Connection getConnection() {
        return connection;
    }
}
