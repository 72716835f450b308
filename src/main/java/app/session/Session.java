package app.session;

/**
 * The connection session a terminal session runs over.
 */
public class Session {
}
