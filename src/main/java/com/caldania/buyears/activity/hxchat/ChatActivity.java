/*
 * Hosts one chat fragment for a single conversation. The fragment is built from a serialized chat
 * entity passed in the intent under IntentHelper.EXTRA_ENTITY, and the entity's user id is kept as
 * the seller id. onCreate sets a public static instance, and onDestroy clears it, so other code
 * can reach the running activity. A new intent for the same seller goes to the default handling;
 * an intent for another seller finishes this activity and starts a new one with that intent. Back
 * presses go to the fragment first, and permission results are passed to the shared
 * PermissionManager.
 */
package com.caldania.buyears.activity.hxchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.EasyUtils;
import com.caldania.buyears.R;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.permission.PermissionManager;
import com.caldania.buyears.chat.ChatFragment;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;

/**
 * 聊天主着功能
 */
public class ChatActivity extends FragmentActivity {
    public static ChatActivity instance;
    private ChatFragment chatFragment;
    Context context;
    String sellerId;
    public static String SELLER_ID_EXTRA = "SELLERID";
    ChatAfferentEntity chatEntity;
    /**
     * Set in onCreate and used by hideKeyboard.
     */
    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;
        context=this;

        // A launcher MAIN intent that arrives at an activity that is not the task root finishes
        // this copy before any chat is built.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        chatFragment = new ChatFragment();
        //pass parameters to chat fragment
        //传递数据过来
        chatEntity = (ChatAfferentEntity) getIntent().getSerializableExtra(IntentHelper.EXTRA_ENTITY);
        // Without an entity, no fragment is added and sellerId stays null. The activity stays open
        // on its bare layout after the toast.
        if (chatEntity == null) {
            ToastUtils.showLongToast(context, getString(R.string.prompt_system_error_or));
            return;
        }
        sellerId = chatEntity.getUserId();
        // The fragment gets the same entity in its arguments, under the same key that this
        // activity reads it from.
        Bundle args = new Bundle();
        args.putSerializable(IntentHelper.EXTRA_ENTITY, chatEntity);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // the seller comes in the chat entity, as onCreate reads it
        String sellerId = ((ChatAfferentEntity) intent.getSerializableExtra(IntentHelper.EXTRA_ENTITY)).getUserId();
        // For the same seller the open chat is kept; for any other seller a fresh activity is
        // started, and its onCreate reads the new entity.
        if (this.sellerId.equals(sellerId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. When EasyUtils reports this as the single activity,
        // MainActivity is started so that the app stays open.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    public String getSellerId() {
        return sellerId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission names and grant results are passed unchanged to the PermissionManager
        // singleton.
        PermissionManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the EaseUI notifier each time the chat comes to the front.
        EaseUI.getInstance().getNotifier().reset();
    }

    protected void hideKeyboard() {
        // Acts only when the window's soft-input mode is not the hidden state and some view has
        // focus, because hiding needs the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
