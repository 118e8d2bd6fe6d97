/*
 * Covers the message centre and related chat screens. Seller chats arrive through the chat client,
 * and their unread count shows on MainActivity's message entry. Chats can also be started from a
 * shop page. The system-message tab is tested against ShopServer for paging, reading, deleting and
 * failures. fromSeller injects a seller's message as a received text message with a shop_id
 * attribute, which the chat title bar uses to open that shop. Each test starts from a reset server
 * with the seed member logged in, and screens hand off through the intents Robolectric records,
 * read back by next.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.MessageListActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.activity.SystemMessageDetailsActivity;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.chat.ChatFragment;
import com.caldania.buyears.messages.SystemMessageFragment;
import com.caldania.buyears.util.IntentHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Kept for the checks on the name and avatar attached to a sent message.
     */
    private User user;

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        user = Members.logIn();
        EMClient.getInstance().login("member_" + user.getMember_id(), user.getMember_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * seller is the chat user name of the sender and becomes the conversation id; shopId travels
     * as the shop_id attribute that chat screens read to open the seller's shop.
     */
    static void fromSeller(String seller, String shopId, String text) {
        EMMessage m = EMMessage.createTxtReceiveMessage(text, seller);
        m.setAttribute("shop_id", shopId);
        // receiveMessage hands the message to the chat manager as if it had arrived, so
        // conversations and unread counts update.
        EMClient.getInstance().chatManager().receiveMessage(m);
    }

    /**
     * Pops the activity's next started intent and fails unless it targets screen, returning it so
     * a test can build that screen from it.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the entry in MainActivity's row that starts with title. */
    private static String entry(Activity main, String title) {
        // Entries show their title plus " (n)" while n messages are unread, so matching is by
        // prefix; null is returned when no entry starts with title.
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            String text = ((TextView) entries.getChildAt(i)).getText().toString();
            if (text.startsWith(title)) {
                return text;
            }
        }
        return null;
    }

    private static RecyclerView systemMessages(Activity centre, int count) {
        // Waits until the system-message list holds count rows before returning it.
        return TestSupport.rows(centre, R.id.recycle, count);
    }

    private static SystemMessageFragment systemMessagesTab(Activity centre) {
        // Tab 1 of the centre's pager is the system-message fragment; tab 0 holds the chats.
        return (SystemMessageFragment) ((TabPagerAdapter) ((ViewPager) centre.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
    }

    private static String serverMessages() {
        // The first 50 messages cover every seeded one, so a deleted message is absent from this
        // text only if the server removed it.
        return new String(Members.fetch(ApiUrls.messagesUrl(1, 50)), StandardCharsets.UTF_8);
    }

    @Test
    public void messageCentreListsChatsAndSystemMessages() {
        // Sent before the centre is built, so the conversation list already holds this one
        // conversation when it loads.
        fromSeller("seller_103", "3", "新茶到了");
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView chats = (ListView) centre.findViewById(R.id.ease_conversation_list);
        assertEquals(1, chats.getAdapter().getCount());
        // getView builds the row straight from the adapter, so the last message text can be read
        // without layout.
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("新茶到了", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        chats.performItemClick(row, 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next(centre, ChatActivity.class)).setup().get();
        ListView conversation = (ListView) chat.findViewById(R.id.ease_message_list);
        assertEquals("新茶到了", ((EMMessage) conversation.getAdapter().getItem(0)).getText());
        ((ViewGroup) chat.findViewById(R.id.ease_title_bar)).getChildAt(1).performClick();
        assertEquals("3", next(chat, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));

        // Switches the centre to its system-message list, whose first page holds 10 rows.
        centre.findViewById(R.id.ll_message_customer).performClick();
        RecyclerView list = systemMessages(centre, 10);
        assertEquals("系统通知1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).performClick();
        Intent details = next(centre, SystemMessageDetailsActivity.class);
        // Row 1 is the second message, so its id extra is "2".
        assertEquals("2", details.getStringExtra(SystemMessageDetailsActivity.MESSAGE_ID_EXTRA));
        SystemMessageDetailsActivity detail = Robolectric.buildActivity(SystemMessageDetailsActivity.class, details).setup().get();
        // The detail screen loads the message from the server, so the title is polled until it
        // arrives.
        TestSupport.waitFor(() -> text(detail, R.id.title).equals("系统通知2"));
        // The content is shown with two leading tab characters.
        assertEquals("\t\t您好，这是第2条系统消息。", text(detail, R.id.content));
    }

    @Test
    public void sellersMessagesCountOnTheMessageCentreEntryUntilRead() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        fromSeller("seller_103", "3", "在吗");
        fromSeller("seller_104", "4", "新品上架");
        fromSeller("seller_104", "4", "今日特价");
        shadowOf(Looper.getMainLooper()).idle();
        String title = main.getString(R.string.action_message_centern);
        // Three messages from two sellers give a count of 3 on the entry.
        assertEquals(title + " (3)", entry(main, title));
        // Row 0 is the conversation holding two unread messages, so reading it leaves 1, and
        // reading row 1 leaves none and drops the suffix.
        String[] after = {title + " (1)", title};
        for (int row = 0; row < 2; row++) {
            // Pausing before opening the centre and resuming after the chat is set up lets the
            // main screen refresh its count on resume.
            controller.pause();
            MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
            ((ListView) centre.findViewById(R.id.ease_conversation_list)).performItemClick(null, row, 0);
            // Building the chat screen is what marks that conversation read.
            Robolectric.buildActivity(ChatActivity.class, next(centre, ChatActivity.class)).setup();
            controller.resume();
            assertEquals(after[row], entry(main, title));
        }
    }

    @Test
    public void chatWithTheSellerFromTheShopPage() {
        ShopsDetailsActivity shop = Robolectric.buildActivity(ShopsDetailsActivity.class,
                new Intent().putExtra(ShopsDetailsActivity.SHOP_ID_EXTRA, "3")).setup().get();
        // The shop page loads from the server, so the name is polled before the contact button is
        // used.
        TestSupport.waitFor(() -> text(shop, R.id.shop_name).equals("一叶茶坊"));
        shop.findViewById(R.id.contact_manager).performClick();
        Intent toSeller = next(shop, ChatActivity.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, toSeller).setup();
        ChatActivity chat = controller.get();
        ViewGroup titleBar = (ViewGroup) chat.findViewById(R.id.ease_title_bar);
        // The chat title is the shop's name, passed in through the intent.
        assertEquals("一叶茶坊", ((TextView) titleBar.getChildAt(0)).getText().toString());
        ((TextView) chat.findViewById(R.id.ease_edit_message)).setText("有龙井吗");
        chat.findViewById(R.id.ease_btn_send).performClick();
        fromSeller("seller_103", "3", "有的");
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.ease_message_list);
        // Two messages: the one sent and the seller's reply.
        assertEquals(2, list.getAdapter().getCount());
        // get(0) is the first message in the conversation, which is the one sent before the reply.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("seller_103").getAllMessages().get(0);
        assertEquals("有龙井吗", sent.getText());
        // Sent messages carry the member's user name and full avatar URL as attributes, the avatar
        // being memberAvatarUrl followed by the stored picture name.
        assertEquals(user.getMember_username(), sent.getStringAttribute("username", null));
        assertEquals(ApiUrls.memberAvatarUrl + user.getMember_headpic(), sent.getStringAttribute("headImageUrl", null));
        titleBar.getChildAt(1).performClick();
        assertEquals("3", next(chat, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));

        // the same seller's chat, handed in again (as from a notification), stays; another seller's replaces it
        controller.newIntent(toSeller);
        // Handing in the same seller's intent leaves the open chat screen in place.
        assertFalse(chat.isFinishing());
        controller.newIntent(new Intent(chat, ChatActivity.class).putExtra(IntentHelper.EXTRA_ENTITY,
                new ChatAfferentEntity(1, "104", "", "4", "", null, null)));
        // A different seller finishes this chat screen and starts a new one carrying the new
        // entity, whose user id is "104".
        assertTrue(chat.isFinishing());
        assertEquals("104", ((ChatAfferentEntity) next(chat, ChatActivity.class).getSerializableExtra(IntentHelper.EXTRA_ENTITY)).getUserId());
    }

    @Test
    public void aChatOpenedWithoutItsSellerOnlySaysSo() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment chat = new ChatFragment();
        // An empty argument bundle gives the fragment no seller, so all it does is show the error
        // toast.
        chat.setArguments(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        assertEquals(host.getString(R.string.prompt_system_error_or), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReadDetailClearsItsUnreadMark() {
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity centre = controller.get();
        RecyclerView list = systemMessages(centre, 10);
        // Loading a second page first shows the unread mark survives until the detail is opened.
        systemMessagesTab(centre).onBGARefreshLayoutBeginLoadingMore(null);
        list = systemMessages(centre, 12);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_message).getVisibility());
        list.getChildAt(0).performClick();
        SystemMessageDetailsActivity detail = Robolectric.buildActivity(SystemMessageDetailsActivity.class,
                next(centre, SystemMessageDetailsActivity.class)).setup().get();
        TestSupport.waitFor(() -> text(detail, R.id.title).equals("系统通知1"));
        // Returning to the centre reloads page one, so the list drops back to 10 rows.
        controller.pause().resume();
        // Only the opened message loses its mark; the next row stays unread.
        TestSupport.waitFor(() -> systemMessages(centre, 10).getChildAt(0).findViewById(R.id.is_message).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, systemMessages(centre, 10).getChildAt(1).findViewById(R.id.is_message).getVisibility());
    }

    @Test
    public void systemMessagesResumedWhileLoadingCloseTheirSpinner() {
        // The centre is paused and resumed before the two requests it causes are answered, so two
        // loads overlap.
        TestSupport.beforeAnswers(2, () -> Robolectric.buildActivity(MessageListActivity.class).setup().pause().resume());
        assertEquals(0, TestSupport.progressDialogs(true));
    }

    @Test
    public void aDeletedSystemMessageLeavesTheList() {
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // A long click asks for confirmation before deleting.
        systemMessages(centre, 10).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        RecyclerView list = systemMessages(centre, 9);
        assertEquals("系统通知2", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The trailing quote ends the match at the end of the title, so titles such as 系统通知10 that
        // begin the same way don't count.
        assertFalse(serverMessages().contains("系统通知1\""));
    }

    @Test
    public void systemMessagesAskForAFailedPageAgain() {
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // Page one holds 10 rows; the failed next page must load on a second request, bringing the
        // list to 12.
        TestSupport.loadMoreAfterAFailure(systemMessagesTab(centre), systemMessages(centre, 10), 12);
    }

    @Test
    public void aFailedDeleteClosesItsProgressDialog() {
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        systemMessages(centre, 10).getChildAt(0).performLongClick();
        // The delete is confirmed while the server can't be reached, so the request fails.
        TestSupport.whileUnreachable(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick());
        // Even on failure the progress dialog is closed, and the list keeps all 10 rows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, systemMessages(centre, 10).getAdapter().getItemCount());
    }
}
