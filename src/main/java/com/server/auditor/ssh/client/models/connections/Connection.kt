package com.server.auditor.ssh.client.models.connections

import android.os.Parcel
import android.os.Parcelable
import com.server.auditor.ssh.client.models.properties.LocalProperties
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties

/**
 * Something the app connects to: an address with an alias and its SSH, Telnet or local shell
 * settings. A stored connection has the local id of its host row; a new one has -1. It travels in
 * a Parcel as one serialized object.
 */
open class Connection(
    var host: String?,
    var alias: String?,
    var sshProperties: SshProperties?,
    var telnetProperties: TelnetProperties?,
    var localProperties: LocalProperties?,
    var backspaceType: Int?,
) : Parcelable, java.io.Serializable {
    var id: Long = -1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(this)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Connection> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as Connection

            override fun newArray(size: Int) = arrayOfNulls<Connection>(size)
        }
    }
}
