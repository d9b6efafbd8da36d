/*
 * Stores the member's delivery addresses through an ORMLite Dao on the shared DbUtils helper: it
 * adds rows, reads them all in id order, or deletes them all.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The member's delivery addresses in the local database.
 */
public class Address_Dao {
    private Dao<Address, Integer> dao;

    public Address_Dao(Context context) {
        try {
            dao = DbUtils.getInstance(context).getDao(Address.class);
        } catch (SQLException e) {
            // A failure to get the Dao is rethrown unchecked, so the constructor throws and no
            // Address_Dao is ever created without a Dao.
            throw new RuntimeException(e);
        }
    }

    public void add(Address address) throws SQLException {
        dao.create(address);
    }

    public List<Address> queryAll() throws SQLException {
        // Rows come back in ascending id order.
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public void clear() throws SQLException {
        // A DeleteBuilder with no where clause deletes every address row.
        dao.deleteBuilder().delete();
    }
}
