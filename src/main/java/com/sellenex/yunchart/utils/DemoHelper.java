/*
 * Lazily created singleton whose single instance method opens ChatActivity for the given user id;
 * the msg argument is not forwarded.
 */
package com.sellenex.yunchart.utils;

import android.content.Context;
import android.content.Intent;

import com.sellenex.yunchart.ui.ChatActivity;

public class DemoHelper {
	
	private static DemoHelper instance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DemoHelper getInstance(){
	        if(instance==null){
	            instance = new DemoHelper();
	        }
	        return instance;
	    }

	public void SendToUser(Context context,final String userName, String msg) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", userName));
	}
}
