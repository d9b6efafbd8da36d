/*
 * Keeps the member's communities in the local database through an ORMLite Dao on the shared
 * DbUtils helper. getInstance caches one CommunitDao and makes a new one when DbUtils.getInstance
 * returns a different helper, so the cached Dao always uses the current helper. Reads come back in
 * ascending id order, so the earliest stored community comes first.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Community;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The member's communities in the local database, in the order they were stored; the first one is
 * the current community.
 */
public class CommunitDao {
    /**
     * The cached instance, read and replaced only inside the synchronized getInstance.
     */
    private static CommunitDao instance;
    private DbUtils helper;
    private Dao<Community, Integer> dao;

    public static synchronized CommunitDao getInstance(Context context) {
        // The helper is compared by identity, so a new DbUtils instance makes a new CommunitDao.
        // The cached one keeps serving only while the helper is the same.
        if (instance == null || instance.helper != DbUtils.getInstance(context)) {
            instance = new CommunitDao(context);
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can also build a CommunitDao that bypasses the cache.
     */
    public CommunitDao(Context context) {
        try {
            helper = DbUtils.getInstance(context);
            dao = helper.getDao(Community.class);
        } catch (SQLException e) {
            // A failure to get the Dao is rethrown unchecked, so no CommunitDao is created without
            // a working Dao.
            throw new RuntimeException(e);
        }
    }

    public void add(Community community) throws SQLException {
        dao.create(community);
    }

    public void remove(Community community) throws SQLException {
        dao.delete(community);
    }

    public void update(Community community) throws SQLException {
        dao.update(community);
    }

    /** All communities in the order stored. */
    public List<Community> getCalls() throws SQLException {
        // The communities come back in ascending id order, so index 0 is the earliest stored row.
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public List<Community> queryAll() throws SQLException {
        return getCalls();
    }

    /** The communities of one room. */
    public List<Community> getall(String room_id) throws SQLException {
        // Only rows whose room_id equals the argument are returned, in ascending id order.
        return dao.queryBuilder().orderBy("id", true).where().eq("room_id", room_id).query();
    }

    public void clear() throws SQLException {
        // A DeleteBuilder with no where clause deletes every community row.
        dao.deleteBuilder().delete();
    }
}
