/*
 * Closeable store of entries keyed by CacheKey. Each entry has a time that can be read and set,
 * and entries are opened with options and inserted or deleted in bulk.
 */
package app.session;

import cache.CacheKey;

import cache.CacheOptions;

import java.io.Closeable;

public interface CacheStore extends Closeable {

	public abstract boolean hasEntry(CacheKey key);

	public abstract Iterable getAllEntries();

	public abstract long getEntryTime(CacheKey key);

	public abstract Iterable getEntriesFor(CacheKey key);

	public abstract void setEntryTime(CacheKey key, long time);

	public abstract int size();

	public abstract CacheEntry openEntry(CacheKey key, CacheOptions options);

	public abstract void deleteEntries(Iterable entries);

	public abstract void insertEntries(Iterable entries);

}
