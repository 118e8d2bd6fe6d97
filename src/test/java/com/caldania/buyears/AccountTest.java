/*
 * Drives the account screens in Robolectric against ShopServer: registration, log-in by text code
 * and by password, password reset and change, phone change, and refusal of a wrong code, a
 * registered number or invalid input. Each test fills in fields and clicks through the Members
 * helpers. It then checks which activity was started next, the saved AccountInfo, Application's
 * user object and the chat client's user. It also asks the server directly whether a phone and
 * password pair now logs in.
 */
package com.caldania.buyears;

import static com.caldania.buyears.Members.PASSWORD;
import static com.caldania.buyears.Members.PHONE;
import static com.caldania.buyears.Members.askCode;
import static com.caldania.buyears.Members.click;
import static com.caldania.buyears.Members.serverLogin;
import static com.caldania.buyears.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.caldania.buyears.activity.ForgetPasswordActivity;
import com.caldania.buyears.activity.LoginActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.PasswordLoginActivity;
import com.caldania.buyears.activity.RegisterActivity;
import com.caldania.buyears.activity.setting.ModityPasswordActivity;
import com.caldania.buyears.activity.setting.ModityPhoneActivity;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.util.CaptchaManager;
import com.caldania.buyears.util.SignatureUtil;
import com.hyphenate.chat.EMClient;

import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String NEW_PHONE = "13900000009";

    /**
     * Resetting after the start gives every test the same seeded members, so a password changed in
     * one test cannot break another.
     */
    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
    }

    /**
     * setup runs the whole create-to-resume sequence, so the screen's views exist before a test
     * types into them.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Waits until the screen asks to start another activity, then takes that intent off the queue,
     * so a second call waits for the one after it.
     */
    private static Intent started(Activity screen) {
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Polls because the toast follows a server answer; the most recent toast must show exactly
     * this text.
     */
    private static void toasted(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Log-in counts as done only when MainActivity starts, member 1 is both saved in AccountInfo
     * and held in Application, and the chat client is signed in as member_1.
     */
    private static void assertLoggedInAsSeedMember(Activity screen) {
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals(1, AccountInfo.loadAccount(screen).getMember_id());
        assertEquals(1, Application.sUserObject.getMember_id());
        assertEquals("member_1", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void registerCreatesTheMemberAndOpensLogin() {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.edittext_phone, NEW_PHONE);
        // The code is issued by a real request from the screen's button; the last test shows it
        // equals what ShopServer recorded for the phone.
        type(screen, R.id.edittext_code, askCode(screen, R.id.button_get_code, NEW_PHONE, "1"));
        type(screen, R.id.edittext_password, "newpass1");
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        click(screen, R.id.button_complete_register);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        // serverLogin gives null for a pair that fails, so non-null proves the account exists on
        // the server and not only that the screen moved on.
        assertNotNull(serverLogin(NEW_PHONE, "newpass1"));
    }

    @Test
    public void logInWithTextCode() {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edittext_phone, PHONE);
        type(screen, R.id.edittext_code, askCode(screen, R.id.button_get_code, PHONE, "2"));
        click(screen, R.id.button_login);
        assertLoggedInAsSeedMember(screen);
    }

    @Test
    public void logInWithPassword() {
        List<String> urls = new ArrayList<>();
        DefaultHttpClient http = (DefaultHttpClient) TestSupport.client().getHttpClient();
        // Records every request URI, decoded from percent escapes, so the password can be searched
        // for in the address.
        HttpRequestInterceptor recorder = (request, context) -> urls.add(URLDecoder.decode(request.getRequestLine().getUri(), StandardCharsets.UTF_8));
        http.addRequestInterceptor(recorder);
        try {
            PasswordLoginActivity screen = open(PasswordLoginActivity.class);
            type(screen, R.id.edittext_phone, PHONE);
            type(screen, R.id.edittext_password, PASSWORD);
            click(screen, R.id.button_login);
            assertLoggedInAsSeedMember(screen);
        } finally {
            // The removal runs even when an assertion fails. It removes by class, so every
            // interceptor of this lambda's class is dropped from the client.
            http.removeRequestInterceptorByClass(recorder.getClass());
        }
        // the password goes in the request's body, never in its address
        assertTrue(urls.get(0).endsWith("r=chi-member/login"));
        // Searches the URIs for the password in the form SignatureUtil.sign gives it.
        assertTrue(urls.stream().noneMatch(url -> url.contains(SignatureUtil.sign(PASSWORD))));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        ForgetPasswordActivity screen = open(ForgetPasswordActivity.class);
        type(screen, R.id.ed_phone, PHONE);
        type(screen, R.id.edittext_code, askCode(screen, R.id.button_get_code, PHONE, "8"));
        type(screen, R.id.ed_new_psd, "newpass1");
        type(screen, R.id.ed_new_psd2, "newpass1");
        // The reset form also needs the on-screen captcha, read from CaptchaManager's current
        // code.
        type(screen, R.id.ed_local_code, CaptchaManager.getInstance().getCode());
        click(screen, R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        assertNotNull(serverLogin(PHONE, "newpass1"));
        // The old password must stop working, which shows the reset replaced it.
        assertNull(serverLogin(PHONE, PASSWORD));
    }

    @Test
    public void wrongCodeIsRefusedAndNothingStored() {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.edittext_phone, PHONE);
        String code = askCode(screen, R.id.button_get_code, PHONE, "2");
        // Picks a six-digit code that is certain to differ from the issued one, whatever that was.
        type(screen, R.id.edittext_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.button_login);
        toasted("验证码错误");
        // No started activity, a stored member id of 0 and no chat user together show that a
        // refused log-in leaves no partial session.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, AccountInfo.loadAccount(screen).getMember_id());
        assertNull(EMClient.getInstance().getCurrentUser());
    }
    @Test
    public void changePasswordChecksTheOldPasswordAndTheCode() {
        Members.logIn();
        ModityPasswordActivity screen = open(ModityPasswordActivity.class);
        type(screen, R.id.edit_code, askCode(screen, R.id.button_get_code, PHONE, "7"));
        // The same issued code is kept for the second try, so a refusal caused by the old password
        // does not use up the code.
        type(screen, R.id.edit_old_psd, "wrong123");
        type(screen, R.id.edit_new_psd, "newpass1");
        type(screen, R.id.edit_new_psd2, "newpass1");
        click(screen, R.id.nav_right_text_button);
        toasted("原密码错误");
        type(screen, R.id.edit_old_psd, PASSWORD);
        click(screen, R.id.nav_right_text_button);
        // Success is seen as the screen finishing.
        TestSupport.waitFor(screen::isFinishing);
        assertNotNull(serverLogin(PHONE, "newpass1"));
        assertNull(serverLogin(PHONE, PASSWORD));
    }

    @Test
    public void changePhoneMovesTheMemberAndLogsOut() {
        Members.logIn();
        ModityPhoneActivity screen = open(ModityPhoneActivity.class);
        type(screen, R.id.edit_phone_old, PHONE);
        type(screen, R.id.edit_old_code, askCode(screen, R.id.button_get_code_old, PHONE, "9"));
        click(screen, R.id.btn_ok);
        // The new-phone section appears only once the old phone's code is accepted.
        TestSupport.waitFor(() -> screen.findViewById(R.id.lin_new).getVisibility() == View.VISIBLE);
        type(screen, R.id.edit_phone_new, NEW_PHONE);
        type(screen, R.id.edit_new_code, askCode(screen, R.id.button_get_code_new, NEW_PHONE, "10"));
        click(screen, R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        // Moving the phone logs the member out: the stored account and the log-in id both fall to
        // 0, and the unchanged password now works with the new number.
        assertEquals(0, AccountInfo.loadAccount(screen).getMember_id());
        assertEquals(0, Application.getLoginUserId());
        assertNotNull(serverLogin(NEW_PHONE, PASSWORD));
    }

    @Test
    public void registeredPhoneIsRefused() {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.edittext_phone, PHONE);
        click(screen, R.id.button_get_code);
        toasted("该手机号已注册");
        // The server recorded no code for the refused number.
        assertNull(ShopServer.lastCode(PHONE, "1"));
    }

    @Test
    public void badPhoneOrEmptyFieldIsStoppedBeforeSending() {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.edittext_phone, NEW_PHONE);
        String code = askCode(screen, R.id.button_get_code, NEW_PHONE, "1");
        type(screen, R.id.edittext_code, code);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        click(screen, R.id.button_complete_register); // password left empty
        // This toast is checked at once, without waiting, so the empty password is caught on the
        // screen before anything is sent.
        assertEquals(screen.getString(R.string.prompt_password_error), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edittext_phone, "12000000001"); // a number the server would send a code to
        click(screen, R.id.button_get_code);
        assertEquals(screen.getString(R.string.prompt_phone_error), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edittext_phone, "13900000008");
        askCode(screen, R.id.button_get_code, "13900000008", "1"); // answered after anything sent before
        // The later request has been answered, so any send for the invalid number would already be
        // recorded; none is.
        assertNull(ShopServer.lastCode("12000000001", "1"));
        // The first code for NEW_PHONE is still the latest, so the refused register click did not
        // ask for another.
        assertEquals(code, ShopServer.lastCode(NEW_PHONE, "1"));
    }
}
