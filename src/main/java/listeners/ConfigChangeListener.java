package listeners;

/**
 * Takes a connection's environment variables, encoded as the variables editor keeps them.
 */
public interface ConfigChangeListener {

    void setEnvironmentVariables(String variables);
}
