package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stands in for EaseUI's EaseBaseFragment: sets its views up once the activity is created; its
 * messageListener refreshes them on the UI thread when the chat client receives a message.
 */
public abstract class EaseBaseFragment extends Fragment {

    protected final EMMessageListener messageListener = new EMMessageListener() {
        @Override public void onMessageReceived(List<EMMessage> messages) {
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    refresh();
                }
            });
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();

    protected abstract void refresh();
}
