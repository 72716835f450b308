package app.session;

import config.ConnectionConfig;

import ea.b_2;

import ko.a_2;

/**
 * Each get call resolves four providers anew and builds a new TerminalSession, so no instance is
 * shared between calls.
 */
public final class TerminalSessionFactory implements b_2 {

	private final a_2 connectionConfigProvider;
	private final a_2 proxyConfigProvider;
	private final a_2 sessionProvider;
	private final a_2 serviceInfoProvider;
	private final a_2 extraProvider;

	public TerminalSessionFactory(a_2 connectionConfigProvider, a_2 proxyConfigProvider, a_2 sessionProvider, a_2 serviceInfoProvider, a_2 extraProvider) {
		this.connectionConfigProvider = connectionConfigProvider;
		this.proxyConfigProvider = proxyConfigProvider;
		this.sessionProvider = sessionProvider;
		this.serviceInfoProvider = serviceInfoProvider;
		this.extraProvider = extraProvider;
	}

	public static TerminalSessionFactory create(a_2 connectionConfigProvider, a_2 proxyConfigProvider, a_2 sessionProvider, a_2 serviceInfoProvider, a_2 extraProvider) {
		return new TerminalSessionFactory(connectionConfigProvider, proxyConfigProvider, sessionProvider, serviceInfoProvider, extraProvider);
	}

	/**
	 * connectionConfig and proxyConfig share one type, so swapping them still compiles. session
	 * and serviceInfo are cast here; a wrong type throws ClassCastException.
	 */
	public static TerminalSession provideTerminalSession(ConnectionConfig connectionConfig, ConnectionConfig proxyConfig, Object session, Object serviceInfo, a_2 extraProvider) {
		return new TerminalSession(connectionConfig, proxyConfig, (Session) session, (ServiceInfo) serviceInfo, extraProvider);
	}

	@Override
	public TerminalSession get() {
		// the last dependency is handed over as a provider, not resolved here
		return provideTerminalSession((ConnectionConfig) connectionConfigProvider.get(), (ConnectionConfig) proxyConfigProvider.get(), sessionProvider.get(), serviceInfoProvider.get(), extraProvider);
	}

}
