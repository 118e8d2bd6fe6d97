package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for EaseUI's EaseConversationListFragment: the chat client's conversations, the most
 * recently active first, each with its partner's nickname, last text and unread count.
 */
public class EaseConversationListFragment extends EaseBaseFragment {

    protected final List<EMConversation> conversationList = new ArrayList<EMConversation>();
    protected ListView conversationListView;
    private EaseTitleBar titleBar;
    private ArrayAdapter<EMConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    protected void initView() {
        titleBar = (EaseTitleBar) getView().findViewById(R.id.ease_title_bar);
        conversationListView = (ListView) getView().findViewById(R.id.ease_conversation_list);
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(getString(R.string.ease_conversations));
        adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, conversationList) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
                String name = user == null || TextUtils.isEmpty(user.getNickname()) ? conversation.conversationId() : user.getNickname();
                int unread = conversation.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(unread == 0 ? name : name + " (" + unread + ")");
                ((TextView) row.findViewById(android.R.id.text2)).setText(conversation.getLastMessage().getText());
                return row;
            }
        };
        conversationListView.setAdapter(adapter);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void refresh() {
        conversationList.clear();
        // Every conversation is kept, where EaseUI skips those with no messages.
        conversationList.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        // Reverses the map's order rather than sorting by last message time as EaseUI does.
        Collections.reverse(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }
}
