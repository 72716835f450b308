package vault

import android.view.Menu
import com.server.auditor.ssh.client.R

object VaultMenuHelper {

    /** Greys out the move and copy to vault actions. */
    fun disableGroup(menu: Menu) {
        menu.setGroupEnabled(R.id.vault_group, false)
    }
}
