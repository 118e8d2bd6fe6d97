/*
 * Shows the inherited conversation list without its title bar, and opens the chat screen for the
 * conversation the user taps. The tapped conversation's id is the only value handed on to that
 * screen.
 */
package com.caldania.buyears.messages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.util.IntentHelper;

/**
 * 会话列表
 */
public class ConversationListFragment extends EaseConversationListFragment {
    public static ConversationListFragment newInstance() {
        ConversationListFragment fragment = new ConversationListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
        Log.i("chatActivity","聊天数据："+conversationList.toString());
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username= conversationList.get(position).conversationId();//环信用户名
                Log.i("chatActivity","聊天数据："+conversationList.toString());
                // The conversation id goes in as the second argument, and the other text fields
                // are left empty. Joining it to "" turns a null id into the text "null" instead of
                // passing null.
                ChatAfferentEntity chatAfferentEntity=new ChatAfferentEntity(1,""+username,"","","","","");
                IntentHelper.startActivityWithEntity(getActivity(), ChatActivity.class,chatAfferentEntity);

            }
        });
    }
}
