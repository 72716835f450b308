/*
 * Dagger factory that builds a fresh ServiceInfo on each get. It takes the context, name and port
 * from three separate providers.
 */
package app.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceInfoFactory implements Factory {

	private final Provider contextProvider;
	private final Provider nameProvider;
	private final Provider portProvider;

	public ServiceInfoFactory(Provider contextProvider, Provider nameProvider, Provider portProvider) {
		this.contextProvider = contextProvider;
		this.nameProvider = nameProvider;
		this.portProvider = portProvider;
	}

	public static ServiceInfoFactory create(Provider contextProvider, Provider nameProvider, Provider portProvider) {
		return new ServiceInfoFactory(contextProvider, nameProvider, portProvider);
	}

	/**
	 * Used by get and callable directly with already-resolved values.
	 */
	public static ServiceInfo provideServiceInfo(Context context, String name, int port) {
		return new ServiceInfo(context, name, port);
	}

	@Override
	public ServiceInfo get() {
		// The port provider must yield an Integer. If it yields null, the unboxing throws
		// NullPointerException.
		return provideServiceInfo((Context) contextProvider.get(), (String) nameProvider.get(), ((Integer) portProvider.get()).intValue());
	}

}
