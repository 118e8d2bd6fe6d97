package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for EaseUI's EaseChatFragment: the text chat with toChatUsername over the chat
 * client. Sent texts go right, received ones left; opening the chat marks it read.
 */
public class EaseChatFragment extends EaseBaseFragment {

    protected EaseTitleBar titleBar;
    /**
     * Never set in this stub, unlike EaseUI, which reads it from the fragment arguments; a
     * subclass must assign it before onActivityCreated.
     */
    protected String toChatUsername;
    private EaseChatFragmentHelper chatFragmentHelper;
    private ListView messageListView;
    private EditText inputView;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> adapter;

    /**
     * Only onSetMessageAttributes is ever called in this stub; EaseUI also calls the avatar,
     * bubble, menu, details and row-provider hooks.
     */
    public interface EaseChatFragmentHelper {
        /** Called on each outgoing message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    protected void initView() {
        // The title bar never gets a title here, whereas EaseUI shows the partner's user name or
        // nickname.
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.ease_title_bar);
        messageListView = (ListView) view.findViewById(R.id.ease_message_list);
        inputView = (EditText) view.findViewById(R.id.ease_edit_message);
        view.findViewById(R.id.ease_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    protected void setUpView() {
        adapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_1, messages) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                row.setText(message.getText());
                row.setGravity(toChatUsername.equals(message.getFrom()) ? Gravity.START : Gravity.END);
                return row;
            }
        };
        messageListView.setAdapter(adapter);
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refresh();
    }

    @Override
    protected void refresh() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }
}
