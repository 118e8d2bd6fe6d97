/*
 * Settings screen with two toggles: one allows or blocks new-message notifications, and the other
 * clears chat history. The notification choice is stored in preferences under ISTOEATBUYS_SHARE
 * and NEWMESSAGE, defaulting to on. Each change installs a new EaseUI settings provider that reads
 * the newMessageEnabled field. The clear toggle works as a button: turning it on opens a confirm
 * dialog, and both cancel and clearChatHistory switch it back off. Clearing deletes the
 * conversation of each contact held in EatEaseUIHelper.contactList.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.caldania.buyears.R;
import com.caldania.buyears.app.EatEaseUIHelper;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.util.PreferenceUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.PopDialog;

import java.util.Iterator;
import java.util.Set;

public class MessageSetActivity extends BaseActivity {

    ToggleButton newMessageSwitch;
    ToggleButton clearSwitch;
    Boolean newMessageEnabled = true;
    Context context;
    EaseUI easeUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        initNavigation(0, R.string.set_number_message_setting, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        easeUI = EaseUI.getInstance();
        context = this;
        newMessageSwitch = (ToggleButton) findViewById(R.id.switch_new_message);
        clearSwitch = (ToggleButton) findViewById(R.id.switch_clear);
        // The default of true makes a first launch show the switch on. The cast expects the stored
        // value for this key to be a Boolean.
        newMessageEnabled = (Boolean) PreferenceUtil.getPreference(context, "ISTOEATBUYS_SHARE", "NEWMESSAGE", true);
        // The saved state is applied before the listener is attached, so restoring it neither
        // installs a provider nor writes the preference again.
        if (newMessageEnabled) {
            newMessageSwitch.setChecked(true);
        } else {
            newMessageSwitch.setChecked(false);
        }
        newMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The provider answers the switch as it now stands, on and off.
                newMessageEnabled = isChecked;
                // A provider is installed only when the switch changes. It always allows sound and
                // vibration and always reports the speaker as open.
                easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
                    @Override
                    public boolean isMsgNotifyAllowed(EMMessage emMessage) {
                        return newMessageEnabled;
                    }

                    @Override
                    public boolean isMsgSoundAllowed(EMMessage emMessage) {
                        return true;
                    }

                    @Override
                    public boolean isMsgVibrateAllowed(EMMessage emMessage) {
                        return true;
                    }

                    @Override
                    public boolean isSpeakerOpened() {
                        return true;
                    }
                });
                // Saved so that the next onCreate restores the same switch state.
                PreferenceUtil.putPreference(context, "ISTOEATBUYS_SHARE", "NEWMESSAGE", isChecked);
            }
        });

        clearSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the switch to on opens the dialog. The setChecked(false) calls from cancel
                // and from clearChatHistory come back here with false and do nothing.
                if (isChecked) {
                    // Inflated without a parent because the PopDialog builder takes the view as
                    // its whole content.
                    View contentView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                    final PopDialog dialog = new PopDialog.Builder(context).create(contentView);
                    dialog.show();
                    TextView prompt = ((TextView) contentView.findViewById(R.id.pop_title));
                    TextView content = ((TextView) contentView.findViewById(R.id.pop_context));
                    prompt.setText("");
                    content.setText("是否进行清除聊天记录?");
                    ((TextView) contentView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Turning the switch back off lets the user press it again; this
                            // returns to the listener with false, which does nothing.
                            clearSwitch.setChecked(false);
                        }
                    });

                    ((TextView) contentView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // On confirm, clearChatHistory does the work and also resets the
                            // switch.
                            clearChatHistory();
                        }
                    });

                }
            }
        });
    }

    public void clearChatHistory() {

        // With a null or empty contact list nothing is deleted, but the switch is still reset
        // below.
        if (EatEaseUIHelper.contactList != null && EatEaseUIHelper.contactList.size() > 0) {
            showProgress(getString(R.string.prompt_showprogress), false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            int successCount = 0;
            // Each key is used to look up its contact, and that contact's username, not the key,
            // names the conversation to delete.
            Set<String> keys = EatEaseUIHelper.contactList.keySet();
            Iterator<String> iterator = keys.iterator();
            String username = null;
            // delete the conversation of every contact, including its messages
            while (iterator.hasNext()) {
                username = EatEaseUIHelper.contactList.get(iterator.next()).getUsername();
                EMClient.getInstance().chatManager().deleteConversation(username, true);
                successCount++;
            }

            ToastUtils.showLongToast(context, "");
            dismissProgress();
        }
        // Runs whether or not anything was cleared, so the toggle always ends up off.
        clearSwitch.setChecked(false);

    }


}
