package hostlist;

/**
 * One row of a host list.
 */
public class HostListItem {
}
