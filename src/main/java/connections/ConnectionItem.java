package connections;

/**
 * One row of the connection list.
 */
public class ConnectionItem {
}
