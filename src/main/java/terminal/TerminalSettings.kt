package terminal

import android.content.SharedPreferences
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import groupproperties.SshPropertiesStore
import groupproperties.TelnetPropertiesStore
import storage.Storage

/**
 * The terminal settings a group gives its connections (its own, else its nearest ancestor's): its
 * SSH values, else its Telnet ones.
 * Each getter takes a group's local id and gives null when no group up the chain sets it.
 */
class TerminalSettings(preferences: SharedPreferences, secureStorage: Storage, groups: GroupDBAdapter) {
    fun getSshCharset(groupId: Long): String? = SshPropertiesStore.loadForGroup(groupId).charset

    fun getSshColorScheme(groupId: Long): String? = SshPropertiesStore.loadForGroup(groupId).colorScheme

    fun getTelnetCharset(groupId: Long): String? = TelnetPropertiesStore.loadForGroup(groupId).charset

    fun getTelnetColorScheme(groupId: Long): String? = TelnetPropertiesStore.loadForGroup(groupId).colorScheme

    fun getCharset(groupId: Long): String? = getSshCharset(groupId) ?: getTelnetCharset(groupId)

    fun getColorScheme(groupId: Long): String? = getSshColorScheme(groupId) ?: getTelnetColorScheme(groupId)
}
