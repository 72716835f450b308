package app.session;

import android.content.Context;

import ea.b_2;

import ko.a_2;

/**
 * Each get call builds a new ServiceInfo from freshly resolved context, name and port.
 */
public final class ServiceInfoFactory implements b_2 {

	private final a_2 contextProvider;
	private final a_2 nameProvider;
	private final a_2 portProvider;

	public ServiceInfoFactory(a_2 contextProvider, a_2 nameProvider, a_2 portProvider) {
		this.contextProvider = contextProvider;
		this.nameProvider = nameProvider;
		this.portProvider = portProvider;
	}

	public static ServiceInfoFactory create(a_2 contextProvider, a_2 nameProvider, a_2 portProvider) {
		return new ServiceInfoFactory(contextProvider, nameProvider, portProvider);
	}

	public static ServiceInfo provideServiceInfo(Context context, String name, int port) {
		return new ServiceInfo(context, name, port);
	}

	@Override
	public ServiceInfo get() {
		// portProvider must yield a non-null Integer, since unboxing null throws
		// NullPointerException.
		return provideServiceInfo((Context) contextProvider.get(), (String) nameProvider.get(), ((Integer) portProvider.get()).intValue());
	}

}
