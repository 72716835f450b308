/*
 * Dagger factory that assembles a TerminalSession from a connection config, a proxy config, a
 * session and service info, each taken from its own provider. A fifth provider is passed along
 * unresolved. The static provideTerminalSession does the construction, and get only gathers its
 * inputs.
 */
package app.session;

import config.ConnectionConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import terminal.TerminalSession;

public final class TerminalSessionFactory implements Factory {

	private final Provider connectionConfigProvider;
	/**
	 * Must yield a ConnectionConfig, the same type as the main connection config.
	 */
	private final Provider proxyConfigProvider;
	private final Provider sessionProvider;
	private final Provider serviceInfoProvider;
	private final Provider extraProvider;

	public TerminalSessionFactory(Provider connectionConfigProvider, Provider proxyConfigProvider, Provider sessionProvider, Provider serviceInfoProvider, Provider extraProvider) {
		this.connectionConfigProvider = connectionConfigProvider;
		this.proxyConfigProvider = proxyConfigProvider;
		this.sessionProvider = sessionProvider;
		this.serviceInfoProvider = serviceInfoProvider;
		this.extraProvider = extraProvider;
	}

	public static TerminalSessionFactory create(Provider connectionConfigProvider, Provider proxyConfigProvider, Provider sessionProvider, Provider serviceInfoProvider, Provider extraProvider) {
		return new TerminalSessionFactory(connectionConfigProvider, proxyConfigProvider, sessionProvider, serviceInfoProvider, extraProvider);
	}

	/**
	 * Session and service info arrive typed as Object and are cast here. A value of any other type
	 * throws ClassCastException when the session is built.
	 */
	public static TerminalSession provideTerminalSession(ConnectionConfig connectionConfig, ConnectionConfig proxyConfig, Object session, Object serviceInfo, Provider extraProvider) {
		return new TerminalSession(connectionConfig, proxyConfig, (Session) session, (ServiceInfo) serviceInfo, extraProvider);
	}

	/**
	 * Each call resolves the four providers afresh and builds a new session, so nothing is cached
	 * between calls.
	 */
	@Override
	public TerminalSession get() {
		// the last dependency is handed over as a provider, not resolved here
		return provideTerminalSession((ConnectionConfig) connectionConfigProvider.get(), (ConnectionConfig) proxyConfigProvider.get(), sessionProvider.get(), serviceInfoProvider.get(), extraProvider);
	}

}
