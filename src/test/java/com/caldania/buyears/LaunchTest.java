/*
 * Checks the welcome screen's start-up routing. After at least three seconds it opens the guide on
 * the first launch and MainActivity on the next. It also logs a stored member into the chat client
 * as member_ followed by the member id. launchAndWait builds WelcomAct, waits for it to finish,
 * checks the delay and returns the intent it started.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldania.buyears.activity.GuidNewActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.WelcomAct;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.User;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launchAndWait() {
        // Wall-clock time is taken before the activity is built, so the measured wait includes
        // setup.
        long start = System.currentTimeMillis();
        WelcomAct welcome = Robolectric.buildActivity(WelcomAct.class).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        // The welcome screen starts its next screen and finishes itself, so finishing marks the
        // end of the wait.
        TestSupport.waitFor(welcome::isFinishing);
        // 3000 ms is the shortest wait accepted; finishing earlier fails the test.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void welcomeOpensGuideOnFirstStartOfVersionThenMainActivity() {
        assertEquals(GuidNewActivity.class.getName(), launchAndWait().getComponent().getClassName());
        // The second launch in the same test finds the first-start mark left by the first launch
        // and skips the guide.
        Intent next = launchAndWait();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.app_name),
                ((TextView) main.findViewById(R.id.center_title)).getText().toString());
    }

    @Test
    public void storedUserIsLoggedInToChat() {
        User user = new User();
        user.setMember_id(7);
        user.setMember_password("secret");
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        // The account is loaded back from storage so the application's current user matches what
        // the welcome screen will read.
        Application.sUserObject = AccountInfo.loadAccount(RuntimeEnvironment.getApplication());
        launchAndWait();
        // The chat user name is "member_" plus the member id, so id 7 gives "member_7".
        assertEquals("member_7", EMClient.getInstance().getCurrentUser());
    }
}
