package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldania.buyears.activity.BusinessStoryActivity;
import com.caldania.buyears.activity.BusinessStoryDetailsActivity;
import com.caldania.buyears.activity.BusinessStoryTextDetailsActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        logIn(1);
    }

    private static void logIn(int memberId) {
        User user = new User();
        user.setMember_id(memberId);
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), user);
        Application.sUserObject = AccountInfo.loadAccount(RuntimeEnvironment.getApplication());
        Application.getLoginUserId();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BusinessStoryActivity shopStories(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessStoryActivity.class)
                .putExtra(BusinessStoryActivity.EXTRA_SHOP_ID, shopId).putExtra(BusinessStoryActivity.EXTRA_SHOP_TYPE, 1);
        return open(BusinessStoryActivity.class, intent);
    }

    /** The rows a tab of a shop's stories shows once its list has come. */
    private static RecyclerView tab(BusinessStoryActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        RecyclerView list = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(index)
                .getView().findViewById(R.id.recycle);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.stroe_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void shopStoriesOpenTheirPagesLikeAndEnterTheShop() {
        BusinessStoryActivity stories = shopStories("1");
        RecyclerView texts = tab(stories, 0);
        texts.getChildAt(0).performClick();
        BusinessStoryTextDetailsActivity text = open(BusinessStoryTextDetailsActivity.class,
                shadowOf(stories).getNextStartedActivity());
        assertTrue(shadowOf((android.webkit.WebView) text.findViewById(R.id.simple_webview)).getLastLoadedUrl()
                .contains("chi-seller-story/get-story-detail"));
        text.findViewById(R.id.zanshu).performClick();
        TestSupport.waitFor(() -> text(text, R.id.zanshu).equals("3"));

        tab(stories, 1).getChildAt(0).performClick();
        BusinessStoryDetailsActivity video = open(BusinessStoryDetailsActivity.class,
                shadowOf(stories).getNextStartedActivity());
        TestSupport.waitFor(() -> text(video, R.id.liulanshu).equals("31"));
        assertEquals("果香园", text(video, R.id.story_auther));
        video.findViewById(R.id.story_bofang).performClick();
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("/uploads/story/clip304.mp4"));
        video.findViewById(R.id.nav_right_text_button).performClick();
        assertEquals("1", shadowOf(video).getNextStartedActivity().getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }
}
