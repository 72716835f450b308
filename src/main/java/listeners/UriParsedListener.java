package listeners;

import com.server.auditor.ssh.client.models.connections.Connection;

/**
 * Takes a connection read from an address or a picked suggestion, to fill the form with.
 */
public interface UriParsedListener {

    void onUriParsed(Connection connection);
}
