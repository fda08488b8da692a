/*
 * Persists per-app recording entries in the app_info table of the NewsDbHelper database and reads
 * them back for display. saveAppInfos writes a caller's list inside one transaction, using
 * hasAppInfo to choose between update and insert and fillContentValues to map fields to columns;
 * getAppInfoList and getAppInfo map rows back through readAppInfo. The public database methods
 * synchronize on the per-instance LOCK, so calls on one instance run one at a time, but separate
 * instances do not exclude each other. The list query keeps only rows with status 1 whose package
 * is still installed, then appends a desktop entry and a null slot.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;

import java.util.ArrayList;

public class AppInfoDao {
	
	private final static String LOG_TAG = AppInfoDao.class.getSimpleName();
	/**
	 * Empty array used only as a monitor; hasAppInfo takes it again while saveAppInfos holds it,
	 * which Java's reentrant monitors allow.
	 */
	private final byte[] LOCK = new byte[0];
	private NewsDbHelper dbHelper = null;
	private Context context;

	public AppInfoDao(Context context) {
		// The helper is looked up through NewsDbHelper.getInstance rather than constructed here,
		// while the context is kept for package-name checks and installed-app lookups.
		dbHelper = NewsDbHelper.getInstance(context);
		this.context = context;
	}

	/**
	 * Saves the list in one transaction. Entries that are null or belong to this app are skipped,
	 * so order numbers run 0, 1, 2 over the kept entries only. Existing packages are updated, and
	 * new ones are inserted with status 1. Only inserts are counted in the return value. Any
	 * exception skips setTransactionSuccessful, so the whole batch rolls back and 0 is returned.
	 */
	public long saveAppInfos(ArrayList<AppInfo> list) {

		synchronized (LOCK) {
			int insertNum = 0;
			int originOrderNum = 0;
			int updateNum = 0;
			ContentValues values = new ContentValues();
			// Add to DB
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				// Start transaction
				db.beginTransaction();

				if (list != null) {
					for (AppInfo info : list) {

						// The package comparison ignores case, so this app's own package is
						// dropped even when its case differs; getAppInfoList adds it back as the
						// desktop entry.
						if (info != null && !info.getPackageName().equalsIgnoreCase(context.getPackageName())) {

							// The order comes from position among kept entries and overwrites any
							// order the caller set, e.g. [this app, A, B] gives A order 0 and B
							// order 1.
							info.setOrderNum(originOrderNum);

							if (hasAppInfo(db, info.getPackageName())) {
								// On update the caller's status is written unchanged, so a row can
								// move into or out of the status 1 set that getAppInfoList reads.
								values = fillContentValues(values, info);
								// ContentValues | String | String[]
								long result = db.update("app_info", values, "package_name = ? ", new String[] { String.valueOf(info.getPackageName()) });
								if (result > 0) {
									updateNum++;
								}

							} else {
								info.setStatus(1);
								values = fillContentValues(values, info);
								long result = db.insert("app_info", null, values);
								if (result > 0) {
									insertNum++;
								}
							}
							originOrderNum++;
						}
					}

					Logger.info(LOG_TAG, "InsertNum:" + insertNum);
					Logger.info(LOG_TAG, "UpdateNum:" + updateNum);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				insertNum = 0;
			} catch (Error e) {
				e.printStackTrace();
				insertNum = 0;
			} finally {
				endTransactionSafely(db);
			}

			return insertNum;
		}

	}

	public ArrayList<AppInfo> getAppInfoList() {
		synchronized (LOCK) {
			ArrayList<AppInfo> resultList = new ArrayList<AppInfo>();

			Cursor cursor = null;
			try {

				SQLiteDatabase db = dbHelper.getReadableDatabase();
				// Sorting by order_mun, the column saveAppInfos fills with its running count,
				// makes the displayed order follow the most recently saved list.
				cursor = db.query("app_info", null, "status = ? ", new String[] { String.valueOf(1) }, null, null, "order_mun ASC", null);
				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						AppInfo info = readAppInfo(cursor);
						if (info != null) {
							// check if app is installed. if not, eliminate it
							// from current app info list.
							if (AppUtils.isAppInstalled(context, info.getPackageName())) {
								resultList.add(info);
							}
						}
						cursor.moveToNext();
					}
				}

				// add desktop sign
				AppInfo info = createDesktopAppInfo(context);
				resultList.add(info);
				// add custom blank space sign
				resultList.add(null);

			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return resultList;
		}
	}

	public AppInfo getAppInfo(String packageName) {
		synchronized (LOCK) {
			Cursor cursor = null;
			AppInfo info = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Returns the first row with this package or null when there is none; unlike
			// getAppInfoList it does not filter on status or on whether the app is installed.
			cursor = db.query("app_info", null, "package_name = ? ", new String[] { String.valueOf(packageName) }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					info = readAppInfo(cursor);
				}
			}
			cursor.close();
			return info;
		}
	}

	/**
	 * Builds an entry that is never saved, holding only the display name resource and this app's
	 * package; the other fields are left unset.
	 */
	public static AppInfo createDesktopAppInfo(Context context) {
		AppInfo info = new AppInfo();
		info.setName(context.getResources().getString(R.string.record_desktop));
		info.setPackageName(context.getPackageName());
		return info;
	}

	/**
	 * Takes the caller's database so it can run inside the transaction opened by saveAppInfos; a
	 * query failure returns false, which sends that entry to insert.
	 */
	public boolean hasAppInfo(SQLiteDatabase db, String pkg) {
		synchronized (LOCK) {
			boolean hasKey = false;
			Cursor c = null;
			try {
				c = db.query("app_info", null, "package_name = ? ", new String[] { String.valueOf(pkg) }, null, null, null, null);
				hasKey = c.getCount() > 0;
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hasKey;
		}
	}

	private ContentValues fillContentValues(ContentValues values, AppInfo info) {
		// saveAppInfos reuses one ContentValues across its loop, so clearing first keeps columns
		// from the previous entry out of this write.
		values.clear();
		values.put("name", info.getName());
		values.put("package_name", info.getPackageName());
		values.put("orientation", info.getOrientation());
		values.put("order_mun", info.getOrderNum());
		values.put("status", info.getStatus());
		values.put("create_time", info.getCreateTime());
		return values;
	}

	private AppInfo readAppInfo(Cursor cursor) {
		AppInfo info = new AppInfo();
		// Column names must match those written by fillContentValues plus the _id key, since each
		// value is read by name.
		info.setAutoId(cursor.getInt(cursor.getColumnIndex("_id")));
		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
		info.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
		info.setOrderNum(cursor.getInt(cursor.getColumnIndex("order_mun")));
		info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		info.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		return info;
	}

	/**
	 * Runs from a finally block, so the transaction is always ended; without
	 * setTransactionSuccessful the batch rolls back. Errors here are printed, not rethrown, so
	 * they cannot replace the caller's return value.
	 */
	private void endTransactionSafely(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

}
