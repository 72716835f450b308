package types

/** Which settings a group carries: SSH, Telnet, both, or none. */
enum class ConnectionType {
    ssh,
    telnet,
    both_ssh_telnet,
    none,
}
