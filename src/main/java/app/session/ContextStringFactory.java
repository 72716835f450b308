package app.session;

import android.content.Context;

import ea.b_2;

import ea.d_2;

import ko.a_2;

/**
 * Each get call asks provider for a fresh Context and resolves the string again; nothing is
 * cached.
 */
public final class ContextStringFactory implements b_2 {

	private final a_2 provider;

	public ContextStringFactory(a_2 provider) {
		this.provider = provider;
	}

	public static ContextStringFactory create(a_2 provider) {
		return new ContextStringFactory(provider);
	}

	public static String provideString(Context context) {
		return (String) d_2.c(ContextHelper.resolveName(context), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public String get() {
		return provideString((Context) provider.get());
	}

}
