/*
 * Connects the Hyphenate EaseUI chat kit to the app as a singleton that Application sets up once
 * at startup. It keeps a static map from chat username to profile (nickname, avatar, shop id),
 * seeded from a JSON string in shared preferences. EaseUI asks it for profiles through a provider:
 * the current user comes from the app's stored User, everyone else from that map. A message
 * listener records each sender's profile from message attributes and shows a notification when no
 * chat screen is in front. For a logged-in user it posts the unread count over EventBus.
 */
package com.caldania.buyears.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EatEaseUIHelper {

    /**
     * Created lazily in the synchronized getInstance.
     */
    private static EatEaseUIHelper instance = null;
    private User mUser;
    private Context appContext;
    protected EMMessageListener messageListener = null;
    private EaseUI easeUI;
    private String TAG = "HxEaseuiHelper";
    /**
     * Shared, keyed by chat username; filled in init and updated on every received message.
     */
    public static Map<String, EaseUser> contactList;
    /**
     * Created only in init; before that saveEaseUser does nothing, because the null gson fails
     * inside its try block.
     */
    Gson gson;

    public synchronized static EatEaseUIHelper getInstance() {
        if (instance == null) {
            instance = new EatEaseUIHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (gson == null) {
            gson = new Gson();
        }
        try { //将原先保留的用户信息赋值到contactList
            // If nothing usable is stored or parsing throws, contactList ends up null and is
            // replaced by an empty map below.
            String saveUser = (String) PreferenceUtil.getPreference(context, "ISTOEATBUYS_SHARE", "EASEUSER", "");
            Type typeUser = new TypeToken<Map<String, EaseUser>>() {
            }.getType();
            contactList = gson.fromJson(saveUser, typeUser);
        } catch (Exception e) {
            Log.i(TAG, "异常：" + e.getMessage());
        }
        if (contactList == null) {
            contactList = new LinkedHashMap<String, EaseUser>();
        }

        // Holds the reference as it is at init time; if sUserObject is later reassigned,
        // getUserInfo still reads the old object.
        mUser = Application.getInstance().sUserObject;
        easeUI = EaseUI.getInstance();
        // The profile provider is registered before EaseUI is initialized.
        setEaseUIProviders();
        EMOptions options = initChatOptions();

        // Only if this first init returns true are more options set and init run again with them,
        // followed by debug mode and listener registration; otherwise no message listener is
        // registered.
        if (EaseUI.getInstance().init(context, options)) {
            // Stored only on success; the message listener passes it to saveEaseUser.
            appContext = context;
            options.setAcceptInvitationAlways(false);
            options.setAutoLogin(true);
            options.setRequireAck(true);
            // Replaces the false set in initChatOptions.
            options.setRequireDeliveryAck(true);
            options.setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID");
            easeUI.init(appContext, options);
            EMClient.getInstance().setDebugMode(true);
            setGlobalListeners();
        }
    }

    private EMOptions initChatOptions() {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);
        return options;
    }

    /**
     * set user profile provider
     */
    protected void setEaseUIProviders() {
        // 由demo层实现该方法，需要返回用户信息如nick和avtar
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param username 用户id
     */
    private EaseUser getUserInfo(String username) {
        EaseUser user = null;

        // The current user's profile comes from mUser: the avatar is memberAvatarUrl followed by
        // the head picture path, and the username is used for both nickname fields.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            user = new EaseUser(username);
            user.setAvatar(ApiUrls.memberAvatarUrl+mUser.getMember_headpic());

            user.setNickname(mUser.getMember_username());
            user.setNick(mUser.getMember_username());
            }
        else {
            // A known contact is returned as the map's own object, so changes made to it below
            // stay in contactList.
            if (contactList != null && contactList.containsKey(username)) {
                user = contactList.get(username);
            }
            // An unknown user gets a bare EaseUser holding just the username and its initial
            // letter.
            if (user == null) {
                user = new EaseUser(username);
                if (contactList.get(username) != null) {
                    user = contactList.get(username);
                    user.setNickname(user.getNickname());
                    user.setAvatar(user.getAvatar());
                    user.setShopId(user.getShopId());
                }
                EaseCommonUtils.setUserInitialLetter(user);
            } else {
                // A known contact with no avatar has its nickname overwritten with a fixed label
                // in the shared map entry.
                if (TextUtils.isEmpty(user.getAvatar())) {
                    user.setNickname("吃的商家");
                }
            }
        }
        return user;
    }

    protected void setGlobalListeners() {
        registerMessageListener();
    }

    /**
     * 注册消息
     */
    protected void registerMessageListener() {
        // Each received message replaces the sender's in-memory profile with its attributes;
        // missing attributes become empty strings.
        messageListener = new EMMessageListener() {
            @Override public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "onMessageReceived" + " id : " + message.getMsgId() +
                            "helper接收到的用户id:" + message.getFrom());
                    String nickName = message.getStringAttribute("username", "");
                    String imageUrl = message.getStringAttribute("headImageUrl", "");
                    String receiverShopId = message.getStringAttribute("shop_id", "");
                    String username = message.getFrom();
                    EaseUser saveUser = new EaseUser(username);
                    saveUser.setAvatar(imageUrl);
                    saveUser.setNickname(nickName);
                    saveUser.setShopId(receiverShopId);
                    contactList.put(username, saveUser);
                    // The stored copy keeps the first profile saved for a username, so after a
                    // restart init reloads that older profile, not the latest.
                    saveEaseUser(saveUser, appContext);
                    // The notifier is used only when EaseUI reports no foreground activity.
                    if (!easeUI.hasForegroundActivies()) {
                        getNotifier().onNewMsg(message);
                    }
                    // The unread count is sent only for a logged-in user and only when it is
                    // non-zero. getLoginUserId also refreshes the static userId.
                    if (Application.getInstance().getLoginUserId() != 0) { //如果id不为空
                        int msgCount = EMClient.getInstance().chatManager().getUnreadMsgsCount();
                        if (msgCount != 0) {
                            EventBus.getDefault().post(new MessageEvent("MSGCOUNTSCODE", msgCount));
                        }
                    }
                }
            }

            // Command messages are only logged.
            @Override public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    EMLog.d(TAG, "receive command message");
                }
            }

            @Override public void onMessageRead(List<EMMessage> messages) {

            }

            @Override public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override public void onMessageChanged(EMMessage message, Object change) {

            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    /**
     * Parses the stored JSON map and adds saveUser only if its username is not already present,
     * then writes the map back. Example: with "a" stored, saving "a" writes the same map back
     * unchanged, while saving "b" adds it. The loop repeats the same key check size() times, so on
     * an empty map it never runs and the user is added. All exceptions are dropped.
     */
    public void saveEaseUser(EaseUser saveUser, Context context) {
        String saveUsers = (String) PreferenceUtil.getPreference(context, "ISTOEATBUYS_SHARE", "EASEUSER", "");
        try {
            Type type = new TypeToken<Map<String, EaseUser>>() {
            }.getType();
            Map<String, EaseUser> users = gson.fromJson(saveUsers, type);
            if (users == null) {
                users = new LinkedHashMap<String, EaseUser>();
            }
            Boolean isSave = false;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(saveUser.getUsername()) != null) {
                    isSave = true;
                }
            }
            if (!isSave) {
                users.put(saveUser.getUsername(), saveUser);
            }
            // The whole map is rewritten on every call, even when nothing was added.
            PreferenceUtil.putPreference(context, "ISTOEATBUYS_SHARE", "EASEUSER", gson.toJson(users));
        } catch (Exception e) {

        }
    }
}
