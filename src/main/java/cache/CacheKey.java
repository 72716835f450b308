package cache;

/**
 * Key of a CacheStore entry.
 */
public class CacheKey {
}
