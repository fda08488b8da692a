/*
 * Opens one process-wide SQLite database at schema version 2, holding the app_info table and the
 * sp table with an index on its key column. A new database is built by onCreate; an older one is
 * brought forward in onUpgrade, which runs the statements getUpgradeSql gives for each version
 * above the old one, in order.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDbHelper extends SQLiteOpenHelper {
    private static final String TAG = NewsDbHelper.class.getSimpleName();
    private static volatile NewsDbHelper instance = null;
    private NewsDbHelper( Context context) {
        super(context, "cm_news_cn_db", null, 2);
    }

    public static NewsDbHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (NewsDbHelper.class) {
                if (null == instance) {
                    // The application context is kept so the singleton holds no Activity; the
                    // volatile field with the second null check makes concurrent first calls build
                    // only one helper.
                    instance = new NewsDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // In both tables strftime('%s','now') gives seconds since the epoch, and multiplying by
        // 1000 stores the creation time in milliseconds.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_info(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR," +
                "package_name VARCHAR," +
                "orientation INTEGER," +
                "order_mun INTEGER," +
                "status INTEGER default(0)," +
                "create_time INTEGER DEFAULT (strftime('%s','now')*1000))");

        db.execSQL("CREATE TABLE IF NOT EXISTS sp(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sp_key VARCHAR," +
                "sp_value VARCHAR," +
                "sp_create_time INTEGER DEFAULT (strftime('%s','now')*1000))");

        db.execSQL("CREATE INDEX IF NOT EXISTS  sp_key_index  on sp ( sp_key ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int previousVersion, int currentVersion) {
        // Going from version 1 to 2, i is 1 and getUpgradeSql(2) runs; a jump from 1 to 3 would
        // run the lists for 2 and then 3.
        for (int i = previousVersion; i < currentVersion; i++) {
            List<String> upgrades = getUpgradeSql(i + 1);
            for (String upgrade : upgrades) {
                // Each statement fails on its own: the error is logged and the next statement
                // still runs, so an upgrade never stops part way.
                try {
                    db.execSQL(upgrade);
                } catch (Exception e) {
                    Logger.error(getClass().getSimpleName(), "catch SQLException in onUpgrade() method", e);
                    e.printStackTrace();

                }
            }
        }
    }

    private List<String> getUpgradeSql(int version) {
        List<String> sql = new ArrayList<>();
        switch (version) {
            case 2:
                // The same statements as in onCreate, so upgraded and new databases end with the
                // same sp table; IF NOT EXISTS makes them harmless when it is already there.
                sql.add("CREATE TABLE IF NOT EXISTS sp(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sp_key VARCHAR," +
                        "sp_value VARCHAR," +
                        "sp_create_time INTEGER DEFAULT (strftime('%s','now')*1000))");

                sql.add("CREATE INDEX IF NOT EXISTS  sp_key_index  on sp ( sp_key ) ");
                break;

            // A version with no case yields an empty list, so onUpgrade passes over it.
            default:
                break;
        }
        return sql;
    }
}
