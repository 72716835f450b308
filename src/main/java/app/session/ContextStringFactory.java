/*
 * Dagger factory that turns the provided Context into a String name through ContextHelper.
 */
package app.session;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStringFactory implements Factory {

	private final Provider provider;

	public ContextStringFactory(Provider provider) {
		this.provider = provider;
	}

	public static ContextStringFactory create(Provider provider) {
		return new ContextStringFactory(provider);
	}

	public static String provideString(Context context) {
		// A null name fails here with the given message instead of being passed on to consumers.
		return Preconditions.checkNotNull(ContextHelper.resolveName(context), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public String get() {
		// The Context is fetched from the provider on every call.
		return provideString((Context) provider.get());
	}

}
