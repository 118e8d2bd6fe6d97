/*
 * Checks the customer service, feedback, seller-join, cooperation and guide screens with a member
 * logged in against reset stub server data. Tests open each screen through its whole lifecycle and
 * follow the intents it starts. The next helper asserts each started target class and pops that
 * intent in the same step. Effects on the server are read back from the stub server's tables or by
 * fetching the page it serves.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.caldania.buyears.activity.GuidNewActivity;
import com.caldania.buyears.activity.GuideActivity;
import com.caldania.buyears.activity.JoinCooperationActivity;
import com.caldania.buyears.activity.JoinSellerActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.activity.setting.CustomerServiceActivity;
import com.caldania.buyears.activity.setting.FeedbackActivity;
import com.caldania.buyears.api.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.charset.StandardCharsets;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceAndGuidesTest {

    @Before
    public void setUp() {
        // Every test here starts from reset data with a member logged in, so screens that need a
        // member do not send the user to login.
        ShopServer.startForTests();
        ShopServer.reset();
        Members.logIn();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Fails the test when the next started activity is not of the expected class, and returns the
     * intent so its extras can be checked.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void customerServiceTopicsOpenTheirPages() {
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        // Three topic rows are awaited and laid out, and the row at each position maps to the
        // article id at the same index below.
        RecyclerView topics = TestSupport.rows(service, R.id.recycle, 3);
        String[] ids = {"5", "9", "10"};
        for (int i = 0; i < 3; i++) {
            topics.getChildAt(i).performClick();
            assertEquals(ApiUrls.userAgreementUrl(ids[i]), next(service, SimpleWebViewActivity.class).getStringExtra("url"));
        }
        // The page is built directly from url and title extras to check that both are used. Its
        // loaded URL is then fetched to confirm the article served.
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent().putExtra("url", ApiUrls.userAgreementUrl("10")).putExtra("title", "无法联系商家")).setup().get();
        assertEquals("无法联系商家", ((TextView) page.findViewById(R.id.center_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.simple_webview)).getLastLoadedUrl();
        assertTrue(new String(Members.fetch(url), StandardCharsets.UTF_8).contains("售后服务"));
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneStopped() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Only the phone is filled in, so submitting shows the R.string.jianyi prompt instead of
        // sending.
        Members.type(feedback, R.id.mobile, "13800000001");
        Members.click(feedback, R.id.submit_btn);
        assertEquals(feedback.getString(R.string.jianyi), ShadowToast.getTextOfLatestToast());
        Members.type(feedback, R.id.jianyi, "希望多些水果店");
        Members.click(feedback, R.id.submit_btn);
        // Sending is asynchronous, and the screen finishes once it is done.
        TestSupport.waitFor(feedback::isFinishing);
        String kept = ShopServer.table("feedback");
        // The feedback table's stored text must hold the message, the phone and a member_id of 1.
        assertTrue(kept.contains("希望多些水果店") && kept.contains("13800000001") && kept.contains("\"member_id\":1"));
    }

    @Test
    public void joiningAsSellerHandsTheDownloadPageToTheSystem() {
        JoinSellerActivity join = open(JoinSellerActivity.class);
        Members.click(join, R.id.join_seller_btn);
        // The confirmation pop dialog must be accepted before the screen hands off the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent view = shadowOf(join).getNextStartedActivity();
        // The page goes to the system as an ACTION_VIEW intent carrying the download page address,
        // rather than to an in-app screen.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.app-portal.example/api/download.html", view.getDataString());

        JoinCooperationActivity cooperation = open(JoinCooperationActivity.class);
        assertEquals(cooperation.getString(R.string.action_jiameng),
                ((TextView) cooperation.findViewById(R.id.center_title)).getText().toString());
        // The left navigation text acts as back and finishes the screen.
        Members.click(cooperation, R.id.nav_left_text);
        assertTrue(cooperation.isFinishing());
    }

    @Test
    public void guideVideoGoesOnToMainActivityWhenItEndsOrFails() {
        GuidNewActivity guide = open(GuidNewActivity.class);
        ShadowVideoView video = shadowOf((VideoView) guide.findViewById(R.id.video));
        // The video plays the raw guide resource through a package resource URI, and that resource
        // must exist, since a zero identifier means it does not.
        assertEquals("android.resource://" + guide.getPackageName() + "/raw/guide", video.getVideoURIString());
        assertTrue(guide.getResources().getIdentifier("guide", "raw", guide.getPackageName()) != 0);
        // The completion and error listeners are called directly with null players. Either one
        // must start the main screen and finish the guide.
        video.getOnCompletionListener().onCompletion(null);
        next(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        GuidNewActivity failed = open(GuidNewActivity.class);
        shadowOf((VideoView) failed.findViewById(R.id.video)).getOnErrorListener().onError(null, 1, 0);
        next(failed, MainActivity.class);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void guidePagesWithTheDotsFollowing() {
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guid_page);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
        // There are three guide pages, each with a dot at the same index.
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                // Every dot except the current page's is enabled, so the disabled state marks the
                // current page.
                assertEquals(i != page, dots.getChildAt(i).isEnabled());
            }
            int current = dotColour(dots.getChildAt(page));
            // The current dot's colour must differ from the primary colour and from the next
            // dot's, wrapping from page 2 back to dot 0.
            assertNotEquals(guide.getColor(R.color.colorPrimary), current);
            assertNotEquals(dotColour(dots.getChildAt((page + 1) % 3)), current);
        }
    }

    private static int dotColour(View dot) {
        // getCurrent() picks the drawable for the dot's present state. That drawable must be a
        // GradientDrawable, whose fill colour is read.
        return ((GradientDrawable) ((ImageView) dot).getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
