package com.sellenex.yunchart.utils;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class DemoHelper {
	
	private static DemoHelper instance = null;
	
	/**
	 * Lazy singleton; synchronized so concurrent first calls get the same instance.
	 */
	public static synchronized DemoHelper getInstance(){
	        if(instance==null){
	            instance = new DemoHelper();
	        }
	        return instance;
	    }

	public void SendToUser(Context context,final String userName, String msg) {
		EMMessage message = EMMessage.createTxtSendMessage(msg, userName);
		EMClient.getInstance().chatManager().sendMessage(message);
	}
}
