package app.loader;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.util.Log;

import http.Header;
import http.HttpDates;
import http.HttpException;
import http.HttpStatus;
import http.Request;
import http.Response;
import app.util2.FileUtils;
import util.KeyedLock;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * A loader which tries to download and cache a resource.
 * 
 * When using the cached loader, one has to specify the cache directory using
 * {@link #setCacheDir(File)}. <br/>
 * <br/>
 * If the loader can reach the resource, it returns the just downloaded contents.
 * If this was not possible, the cached value is returned, if the resource was
 * already downloaded successfully. <br/>
 * <br/>
 * After downloading the resource, the cache file is only valid/fresh if the
 * server responds with a <code>Expires</code> or <code>Cache-Control</code>
 * header. If the server cannot tell when to invalidate the cache file, the file
 * is stale after the current download.
 */
public class CachedFileLoader<T> extends FileLoader<T> implements Loader<T>
{
	/**
	 * A simple database for cache file meta-information.
	 * 
	 */
	protected static class CacheDatabase
	{
		private static SQLiteDatabase database;
		private static final Object instanceLock = new Object();
		private static final Object writeLock = new Object();

		/** An set of the unclosed instances of this database */
		private static Set<CacheDatabase> openInstances = new HashSet<CacheDatabase>();
		
		/** The instance was closed? */
		private boolean closed = false;

		/**
		 * Creates a new CacheDatabase which gives access to the cache index
		 * on the default cache directory.
		 */
		private CacheDatabase()
		{
		}

		/**
		 * Closes all open instances of this database.
		 */
		static void closeAll()
		{
			closeOpenInstances();
		}

		/**
		 * Closes all open instances of this database.
		 */
		private static void closeOpenInstances()
		{
			synchronized (instanceLock)
			{
				// A copy is iterated because close() removes each instance from openInstances
				// while the loop runs.
				for (CacheDatabase openDb : new ArrayList<CacheDatabase>(openInstances))
				{
					openDb.close();
				}
			}
		}

		/**
		 * Opens the cache database and create the logical layout of the
		 * database.
		 */
		protected static CacheDatabase open()
		{
			synchronized (instanceLock)
			{
				if (database == null)
				{
					// ensure that the cache directory exists
					ensureCacheDir();

					// tags are 43 characters long: the unpadded Base64 form of a SHA-256 digest
					database = SQLiteDatabase.openDatabase(new File(cacheDir, "cache.db").getPath(), null,
							SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE
									| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					// The schema is created on every first open, so an existing cache.db with this
					// table is reused unchanged.
					database.execSQL("CREATE TABLE IF NOT EXISTS cacheindex "
							+ "(tag CHARACTER(43) PRIMARY KEY, lastaccess INTEGER NOT NULL, refresh INTEGER DEFAULT -1, expire INTEGER NOT NULL, etag TEXT, lastmod INTEGER DEFAULT -1, size INTEGER NOT NULL)");
					database.execSQL("CREATE INDEX IF NOT EXISTS refresh_idx ON cacheindex (refresh)");
					database.execSQL("CREATE INDEX IF NOT EXISTS expire_idx ON cacheindex (expire)");
				}
				// Every caller gets its own instance, and the shared handle stays open until the
				// last instance is closed.
				CacheDatabase db = new CacheDatabase();
				openInstances.add(db);
				return db;
			}
		}

		/**
		 * Closes the database.
		 */
		public void close()
		{
			synchronized (instanceLock)
			{
				// A second close() is a no-op, so finalize() or closeAll() can run after an
				// explicit close without touching the handle twice.
				if (closed)
					return;

				openInstances.remove(this);
				// The shared handle is released only when no unclosed instance remains; any
				// further use needs a new open().
				if (openInstances.isEmpty())
				{
					database.close();
					database = null;
				}
				closed = true;
			}
		}

		/**
		 * Tries to find an etag for a cache entry which can be used for caching
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return etag or <code>null</code>.
		 */
		public String getEtag(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "etag" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				String etag = c.getString(c.getColumnIndex("etag"));
				c.close();
				return etag;
			}
			else
			{
				c.close();
				return null;
			}
		}

		/**
		 * Determines the time, when the cache entry has expired by server or
		 * client policy.
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return expire time
		 * @throws IllegalStateException
		 * @see {@link #isExpired(String)}
		 */
		public long getExpire(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "expire" }, "tag = ?", new String[] { tag }, null, null,
					null);
			if (c.moveToFirst())
			{
				long expire = c.getLong(c.getColumnIndex("expire"));
				c.close();
				return expire;
			}
			else
			{
				c.close();
				// 0 for a missing entry lies in the past, so callers comparing it with now() treat
				// the entry as expired.
				return 0;
			}
		}

		@Override
		protected void finalize() throws Throwable
		{
			if (!closed)
				close();
			super.finalize();
		}

		/**
		 * Retrieves the most recent access time for the data item with the
		 * given tag.
		 * 
		 * @param tag
		 *            The cache entry tag.
		 * @return The most recent access time (as determined by
		 *         {@link #now()}) or -1, if the entry was not found.
		 */
		public long getLastAccess(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "lastaccess" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				long lastAccess = c.getLong(c.getColumnIndex("lastaccess"));
				c.close();
				return lastAccess;
			}
			else
			{
				c.close();
				return -1;
			}
		}

		/**
		 * Tries to find the file modification time for a cache entry which can
		 * be used for caching
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return lastmod or -1 if not found
		 */
		public long getLastModified(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "lastmod" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				long lastmod = c.getLong(c.getColumnIndex("lastmod"));
				c.close();
				return lastmod;
			}
			else
			{
				c.close();
				return -1;
			}
		}

		/**
		 * Tries to find the least recently used cache entry that is at least
		 * <code>maxAge</code> milliseconds old.
		 * 
		 * @param maxAge
		 *            specified in {@link #now()}ms
		 * @return tag or <code>null</code> if no entry was found.
		 */
		public String findLeastRecentlyUsed(long maxAge)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			// Only entries untouched for at least maxAge ms qualify, so an entry just touched by a
			// running load is not evicted; the oldest access is returned first.
			Cursor c = database.query("cacheindex", new String[] { "tag" }, "lastaccess < ?",
					new String[] { Long.toString(now() - maxAge) }, null, null, "lastaccess ASC", "1");
			if (c.moveToFirst())
			{
				String tag = c.getString(c.getColumnIndex("tag"));
				c.close();
				return tag;
			}
			else
			{
				c.close();
				return null;
			}
		}

		/**
		 * Retrieves an tag from the database which matches the given criteria:
		 * <ul>
		 * <li>This entry must not have been accessed in the last
		 * <code>maxAge</code> milliseconds</li>
		 * <li>This entry should have an expire date prior to the
		 * <code>now</code> value</li>
		 * </ul>
		 * If more than one entry matches the criteria, the one with the oldest
		 * expire date is returned.
		 * 
		 * @param maxAge
		 *            maximum age of an entry, as measured by its
		 *            <code>lastaccess</code>.
		 * @return tag belonging to the entry or <code>null</code> if there is
		 *         no eligible entry
		 */
		public String findExpiredTag(long maxAge)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			// Both conditions must hold: expired and not accessed within maxAge ms. Example:
			// maxAge 60000 skips any entry touched in the last minute.
			Cursor c = database.query("cacheindex", new String[] { "tag" }, "expire < ? AND lastaccess < ?",
					new String[] { Long.toString(now()), Long.toString(now() - maxAge) }, null, null, "expire ASC", "1");
			if (c.moveToFirst())
			{
				String tag = c.getString(c.getColumnIndex("tag"));
				c.close();
				return tag;
			}
			else
			{
				c.close();
				return null;
			}
		}

		/**
		 * Returns the earliest time, at which the cache entry should be
		 * consistent with the server. If no refresh time was supplied, this is
		 * the same as {@link #getExpire(String)}.
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return refresh time or 0 if not found
		 * @throws IllegalStateException
		 * @see {@link #isFresh(String)}
		 */
		public long getRefresh(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "refresh" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				long refresh = c.getLong(c.getColumnIndex("refresh"));
				c.close();
				return refresh;
			}
			else
			{
				c.close();
				return 0;
			}
		}

		/**
		 * Computes the total size of all tracked cache files.
		 * 
		 * @return size in bytes
		 */
		public long getTotalSize()
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.rawQuery("SELECT sum(size) FROM cacheindex", null);
			// sum() over an empty table returns one row holding NULL, which getLong reads as 0.
			c.moveToFirst();
			long totalSize = c.getLong(0);
			c.close();
			return totalSize;
		}

		/**
		 * Determines whether the cache entry has expired.
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return <code>true</code> if the entry is missing or its expire time
		 *         has passed, <code>false</code> otherwise.
		 * @throws IllegalStateException
		 * @see {@link #getExpire(String)}
		 */
		public boolean isExpired(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "expire" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				long expire = c.getLong(c.getColumnIndex("expire"));
				c.close();
				return expire < now();
			}
			else
			{
				c.close();
				return true;
			}
		}

		/**
		 * Removes an index entry from the database. This does <strong>not</strong>
		 * remove the corresponding cache file.
		 * 
		 * @param tag
		 *            tag of the cache file/index
		 */
		public void deleteEntry(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			database.delete("cacheindex", "tag = ?", new String[] { tag });
		}

		/**
		 * Inserts an entry into the cache index. This updates an existing
		 * entry, if an entry with the given tag exists already.
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @param refresh
		 *            timepoint, at which this cache entry should be consistent
		 *            with the server.
		 * @param expire
		 *            timepoint, at which this cache entry has definitely
		 *            expired.
		 * @param etag
		 *            etag may be <code>null</code> for servers that don't
		 *            support it.
		 * @param lastmod
		 *            Last-Modified may be <code>null</code> for servers that don't
		 *            support it.
		 * @param size
		 *            size in bytes of the cached file.
		 * @throws SQLiteException
		 *             if a database error occurs.
		 * @throws IllegalStateException
		 */
		public void putEntry(String tag, Long refresh, Long expire, String etag, Long lastmod, Long size)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			ContentValues values = new ContentValues();
			values.put("tag", tag);
			// Missing refresh and lastmod are stored as -1, the column defaults, so readers can
			// test for "> 0".
			values.put("refresh", (refresh != null ? refresh : -1));
			values.put("expire", expire);
			values.put("size", size);
			if (etag != null)
				values.put("etag", etag);
			else
				values.putNull("etag");
			values.put("lastmod", (lastmod != null ? lastmod : -1));
			values.put("lastaccess", now());
			// Update first, then insert if no row matched, serialized by writeLock so two writers
			// for one tag do not both insert and hit the primary key.
			synchronized (writeLock)
			{
				if (database.update("cacheindex", values, "tag = ?", new String[] { tag }) <= 0)
				{
					if (database.insert("cacheindex", null, values) <= 0)
						throw new SQLiteException("Could not insert new cache tag");
				}
			}
		}

		/**
		 * Determines whether the cache entry is due for a refresh, i.e. its
		 * refresh time has passed, but it has not expired yet.
		 * 
		 * @param tag
		 *            tag of the cache entry.
		 * @return <code>true</code> if the refresh time is known and has passed
		 *         while the entry has not expired, <code>false</code> otherwise.
		 * @throws IllegalStateException
		 * @see {@link #getRefresh(String)}
		 */
		public boolean isFresh(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			Cursor c = database.query("cacheindex", new String[] { "refresh", "expire" }, "tag = ?", new String[] { tag }, null,
					null, null);
			if (c.moveToFirst())
			{
				long refresh = c.getLong(c.getColumnIndex("refresh"));
				long expire = c.getLong(c.getColumnIndex("expire"));
				long now = now();
				// A refresh time of -1 or 0 means none is known, so such an entry never counts as
				// due for a refresh.
				if (0 < refresh && refresh < now && now < expire)
				{
					c.close();
					return true;
				}
			}
			c.close();
			return false;
		}

		/**
		 * Sets the last access time to the result of a call to
		 * {@link #now()}
		 * 
		 * @param tag
		 *            tag of the entry.
		 */
		public void touch(String tag)
		{
			if (closed)
				throw new IllegalStateException("CacheDatabase was already closed");

			ContentValues values = new ContentValues();
			values.put("lastaccess", now());
			database.update("cacheindex", values, "tag = ?", new String[] { tag });
		}
	}
	
	public static class CacheMissException extends IOException
	{}

	/** Default maximum cache size: 4 megabytes (4*1024*1024 bytes) */
	private static long maxCacheSize = 1024 * 1024 * 4;

	/** The directory where cache files etc. are stored */
	private static File cacheDir;

	/**
	 * Expiration date of the resource.
	 */
	private long expiresAt;

	/**
	 * Expiration date for refresh of resource.
	 */
	private long refreshAt;

	/** if set to true do not use the content from the cache in any case */
	private boolean noStaleFallback = false;

	/** if set to true the cache will always validate the content */
	private boolean forceRevalidate = false;

	/** a min age of a content to be valid even if it is expired */
	private long minAge = 0;

	/** Delay of cached files in milliseconds; Long.MIN_VALUE means no delay is applied. */
	private long refreshDelay = Long.MIN_VALUE;

	/**
	 * Simple flag which indicates if the resource was loaded from the cache, or
	 * from the network.
	 */
	private Boolean loadedFromCache = null;
	
	/** did we load the resource (true) or not? */
	private boolean loaded = false;

	/**
	 * Creates a new cached file loader.
	 * 
	 * @param req
	 *            the request to use for loading the resource
	 */
	public CachedFileLoader(Request req)
	{
		super(req, null);
		// The cache file name is the key, so equal requests share one cache file and one index
		// entry.
		this.cacheKey  = computeKey(req);
		setFile(cacheFile(cacheKey));
	}

	private static String computeKey(Request req)
	{
		StringBuilder keyBuilder = new StringBuilder(512);
		keyBuilder.append(req.getMethod());
		keyBuilder.append(' ');
		keyBuilder.append(req.getUrl());
		keyBuilder.append('\n');
		// sort the headers in order to have a stable string representation
		Header[] headers = req.getAllHeaders();
		// Sorting by name then value makes the key independent of header order; the array returned
		// by getAllHeaders() is sorted in place.
		Arrays.sort(headers, new Comparator<Header>()
		{
			@Override
			public int compare(Header lhs, Header rhs)
			{
				int res = lhs.getName().compareTo(rhs.getName());
				if (res != 0)
					return res;
				else
					return lhs.getValue().compareTo(rhs.getValue());
			}
		});
		for (Header header: headers)
		{
			keyBuilder.append(header.getName());
			keyBuilder.append(':');
			keyBuilder.append(header.getValue());
			keyBuilder.append('\n');
		}
		// For streaming requests the body is part of the key, so different bodies to the same URL
		// get separate entries; a failed read leaves only method, URL and headers.
		if(req.getContent() != null)
		{
			Request streamingRequest = req;
			try
			{
				BufferedReader brbr = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(streamingRequest.getContent())));
				String line;
				   while ((line=brbr.readLine()) != null) {
					   keyBuilder.append('\n');
					   keyBuilder.append(line);
				    }
				brbr.close();
				
			}
			catch (Exception e)
			{
				// ignore body
			}
		}
		String key;
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(keyBuilder.toString().getBytes());
			// URL-safe, unpadded, unwrapped Base64 of the 32-byte digest gives 43 characters
			// usable as a file name, matching the tag column width.
			key = Base64.encodeToString(md.digest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		}
		catch (NoSuchAlgorithmException e)
		{
			// The fallback key is a short hex string of the String hash, so distinct requests can
			// collide.
			key = Integer.toHexString(keyBuilder.hashCode());
		}
		return key;
	}
	
	/** lock manager */
	private final static KeyedLock lockPool2 = new KeyedLock();
	
	/** the base path of the resource */
	private String sourcePath;
	

	/** the base file of the resource */
	private File sourceFile;
	
	/** the tag for caching */
	private String cacheKey;

	/**
	 * Checks if the cache directory is in place.
	 */
	private static void ensureCacheDir()
	{
		if(cacheDir == null)
		{
			throw new IllegalStateException("Cache directory not specified. Use CachedFileLoader.setCacheDir() to do so.");
		}
		if (!cacheDir.isDirectory())
		{
			// A plain file in place of the cache directory is deleted so the directory can be
			// created.
			if (cacheDir.exists())
				cacheDir.delete();
			cacheDir.mkdirs();
		}
	}

	/**
	 * Yields an instance of {@link File} which would contain a cached response
	 * if we already loaded this resource.
	 */
	private static File cacheFile(String tag)
	{
		return new File(cacheDir, tag);
	}

	/**
	 * Computes the number of bytes occupied by cache files.
	 * 
	 * @return the present cache size in bytes
	 */
	public static long getCacheSize()
	{
		ensureCacheDir();
		long rv = 0;
		try
		{
			CacheDatabase db = CacheDatabase.open();
			rv = db.getTotalSize();
			db.close();
			return rv;
		}
		catch (SQLiteException e)
		{
			// Any database error during the size query wipes the whole cache, index and files
			// alike, and 0 is returned.
			Log.e("CacheDatabase", "Database Error; assuming corrupted file, deleting cache", e);
			clearCache();
			return rv;
		}
	}

	/**
	 * Tries to obtain an etag from a response, in order to upload to the cache
	 * manager.
	 * 
	 * @param rsp
	 *            The response that possibly contains an Etag.
	 * @return Associated Etag or <code>null</code>, if no etag found
	 */
	private String getEtag(Response rsp)
	{
		Header etagHeader = rsp.getHeader("ETag");
		if (etagHeader != null)
			return etagHeader.getValue();
		else
			return null;
	}

	/**
	 * Tries to obtain an LastModified from a response, in order to upload to the cache
	 * manager.
	 * 
	 * @param rsp
	 *            The response that possibly contains an LastModified.
	 * @return Associated LastModified or <code>null</code>, if no LastModified found
	 */
	private Long getLastModified(Response rsp)
	{
		Header lastmodHeader = rsp.getHeader("Last-Modified");
		if (lastmodHeader != null)
		{
			Date d = HttpDates.parseDate(lastmodHeader.getValue());
			if (d != null)
			{
				return d.getTime();
			}
			else
			{
				return null;
			}
		}
		else
			return null;
	}

	/**
	 * Validates a cache entry in the database: an entry whose last access lies
	 * in the future is removed, otherwise its last access time is updated.
	 * 
	 * @param db
	 *            The database to validate the entry for.
	 */
	private void validateEntry(CacheDatabase db)
	{
		// A last access in the future means the entry is inconsistent with the clock, so the entry
		// and its file are dropped.
		if (db.getLastAccess(cacheKey) > now())
			invalidate();
		else
			db.touch(cacheKey);
	}

	/**
	 * Resets the internal state for a fresh load().
	 */
	private void resetState()
	{
		loadedFromCache = null;
		expiresAt = 0;
		refreshAt = 0;
		loaded = false;
	}

	/**
	 * Sets the directory for all cache-related files. The cache files are kept
	 * in the subdirectory "ubq" of the supplied directory.
	 * 
	 * @param parent
	 *            The parent directory for the cache directory
	 */
	public static void setCacheDir(File parent)
	{
		CachedFileLoader.cacheDir = new File(parent, "ubq");
	}

	/**
	 * Sets the maximum total size of entries in the cache.
	 * 
	 * @param size
	 *            the maximum size of the cache
	 */
	public static void setMaxCacheSize(long size)
	{
		maxCacheSize = size;
	}

	/**
	 * Yields the current time in milliseconds.
	 */
	protected final static long now()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Determines whether we should fall back to cached data.
	 * 
	 * @param e
	 *            the exeption that caused this situation
	 * @param was304
	 *            whether an existing cached file was only to be revalidated
	 * @return true, if we should fall back, false otherwise
	 */
	private boolean shouldFallBackToCache(Exception e, boolean was304)
	{
		if (noStaleFallback)
		{
			return false;
		}
		
		if (HttpStatus.getStatusCode(e) == 401)
			return false;
		// A 304 means the server confirmed the cached copy, so it is used if present; a 401 never
		// falls back, so authorization failures reach the caller.
		if (HttpStatus.getStatusCode(e) == 304 && getFile().exists())
			return true;
		// Other errors fall back only when the request was a revalidation of an existing file.
		return was304 && getFile().exists();
	}

	/**
	 * Removes expired cache entries and then, while the cache is larger than
	 * the maximum size, up to 20 least recently used entries.
	 * 
	 * @param db
	 *            database connection
	 */
	private void trimCache(CacheDatabase db)
	{
		// trim expired cache entries
		String lru = db.findExpiredTag(60000);
		// Expired entries are removed first, regardless of the size limit.
		while (lru != null)
		{
			removeEntry(lru);
			lru = db.findExpiredTag(60000);
		}

		// At most 20 LRU evictions per call bound the work of one download; the cache may stay
		// above maxCacheSize until later calls.
		int i = 20;
		while (db.getTotalSize() > maxCacheSize && i-- > 0)
		{
			lru = db.findLeastRecentlyUsed(60000);
			if (lru == null)
				break;
			removeEntry(lru);
		}
	}

	/**
	 * Clears the cache directory.
	 */
	public static void clearCache()
	{
		ensureCacheDir();
		// All open handles are closed before cache.db is deleted with the other files; instances
		// closed here throw on further use.
		CacheDatabase.closeAll();
		if (cacheDir.isDirectory())
		{
			for(File f : cacheDir.listFiles())
			{
				f.delete();
			}
		}
	}

	/**
	 * Updates the database entry to reflect a loaded URL.
	 * 
	 * @param rsp
	 *            the HTTP response
	 * @param db
	 *            the cache database
	 */
	private void updateCacheEntry(Response rsp, CacheDatabase db)
	{
		long now = now();
		Long expire = this.getDefaultExpiry(rsp);
		
		if (expire == null && this.minAge > 0)
		{
			// minAge applies only when getDefaultExpiry gives nothing, and it wins over server
			// headers. Example: now 1000, minAge 500 gives expire 1500.
			expire = now + this.minAge;
			// guard against overflow
			if (expire < now)
				expire = Long.MAX_VALUE;
		}
		
		if (expire == null)
			expire = computeExpiry(rsp);
		// Without any expiry source the entry gets 0, so it is already expired after this
		// download.
		if (expire == null)
			expire = (long) 0;

		this.expiresAt = expire;

		Long refresh = this.getDefaultRefresh(rsp);
		if (refresh == null && this.refreshDelay != Long.MIN_VALUE)
		{
			refresh = now + this.refreshDelay;
			// guard against overflow
			if (refresh < now && this.refreshDelay > 0)
				refresh = Long.MAX_VALUE;
		}
		
		if (refresh == null)
			refresh = getNextRefresh(rsp);
		if (refresh == null)
			refresh = expire;

		this.refreshAt = refresh;

		db.putEntry(cacheKey, refresh, expire, getEtag(rsp), getLastModified(rsp), getFile().length());
	}

	/**
	 * Override this function if you want to implement your own expiry logic.
	 * 
	 * @param rsp
	 *            The response received from the server.
	 * @return Expiry
	 */
	protected Long computeExpiry(Response rsp)
	{
		// first, check if we have an Expires value
		Long expire = this.parseDateHeader(rsp, "Expires");
		if (expire != null)
		{
			return expire;
		}

		// second, check if we have a Best-Before header
		expire = this.parseDateHeader(rsp, "X-Amz-Meta-Best-Before");
		if (expire != null)
		{
			return expire;
		}

		// third, check if we have a Cache-Control header
		Header controlHdr = rsp.getHeader("Cache-Control");
		if (controlHdr != null)
		{
			String[] s = controlHdr.getValue().split(",");
			for (int i = 0; i < s.length; i++)
			{
				String directive = s[i].trim();
				if (directive.startsWith("max-age="))
				{
					try
					{
						// max-age is in seconds. Example: "max-age=60" gives now() + 60000 ms. A
						// malformed value is skipped and later directives are tried.
						expire = Long.parseLong(directive.substring(8));
						expire *= 1000l;
						return now() + expire;
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		
		// finally, give up
		return null;
	}

	/**
	 * Get the value of the <code>X-Next-Refresh</code> header, if present.
	 * 
	 * @param rsp
	 *            HTTP Response
	 * @return The refresh date in milliseconds or <code>null</code>.
	 */
	protected Long getNextRefresh(Response rsp)
	{
		Long refresh = parseDateHeader(rsp, "X-Next-Refresh");
		if (refresh == null)
			refresh = parseDateHeader(rsp, "X-Amz-Meta-Next-Refresh");
		return refresh;
	}

	/**
	 * Override this to have a fallback if the server did not return an
	 * expiration date.
	 * 
	 * @param rsp
	 *            HTTP Response
	 * @return The expiry date in milliseconds or <code>null</code>.
	 */
	protected Long getDefaultExpiry(Response rsp)
	{
		return null;
	}

	/**
	 * Override this to have a fallback if the server did not return an
	 * refresh date.
	 * 
	 * @param rsp
	 *            HTTP Response
	 * @return The refresh date in milliseconds or <code>null</code>.
	 */
	protected Long getDefaultRefresh(Response rsp)
	{
		return null;
	}

	/**
	 * Parses a date from the given HTTP header.
	 * 
	 * @param rsp
	 *            The HTTP reponse to parse for
	 * @param headerName
	 *            The header to parse.
	 * @return The time in milliseconds, if the header was found and could be
	 *         parsed, null otherwise.
	 */
	protected Long parseDateHeader(Response rsp, String headerName)
	{
		Header dateHeader = rsp.getHeader(headerName);
		if (dateHeader != null)
		{
			Date dateValue = HttpDates.parseDate(dateHeader.getValue());
			if (dateValue != null)
			{
				long dt = dateValue.getTime();
				Header hRespTime = rsp.getHeader("Date");
				if (hRespTime != null)
				{
					Date rspTime = HttpDates.parseDate(hRespTime.getValue());
					if (rspTime == null)
						return dt;
					// The date is shifted by the server clock offset. Example: server Date 10 s
					// ahead of local time maps an Expires of server 12:00:10 to local 12:00:00.
					long displacement = (rspTime.getTime() - now());
					return dt - displacement;
				}
				else
				{
					return dt;
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Retrieves the server-specified expire time of the resource.
	 * 
	 * @return Expire time
	 */
	public final long getExpireTime()
	{
		return this.expiresAt;
	}

	/**
	 * Retrieves the refresh time of the resource.
	 * 
	 * @return Refresh time
	 */
	public final long getRefreshTime()
	{
		return this.refreshAt;
	}

	/**
	 * Checks if the resource was loaded from the cache.
	 * 
	 * @return True, if the resource was loaded from the cache, false if it was
	 *         freshly downloaded
	 */
	public final boolean isLoadedFromCache()
	{
		if (loadedFromCache == null)
			throw new IllegalStateException("You cannot call CachedFileLoader.loadedFromCache() "
					+ "before load()'ing the resource");
		return loadedFromCache;
	}

	/**
	 * Invalidates an cache entry.
	 */
	public void invalidate()
	{
		removeEntry(cacheKey);
	}

	/**
	 * Remove an entry from the cache.
	 */
	protected void removeEntry(String tag)
	{
		CacheDatabase db = CacheDatabase.open();
		db.deleteEntry(tag);
		db.close();
		cacheFile(tag).delete();
	}
	
	public CachedFileLoader<T> setForceRevalidate(boolean forceRevalidate)
	{
		this.forceRevalidate = forceRevalidate;
		return this;
	}
	
	public CachedFileLoader<T> setNoStaleFallback(boolean noStaleFallback)
	{
		this.noStaleFallback = noStaleFallback;
		return this;
	}
	

	/**
	 * Sets whether the loaded resource was from the cache.
	 */
	protected void setLoadedFromCache(boolean v)
	{
		this.loadedFromCache = v;
	}

	/**
	 * Sets the min age for this resource, after it was queried, it is considered valid even it it has expired.
	 * @param minAge
	 * @return this loader instance
	 */
	public CachedFileLoader<T> setMinAge(long minAge)
	{
		this.minAge = minAge;
		return this;
	}

	@Override
	public T loadCached() throws IOException {
		resetState();
		CacheDatabase db = CacheDatabase.open();
		// The per-key lock keeps concurrent loaders of the same request from reading or replacing
		// one cache file at once.
		Lock lock = lockPool2.getLock(this.cacheKey);
		lock.lock();
		try
		{
			validateEntry(db);
			if (!getFile().exists())
			{
				// no local cache file
				if(this.sourcePath != null)
				{
					// try to recover from the source path or file
					FileUtils.copy(new File(this.sourcePath), this.getFile());
				}
				else if(this.sourceFile != null)
				{
					FileUtils.copy(this.sourceFile, this.getFile());
				}
				else
				{
					// give up
					throw new CacheMissException();
				}
			}
			else
			{
				// local cache file already exists
				if (db.isExpired(cacheKey))
				{
					// ignore it since it is expired
					throw new CacheMissException();
				}
			}

			loadedFromCache = true;

			expiresAt = db.getExpire(cacheKey);
			refreshAt = db.getRefresh(cacheKey);
			
			this.loaded = true;
		}
		finally
		{
			lock.unlock();
			db.close();
		}
		// This loader only fills the cache file and state; the result is always null.
		return null;
	}

	@Override
	public T download() throws HttpException, IOException {
		// After a successful loadCached() the state is kept, so loadedFromCache and times stay
		// valid if the download then fails over to the cache.
		if(!this.loaded)
		{
			resetState();
		}
		boolean shouldRevalidate = false;
		this.loaded = false;
		
		CacheDatabase db = CacheDatabase.open();
		Lock lock = lockPool2.getLock(this.cacheKey);
		lock.lock();
		try
		{
			validateEntry(db);
			// Conditional headers left from an earlier call are removed so only the current cache
			// state decides whether they are sent.
			getRequest().removeHeaders("If-None-Match");
			getRequest().removeHeaders("If-Modified-Since");
			// With noStaleFallback the cache file is ignored and the resource is always downloaded
			// unconditionally.
			if (!noStaleFallback && getFile().exists())
			{
				// cached file exists
				if( db.isFresh(cacheKey) || forceRevalidate)
				{
					// a refresh is due or revalidation is forced: ask the server,
					// but the cached file may still serve as a fallback
					shouldRevalidate = true;
				}
				else if(!db.isExpired(cacheKey))
				{
					// the cached file has not expired, use the file that we already loaded
					loadedFromCache = true;
					expiresAt = db.getExpire(cacheKey);
					refreshAt = db.getRefresh(cacheKey);
					if(getListener() != null)
					{
						getListener().onFinished();
					}
					return null;
				}
				else
				{
					// check with server, if the cached file is still valid
					String etag = db.getEtag(cacheKey);
					// The ETag is preferred; If-Modified-Since is sent only when no ETag is stored
					// and a last-modified time is known.
					if (etag != null)
					{
						getRequest().setHeader("If-None-Match", etag);
					}
					else
					{
						long lastmod = db.getLastModified(cacheKey);
						if (lastmod > 0)
							getRequest().setHeader("If-Modified-Since", HttpDates.formatDate(new Date(lastmod)));
					}
				}
			}
			try
			{
				// check with server if the locally cached file is still valid
				super.download();
			}
			catch (IOException | HttpException ex)
			{
				// use the cached file, if falling back to it is allowed
				if (shouldFallBackToCache(ex, shouldRevalidate))
				{
					loadedFromCache = true;
					// a 304 confirms the cached file, so its entry is updated
					if (HttpStatus.getStatusCode(ex) == 304)
					{
						// A 304 arrives as an exception, and its headers still update expiry and
						// refresh for the kept file.
						updateCacheEntry(getResponse(), db);
					}
					else
					{
						// if we did not receive an 304, we still remember the old expire and refresh time
						expiresAt = db.getExpire(cacheKey);
						refreshAt = db.getRefresh(cacheKey);
					}
					if(getListener() != null)
					{
						getListener().onFinished();
					}
					return null;
				}
				else
				{
					throw ex;
				}
			}

			// parse and store expiry/eTag etc. in cache db
			updateCacheEntry(getResponse(), db);

			// clean up cache if necessary
			trimCache(db);
		}
		finally
		{
			lock.unlock();
			db.close();
		}

		loadedFromCache = false;
		return null;
	}

}
