/*
 * Runs a one-to-one chat screen on the EaseUI framework, set up from a ChatAfferentEntity passed
 * in the fragment arguments. onActivityCreated reads the entity and fills the peer name and shop
 * fields. setUpView then uses those fields for the title and for a click that opens the shop page.
 * onSetMessageAttributes stamps each outgoing message with the signed-in member's name and avatar,
 * and records the peer in the shared contact map and preferences. The other helper callbacks are
 * empty or return fixed values.
 */
package com.caldania.buyears.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.caldania.buyears.R;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.app.EatEaseUIHelper;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.PreferenceUtil;
import com.caldania.buyears.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chat with a shop's seller.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    protected static final String LOG_TAG = "ChatFragment";
    ChatAfferentEntity chatInfo;
    User user;
    /**
     * Defaults to 1, the only value for which the title bar's right button opens the shop page;
     * onActivityCreated overwrites it from the entity.
     */
    protected int chatType = 1;
    protected String shopId;
    protected String shopName;
    protected String shopHead;
    protected String sellerHead;

    protected Handler handler = new Handler();
    protected Bundle arguments;

    protected int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        arguments = getArguments();
        chatInfo = (ChatAfferentEntity) arguments.getSerializable(IntentHelper.EXTRA_ENTITY);

        // Without an entity, only the toast is shown: the framework's part runs, setUpView returns.
        if (chatInfo==null){
            ToastUtils.showToast(getActivity(),getString(R.string.prompt_system_error_or));
            super.onActivityCreated(savedInstanceState);
            return;
        }else {
            chatType=chatInfo.getChatType();
            Application mApplication = Application.getInstance();
            // The signed-in member comes from the application singleton, and
            // onSetMessageAttributes later reads its username and headpic.
            user = mApplication.sUserObject;
            toChatUsername = chatInfo.getUserId();
            // seller accounts carry the "seller_" prefix
            if(!"s".equals(String.valueOf(toChatUsername.charAt(0)))){
                toChatUsername="seller_"+toChatUsername ;
            }
            Log.i(LOG_TAG,"Id\uff1a"+toChatUsername);
            shopName=chatInfo.getShop_name();
            shopId=chatInfo.getShop_id();
            shopHead=chatInfo.getShop_head();
            sellerHead = chatInfo.getSeller_head();
            // The fields above are assigned before this call so that setUpView and the later
            // callbacks find them filled.
            super.onActivityCreated(savedInstanceState);
        }

    }

    @Override
    protected void setUpView(){
        if (chatInfo == null) {
            return;
        }

        setChatFragmentListener(this);

        if(!"".equals(shopName)){
            titleBar.setTitle(shopName);
        }
        // A cached user for the peer supplies the title only when shopName is empty. Its shop id,
        // when non-empty, replaces the one taken from the entity.
        if(EaseUserUtils.getUserInfo(toChatUsername)!=null) {
            if("".equals(shopName)){
                titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNickname());
            }
            String cachedShopId =EaseUserUtils.getUserInfo(toChatUsername).getShopId();
            if(cachedShopId!=null&&!"".equals(cachedShopId))
                shopId = cachedShopId;
        }
        // open the shop's details page
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only chat type 1 with a non-empty shopId opens the page. CLEAR_TOP brings an
                // existing ShopsDetailsActivity in the task forward by closing the activities
                // above it, instead of stacking another copy.
                if (chatType==1) {
                    if (null!=shopId&&!"".equals(shopId)){
                        Intent intent=new Intent();
                        intent.putExtra(ShopsDetailsActivity.SHOP_ID_EXTRA,""+shopId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(getActivity(),ShopsDetailsActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        super.setUpView();

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // These two lines use the field user, the signed-in member; the local EaseUser declared
        // next shadows that field for the rest of the method.
        message.setAttribute("username",user.getMember_username());
        message.setAttribute("headImageUrl", ApiUrls.memberAvatarUrl+user.getMember_headpic());
        EaseUser user = new EaseUser(toChatUsername);
        // Each shop field is copied onto the peer record only when it is not an empty string.
        if(!"".equals(shopId))
            user.setShopId(shopId);
        if(!"".equals(shopHead))
            user.setAvatar(ApiUrls.shopLogoUrl+shopHead);
        if(!"".equals(shopName))
            user.setNickname(shopName);

        Map<String, EaseUser> map;
        Gson gson = new Gson();
        Map<String, EaseUser> contactList = EatEaseUIHelper.contactList;
        // Any exception during the caching is caught and ignored, so a failure here never reaches
        // the caller and the attributes already set on the message stay in place.
        try {
            // When the shared map exists it is used directly, so the put below changes
            // EatEaseUIHelper.contactList itself; otherwise a fresh insertion-ordered map is
            // started.
            if (contactList != null)
                map = contactList;
            else
                map = new LinkedHashMap<String, EaseUser>();


            Boolean isHave = false;
            // isHave ends true only when the peer's username already maps to a non-null entry.
            // Each pass repeats the same lookup, and an empty map skips the loop entirely and
            // leaves isHave false.
            for (int i = 0; i < map.size(); i++) {
                if (map.get(user.getUsername()) != null) {
                    isHave = true;
                }
            }
            // remember the contact locally so it shows up in the conversation list
            if (!isHave) {
                map.put(user.getUsername(), user);
                // The whole map, not just the new entry, is serialized with Gson and stored under
                // the EASEUSER key, replacing the list saved before.
                String userlist = gson.toJson(map);
                PreferenceUtil.putPreference(getActivity(), "ISTOEATBUYS_SHARE", "EASEUSER", userlist);
                EatEaseUIHelper.contactList = map;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }
}
