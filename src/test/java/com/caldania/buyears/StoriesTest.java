/*
 * Exercises the platform, brand and shop story lists and their detail screens against reset stub
 * server data, with member 1 stored as the current member. Lists load asynchronously, so rows
 * waits for enough items and then lays the RecyclerView out at a fixed size, giving it child views
 * to click. fromList builds a list screen, clicks a row and opens the detail screen it started
 * through TestSupport.open. Detail screens are checked for title, view count and web route. Like
 * counts are checked after clicking, after reopening and across members, which shows the counts
 * are kept on the server.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.activity.BrandShopActivity;
import com.caldania.buyears.activity.BusinessStoryActivity;
import com.caldania.buyears.activity.BusinessStoryDetailsActivity;
import com.caldania.buyears.activity.BusinessStoryTextDetailsActivity;
import com.caldania.buyears.activity.PlatformStoryActivity;
import com.caldania.buyears.activity.PlatformStoryDetailsActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.activity.WanWanStoryDetailsActivity;
import com.caldania.buyears.adapter.TabPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        // Member 1 is stored as the current member; likeTogglesPerMember switches to member 2 the
        // same way.
        Members.store(1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BusinessStoryActivity shopStories(String shopId) {
        // The shop screen needs the shop id extra. Its story button starts the story list, which
        // is then opened from that started intent.
        ShopsDetailsActivity shop = Robolectric.buildActivity(ShopsDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ShopsDetailsActivity.class).putExtra(ShopsDetailsActivity.SHOP_ID_EXTRA, shopId)).setup().get();
        shop.findViewById(R.id.shop_story).performClick();
        return TestSupport.open(BusinessStoryActivity.class, shadowOf(shop).getNextStartedActivity());
    }

    private static RecyclerView tab(BusinessStoryActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Each ViewPager tab is a fragment from the TabPagerAdapter whose view holds its own list.
        // At least one row is awaited before the list is returned.
        return rows((RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycle), 1);
    }

    /** The list once it holds at least the given number of rows, laid out. */
    private static RecyclerView rows(RecyclerView list, int atLeast) {
        // Waits on the adapter's item count, not the child count, since children exist only after
        // layout.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() >= atLeast);
        // An exact 1000 by 5000 measure and layout makes the list create children for the rows
        // that fit, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads each row's title from R.id.stroe_title, in on-screen order.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.stroe_title)).getText().toString());
        }
        return titles;
    }

    private static <T extends Activity> T fromList(Class<? extends Activity> listScreen, int row, Class<T> story) {
        Activity list = Robolectric.buildActivity(listScreen).setup().get();
        // row + 1 items are awaited so that the row at that index exists; for example, row 2 waits
        // for three items.
        rows((RecyclerView) list.findViewById(R.id.recycle), row + 1).getChildAt(row).performClick();
        return TestSupport.open(story, shadowOf(list).getNextStartedActivity());
    }

    private static void assertPage(Activity story, String title, String views, String route) {
        assertEquals(title, text(story, R.id.center_title));
        assertEquals(views, text(story, R.id.liulanshu));
        // The loaded URL only has to contain the route, so the host and query may vary.
        assertTrue(shadowOf((WebView) story.findViewById(R.id.simple_webview)).getLastLoadedUrl().contains(route));
    }

    private static void like(Activity activity, int button, int count, String expected) {
        activity.findViewById(button).performClick();
        // The like needs a server round trip, so the test waits for the count text to reach the
        // expected value.
        TestSupport.waitFor(() -> text(activity, count).equals(expected));
    }

    @Test
    public void platformStoriesPageMoreOpenLikeAndShare() {
        PlatformStoryActivity stories = Robolectric.buildActivity(PlatformStoryActivity.class).setup().get();
        // The first page holds 10 stories. Loading more must bring the list to 12, and then the
        // second row is opened.
        RecyclerView list = rows((RecyclerView) stories.findViewById(R.id.recycle), 10);
        stories.onBGARefreshLayoutBeginLoadingMore(null);
        rows(list, 12).getChildAt(1).performClick();
        PlatformStoryDetailsActivity story = TestSupport.open(PlatformStoryDetailsActivity.class, shadowOf(stories).getNextStartedActivity());
        // The second story opens with its title, a view count of 25 and the public story web
        // route.
        assertPage(story, "夏夜市集", "25", "chi-public-story/get-web-detail");
        like(story, R.id.zanshu, R.id.zanshu, "5");
        // The same story opened from a fresh list shows 5, so the like was kept on the server.
        assertEquals("5", text(fromList(PlatformStoryActivity.class, 1, PlatformStoryDetailsActivity.class), R.id.zanshu));

        story.findViewById(R.id.zhuanfa).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first share item and idling the looper gives a toast with the string form
        // of SHARE_MEDIA.SINA.
        shadowOf(share).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHARE_MEDIA.SINA + "", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformStoriesAskForAFailedPageAgain() {
        PlatformStoryActivity stories = Robolectric.buildActivity(PlatformStoryActivity.class).setup().get();
        // After a failed request, loading more must ask for the same page again, bringing the list
        // from 10 to 12 rows.
        TestSupport.loadMoreAfterAFailure(stories, rows((RecyclerView) stories.findViewById(R.id.recycle), 10), 12);
    }

    @Test
    public void brandStoriesOpenLikeShareAndEnterTheirShop() {
        WanWanStoryDetailsActivity story = fromList(BrandShopActivity.class, 0, WanWanStoryDetailsActivity.class);
        assertPage(story, "果香园的坚持", "40", "chi-bend-story/bend-story");
        // Brand stories are liked through R.id.dianzan_lin, while the count is shown in
        // R.id.zanshu.
        like(story, R.id.dianzan_lin, R.id.zanshu, "6");
        WanWanStoryDetailsActivity reopened = fromList(BrandShopActivity.class, 0, WanWanStoryDetailsActivity.class);
        assertEquals("6", text(reopened, R.id.zanshu));
        // A liked story, reopened, shows the dianzan drawable in its like image.
        assertEquals(R.drawable.dianzan, shadowOf(((ImageView) reopened.findViewById(R.id.zanshu_img)).getDrawable()).getCreatedFromResId());
        story.findViewById(R.id.zhuanfa).performClick();
        // The share dialog takes the story title as its title.
        assertEquals("果香园的坚持", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        story.findViewById(R.id.nav_right_text_button).performClick();
        // The right navigation button opens the story's shop, id 1, while the third brand story
        // hides that button.
        assertEquals("1", shadowOf(story).getNextStartedActivity().getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
        assertEquals(View.GONE, fromList(BrandShopActivity.class, 2, WanWanStoryDetailsActivity.class).findViewById(R.id.nav_right_text_button).getVisibility());
    }

    @Test
    public void brandStoriesAskForAFailedPageAgain() {
        BrandShopActivity stories = Robolectric.buildActivity(BrandShopActivity.class).setup().get();
        // After the retry, brand stories grow from 10 rows to 11.
        TestSupport.loadMoreAfterAFailure(stories, rows((RecyclerView) stories.findViewById(R.id.recycle), 10), 11);
    }

    @Test
    public void aBrandStoryOpenedWithoutItsStoryIsNotLiked() {
        // Built with no intent extras, the screen has no story, so a like shows the system-error
        // prompt.
        WanWanStoryDetailsActivity story = Robolectric.buildActivity(WanWanStoryDetailsActivity.class).setup().get();
        story.findViewById(R.id.dianzan_lin).performClick();
        assertEquals(story.getString(R.string.prompt_system_error_or), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesPerMember() {
        PlatformStoryDetailsActivity story = fromList(PlatformStoryActivity.class, 2, PlatformStoryDetailsActivity.class);
        // The third story starts at 0 likes. Member 1's clicks toggle it between 1 and 0, and
        // member 2 then sees member 1's like and adds their own, making 2.
        assertEquals("0", text(story, R.id.zanshu));
        like(story, R.id.zanshu, R.id.zanshu, "1");
        like(story, R.id.zanshu, R.id.zanshu, "0");
        like(story, R.id.zanshu, R.id.zanshu, "1");
        Members.store(2);
        PlatformStoryDetailsActivity other = fromList(PlatformStoryActivity.class, 2, PlatformStoryDetailsActivity.class);
        assertEquals("1", text(other, R.id.zanshu));
        like(other, R.id.zanshu, R.id.zanshu, "2");
    }

    @Test
    public void shopStoriesOpenTheirPagesLikeAndEnterTheShop() {
        // Shop 1's first tab holds text stories, opened as a web page on the seller story route;
        // liking one raises its count to 3.
        BusinessStoryActivity stories = shopStories("1");
        RecyclerView texts = tab(stories, 0);
        texts.getChildAt(0).performClick();
        BusinessStoryTextDetailsActivity text = TestSupport.open(BusinessStoryTextDetailsActivity.class,
                shadowOf(stories).getNextStartedActivity());
        assertTrue(shadowOf((WebView) text.findViewById(R.id.simple_webview)).getLastLoadedUrl()
                .contains("chi-seller-story/get-story-detail"));
        like(text, R.id.zanshu, R.id.zanshu, "3");

        tab(stories, 1).getChildAt(0).performClick();
        // The second tab holds video stories. Opening the same intent twice raises the view count
        // from 31 to 32, while the like count of 5 is kept.
        Intent videoStory = shadowOf(stories).getNextStartedActivity();
        BusinessStoryDetailsActivity video = TestSupport.open(BusinessStoryDetailsActivity.class, videoStory);
        TestSupport.waitFor(() -> text(video, R.id.liulanshu).equals("31"));
        assertEquals("果香园", text(video, R.id.story_auther));
        like(video, R.id.zan_btn, R.id.zanshu, "5");
        BusinessStoryDetailsActivity again = TestSupport.open(BusinessStoryDetailsActivity.class, videoStory);
        TestSupport.waitFor(() -> text(again, R.id.liulanshu).equals("32"));
        assertEquals("5", text(again, R.id.zanshu));
        video.findViewById(R.id.story_bofang).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), play.getComponent().getClassName());
        // Playing opens the clip's URL in the web-view screen.
        assertTrue(play.getStringExtra("url").endsWith("/uploads/story/clip304.mp4"));
        video.findViewById(R.id.nav_right_text_button).performClick();
        assertEquals("1", shadowOf(video).getNextStartedActivity().getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void aShopsListHoldsOnlyThatShopsStoriesOfThatType() {
        BusinessStoryActivity stories = shopStories("2");
        // Shop 2's text tab holds only its two text stories, and its video tab only its one video
        // story.
        assertEquals(Arrays.asList("烘焙课堂", "新年蛋糕"), titles(tab(stories, 0)));
        assertEquals(Arrays.asList("裱花视频"), titles(tab(stories, 1)));
    }
}
