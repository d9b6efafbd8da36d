/*
 * Reads and writes the cart table through an ORMLite Dao obtained from DbUtils, with one shared
 * instance per helper.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart in the local database, one row per goods. Every method prints and swallows
 * SQLException (queries then return an empty list).
 */
public class ShopCartDao {
    /**
     * The cached instance. getInstance replaces it when DbUtils hands back a different helper than
     * the one this instance was built on.
     */
    private static ShopCartDao instance;
    private DbUtils helper;
    private Dao<ShopCart, Integer> dao;

    /**
     * synchronized, so two threads cannot both see a null or stale instance and build two at once.
     */
    public static synchronized ShopCartDao getInstance(Context context) {
        if (instance == null || instance.helper != DbUtils.getInstance(context)) {
            instance = new ShopCartDao(context);
        }
        return instance;
    }

    /**
     * Unlike the other methods, a failure here is not swallowed: the SQLException is rethrown
     * unchecked, so getInstance fails with it.
     */
    public ShopCartDao(Context context) {
        try {
            helper = DbUtils.getInstance(context);
            dao = helper.getDao(ShopCart.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Always inserts a new row. It does not look for an existing row with the same goods_id;
     * queryByGoodsId can find one so that update is used instead.
     */
    public void add(ShopCart cart) {
        try {
            dao.create(cart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite matches the row by the entity's id field, so the cart passed in must carry the id it
     * was read with.
     */
    public void update(ShopCart cart) {
        try {
            dao.update(cart);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<ShopCart> queryByGoodsId(String goods_id) {
        try {
            // The column name is given as text and must match the one ShopCart maps goods_id to.
            return dao.queryForEq("goods_id", goods_id);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ShopCart> queryAll() {
        try {
            // Sorted by id ascending. On error the result is an empty list, which count reads as
            // 0.
            return dao.queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** How many goods the cart holds, all rows' numbers together. */
    public int count() {
        int count = 0;
        // Adds up quantities, not rows. For example, two rows with numbers 2 and 3 give 5.
        for (ShopCart cart : queryAll()) {
            count += cart.getNumber();
        }
        return count;
    }

    public void clear() {
        try {
            // A delete builder with no where clause removes every row in the table.
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
