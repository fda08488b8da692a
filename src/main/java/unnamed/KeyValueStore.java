/*
 * Key-value string store backed by the sp table of the NewsDbHelper database, with an in-memory
 * ArrayMap in front of it. getInstance hands out one shared store built on the application
 * context. putString inserts or updates a row and changes the cache only after a successful
 * database write. getString answers from the cache and queries the table only when the cached
 * value is missing or empty. Both public methods synchronize on the instance's LOCK.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class KeyValueStore {

	private static final String TAG = KeyValueStore.class.getSimpleName();

	/**
	 * Static and reset to an empty map by every constructor call, so constructing another store
	 * also empties the cache that the shared instance reads.
	 */
	private static ArrayMap<String, String> cache;
	private static KeyValueStore instance = null;
	private final byte[] LOCK = new byte[0];
	private NewsDbHelper dbHelper = null;

	public KeyValueStore(Context context) {
		dbHelper = NewsDbHelper.getInstance(context);
		cache = new ArrayMap<>();
	}

	public static synchronized KeyValueStore getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the shared instance does not hold on to the
			// caller's context.
			instance = new KeyValueStore(context.getApplicationContext());
		}
		return instance;
	}

	public long putString(String key, String value) {

		synchronized (LOCK) {
			long ret = 0;
			try {
				
				// A null or empty key or value is refused and returns 0, so this method cannot
				// store an empty value.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

					SQLiteDatabase db = dbHelper.getReadableDatabase();

					ContentValues values = new ContentValues();

					// hasKey chooses between insert and update; the result is 1 after an insert
					// and the updated row count after an update.
					if (!hasKey(db, key)) {
						values.put("sp_key", key);
						values.put("sp_value", value);
						long insertResult = db.insert("sp", null, values);
						if (insertResult > 0) {
							Logger.debug(TAG, "Key:" + key + " value set to :" + value);
							cache.put(key, value);
							ret = 1;
						} else {
							Logger.debug(TAG, "Key:" + key + " value set fail ");
						}

					} else {

						values.put("sp_value", value);
						ret = db.update("sp", values, "sp_key = ? ", new String[] { key });
						if (ret > 0) {
							Logger.debug(TAG, "Key:" + key + " value update to :" + value);
							cache.put(key, value);
						} else {
							Logger.debug(TAG, "Key:" + key + " value update fail ");
						}

					}
				} else {
					Logger.debug(TAG, "Key or value is null ");
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			return ret;
		}
	}

	public String getString(String key) {

		synchronized (LOCK) {
			// Use a cache
			String value = cache.get(key);
			// An empty cached value counts as a miss and goes to the table; if several rows share
			// a key, "_id DESC" picks the newest, and the result is null when the key is found
			// nowhere.
			if (TextUtils.isEmpty(value)) {

				Cursor cursor = null;
				try {
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					cursor = db.query("sp", null, "sp_key = ? ", new String[] { key }, null, null, "_id DESC ", null);
					if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

						value = cursor.getString(cursor.getColumnIndex("sp_value"));
						cache.put(key, value);
						Logger.debug(TAG, "Key:" + key + " value:" + value);
					}

					cursor.close();

				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			return value;

		}
	}

	private boolean hasKey(SQLiteDatabase db, String key) {
		synchronized (LOCK) {
			boolean hasKey = false;
			Cursor c = null;
			try {
				// Counts rows for the key; a failed query reports false, which leads putString to
				// insert.
				c = db.query("sp", null, "sp_key = ? ", new String[] { key }, null, null, null, null);
				hasKey = c.getCount() > 0;
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			return hasKey;
		}

	}

}
