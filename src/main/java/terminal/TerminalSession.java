package terminal;

import app.session.ServiceInfo;
import app.session.Session;

import config.ConnectionConfig;

import javax.inject.Provider;

/**
 * A terminal over one session: the connection and its proxy, the service it runs as, and a
 * provider of its extra part, resolved only when the terminal asks for it.
 */
public class TerminalSession {
    private final ConnectionConfig connectionConfig;
    private final ConnectionConfig proxyConfig;
    private final Session session;
    private final ServiceInfo serviceInfo;
    private final Provider<?> extraProvider;

    public TerminalSession(ConnectionConfig connectionConfig, ConnectionConfig proxyConfig,
                           Session session, ServiceInfo serviceInfo, Provider<?> extraProvider) {
        this.connectionConfig = connectionConfig;
        this.proxyConfig = proxyConfig;
        this.session = session;
        this.serviceInfo = serviceInfo;
        this.extraProvider = extraProvider;
    }
}
