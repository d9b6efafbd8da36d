/*
 * Shows and sends text messages in the chat with one account. onCreate reads the account from the
 * "userId" extra, takes the title from the first ChatUserDao row for it, and fills the list
 * through showMessages(). Send posts a text message through the Hyphenate EMClient chat manager,
 * clears the input and redraws. showMessages() rebuilds the list from the stored conversation each
 * time, keeping only text bodies.
 */
package com.sellenex.yunchart.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.meilin.R;

import java.util.ArrayList;

/**
 * A chat with one account (extra "userId"), opened by DemoHelper.SendToUser: titled with the
 * contact's stored nickname, it lists the conversation's messages and sends what the member types.
 */
public class ChatActivity extends Activity {
    /**
     * Chat account of the other side, used both as the conversation key and as the message
     * recipient.
     */
    private String userName;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userName = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.title)).setText(ChatUserDao.getInstance(this).queryByChatAccount(userName).get(0).getNick_name());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(adapter);
        showMessages();
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) findViewById(R.id.et_message);
                String text = input.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (text.isEmpty()) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userName));
                input.setText("");
                // Redrawn right after sending, so the list now includes the sent message as read
                // back from the conversation.
                showMessages();
            }
        });
    }

    private void showMessages() {
        // Cleared first so each call rebuilds the whole list instead of appending duplicates.
        adapter.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        // With no conversation yet the list stays empty.
        if (conversation == null) {
            return;
        }
        for (EMMessage message : conversation.getAllMessages()) {
            // Non-text messages such as images are skipped.
            if (message.getBody() instanceof EMTextMessageBody) {
                adapter.add(((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
    }
}
