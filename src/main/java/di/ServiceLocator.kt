package di

import com.server.auditor.ssh.client.database.adapters.VaultDBAdapter
import core.AppContainer

/**
 * Hands Kotlin parts the stored data they read.
 */
object ServiceLocator {

    /** The stored vaults. */
    fun provideRepository(): VaultDBAdapter = AppContainer.getInstance().vaultDbAdapter
}
