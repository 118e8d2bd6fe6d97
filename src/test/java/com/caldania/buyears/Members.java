package com.caldania.buyears;

import android.app.Activity;
import android.widget.TextView;

import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.SignatureUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** Input on screens, the seed member stored as a login stores it, and the server's answers read directly. */
final class Members {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "abc12345";

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps the screen's get-code button and answers the code the server sent to phone for type. */
    static String askCode(Activity screen, int button, String phone, String type) {
        click(screen, button);
        TestSupport.waitFor(() -> ShopServer.lastCode(phone, type) != null);
        return ShopServer.lastCode(phone, type);
    }

    static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to a form posted to url, as the app posts one. */
    static byte[] post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member the server logs in with phone and password, or null when it refuses. */
    @SuppressWarnings("unchecked")
    static User serverLogin(String phone, String password) {
        CommonJson<User> answer = GsonUtil.parseParameterizedObject(
                post(ApiUrls.loginByPasswordUrl(), "member_phone=" + phone + "&member_password="
                        + URLEncoder.encode(SignatureUtil.sign(password), StandardCharsets.UTF_8)),
                CommonJson.class, User.class);
        return answer.getStatus().getSucceed() == 1 ? answer.getData() : null;
    }

    /** Stores a member known only by its id, as a login stores it. */
    static void store(int memberId) {
        User user = new User();
        user.setMember_id(memberId);
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        Application.sUserObject = AccountInfo.loadAccount(RuntimeEnvironment.getApplication());
        Application.getLoginUserId();
    }

    /** Stores the seed member and logs in the chat client as the login screens do. */
    static User logIn() {
        return logIn(PHONE);
    }

    /** Stores the seed member with this phone as the login screens do. */
    static User logIn(String phone) {
        User user = serverLogin(phone, PASSWORD);
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        Application.sUserObject = user;
        Application.getLoginUserId();
        EMClient.getInstance().login("member_" + user.getMember_id(), user.getMember_password(), new EMCallBack() {
            public void onSuccess() { }

            public void onProgress(int progress, String status) { }

            public void onError(int code, String error) { }
        });
        return user;
    }
}
