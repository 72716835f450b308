package cache;

/**
 * Options a CacheStore entry is opened with.
 */
public class CacheOptions {
}
