package app.session;

/**
 * One entry a CacheStore opens.
 */
public class CacheEntry {
}
