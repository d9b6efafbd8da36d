/*
 * OrmLite helper that creates the four TABLES entities on first open and, on a version change,
 * drops and recreates them, so stored rows do not survive an upgrade. getInstance hands out one
 * helper per application context.
 */
package com.sellenex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.ShopCart;

import java.sql.SQLException;

/**
 * The app's local database (meilin.db): communities, delivery addresses, cart lines and chat
 * contacts. One helper for the whole process.
 */
public class DbUtils extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "meilin.db";
    private static final int DB_VERSION = 1;
    /**
     * Tables are created and dropped in this order; an entity class gets a table only if it is
     * listed here.
     */
    private static final Class<?>[] TABLES = {Community.class, Address.class, ShopCart.class, ChatUser.class};
    private static DbUtils instance;
    private final Context context;

    private DbUtils(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The helper of the running application (a new one when the application changes, as between tests). */
    public static synchronized DbUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keyed on the application context, not the caller's, so a passed-in Activity is never
        // held by the helper.
        if (instance == null || instance.context != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> c : TABLES) {
                TableUtils.createTable(connectionSource, c);
            }
        } catch (SQLException e) {
            // onCreate cannot declare the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> c : TABLES) {
                // The true argument ignores errors, so a table absent from the old database does
                // not stop the upgrade.
                TableUtils.dropTable(connectionSource, c, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
