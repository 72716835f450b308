package terminal

import android.content.SharedPreferences
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties
import storage.Storage

/**
 * The terminal settings a group gives its connections (its own, else its nearest ancestor's): its
 * SSH values, else its Telnet ones.
 * Each getter takes a group's local id and gives null when no group up the chain sets it.
 */
class TerminalSettings(preferences: SharedPreferences, secureStorage: Storage, groups: GroupDBAdapter) {
    fun getSshCharset(groupId: Long): String? = SshProperties().getMergedCharset(groupId)

    fun getSshColorScheme(groupId: Long): String? = SshProperties().getMergedColorScheme(groupId)

    fun getTelnetCharset(groupId: Long): String? = TelnetProperties().getMergedCharset(groupId)

    fun getTelnetColorScheme(groupId: Long): String? = TelnetProperties().getMergedColorScheme(groupId)

    fun getCharset(groupId: Long): String? = getSshCharset(groupId) ?: getTelnetCharset(groupId)

    fun getColorScheme(groupId: Long): String? = getSshColorScheme(groupId) ?: getTelnetColorScheme(groupId)
}
