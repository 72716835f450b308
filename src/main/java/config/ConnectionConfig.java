package config;

/**
 * Where a terminal session connects, directly or through a proxy.
 */
public class ConnectionConfig {
}
