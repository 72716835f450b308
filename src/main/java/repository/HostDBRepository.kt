package repository

/**
 * The hosts table as the helpers hold it; HostsDBAdapter is the one implementation.
 */
interface HostDBRepository
