/*
 * Stores, reads and deletes ChatUser rows through one ORMLite Dao keyed by Integer, which is
 * fetched from DbUtils when the object is built. getInstance hands out a single shared instance,
 * so every caller works through the same Dao. Every method catches SQLException, prints it and
 * carries on: writes fail silently, single lookups and list queries return null, and getCount
 * returns 0. The two filtered queries build a prepared equality query on one named column and run
 * it through the same Dao.
 */
package com.sellenex.bean.bean.utils.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.util.DbUtils;

import java.sql.SQLException;
import java.util.List;

public class ChatUserDao {
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static ChatUserDao SChatUserDao;

    private Context context;
    private Dao<ChatUser, Integer> mChatUserIntegerDao;

    /**
     * Synchronized so two threads making the first call cannot build two instances; the context
     * given on later calls is not used.
     */
    public static synchronized ChatUserDao getInstance(Context context) {

        if (SChatUserDao==null) {
            SChatUserDao=new ChatUserDao(context);
        }

        return SChatUserDao;
    }

    /**
     * If getDao throws, the error is only printed and mChatUserIntegerDao stays null; every method
     * below calls it without a check.
     */
    public ChatUserDao(Context context){
        this.context = context;
        try {
            mChatUserIntegerDao= DbUtils.getInstance(context).getDao(ChatUser.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(ChatUser call){
        try {
           mChatUserIntegerDao.create(call);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public ChatUser get(int callId){
         ChatUser callBean = null;
        try {
            callBean = mChatUserIntegerDao.queryForId(callId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return callBean;
    }

    public void deleteById(int callId){
        try {
            mChatUserIntegerDao.deleteById(callId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void delete(List<ChatUser> calls){
        try {
            mChatUserIntegerDao.delete(calls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void delete(ChatUser call){
        try {
            mChatUserIntegerDao.delete(call);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void remove(ChatUser call){
        try {
        	mChatUserIntegerDao.delete(call);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ChatUser call){
        try {
        	mChatUserIntegerDao.update(call);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the count by loading every row and taking the list size; a failure gives 0, the same as
     * an empty table.
     */
    public int getCount(){
        int count=0;
        try {
           count=mChatUserIntegerDao.queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns null on failure rather than an empty list, so callers must check for null.
     */
    public List<ChatUser> queryAlls(){
        try {
            return mChatUserIntegerDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(List<ChatUser> list){

        try {
            mChatUserIntegerDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches rows whose chat_account column equals the argument exactly, and returns null if the
     * query fails.
     */
    public List<ChatUser> queryByChatAccount(String chat_account){

        try {
            PreparedQuery<ChatUser> prepare = mChatUserIntegerDao.queryBuilder().where().eq("chat_account", chat_account).prepare();
            return mChatUserIntegerDao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

    }

	public List<ChatUser> queryByFriendIdType(String friend_id_type){

		try {
			PreparedQuery<ChatUser> prepare = mChatUserIntegerDao.queryBuilder().where().eq("friend_id_type", friend_id_type).prepare();
			return mChatUserIntegerDao.query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

	}


	/**
	 * Loads all rows first and then hands the whole list to a single batch delete.
	 */
	public void clear(){
		try {
			mChatUserIntegerDao.delete(mChatUserIntegerDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


}
