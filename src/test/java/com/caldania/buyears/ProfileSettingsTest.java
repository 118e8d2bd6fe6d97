/*
 * Drives the profile, avatar, settings, message-switch, about and agreement screens under
 * Robolectric against the stub shop server. It checks both what the screens show and what the
 * server or the local account ends up holding. Each test starts from reset server data, with
 * camera and storage permissions granted and external storage mounted, and most log a member in
 * before opening a screen. Small helpers open an activity through its whole lifecycle, read a
 * TextView, take the next started intent, and drive picker or confirmation dialogs, so each test
 * reads as a row of clicks followed by assertions. MessageEvents posted on the default EventBus
 * are collected into a list while this instance is registered.
 */
package com.caldania.buyears;

import static com.caldania.buyears.Members.PHONE;
import static com.caldania.buyears.Members.click;
import static com.caldania.buyears.Members.fetch;
import static com.caldania.buyears.Members.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldania.buyears.activity.LoginActivity;
import com.caldania.buyears.activity.MyInformationActivity;
import com.caldania.buyears.activity.RegisterActivity;
import com.caldania.buyears.activity.SetActivity;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.activity.setting.AboutMineActivity;
import com.caldania.buyears.activity.setting.HelpCenterActivity;
import com.caldania.buyears.activity.setting.MessageSetActivity;
import com.caldania.buyears.activity.setting.ModityPasswordActivity;
import com.caldania.buyears.activity.setting.ModityPhoneActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.FileUtil;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.PreferenceUtil;
import com.hyphenate.chat.EMClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Messages of the MessageEvents received while this instance is registered on the default
     * EventBus. JUnit makes a new instance for each test, so the list starts empty every time, and
     * only logOutForgetsTheMember registers.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The server is started before it is reset, so the reset acts on a running server and
        // every test here begins from the same starting data.
        ShopServer.startForTests();
        ShopServer.reset();
        // Granting these three up front lets the camera and album flows go on without a permission
        // prompt. The permission test denies them one at a time to bring the prompt back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted external storage is set so that code checking the storage state sees it as
        // usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Records each message so that the sign-out test can look for the notice the sign-out posts.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, post-create, resume and visible. Views are therefore
        // inflated, and any loading begun in onCreate or onResume has started, before the test
        // touches the screen.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity screen) {
        // Pops the next intent the screen started. Two calls in a row return successive intents,
        // and null once none are left.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Sets the latest picker dialog's wheels to the given positions and confirms. */
    private static void pick(int... positions) {
        // Only the most recently shown AlertDialog is used, so pick must follow right after the
        // click that opens the picker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered in depth-first view order, and positions[i] goes to the i-th wheel
        // found. For example, pick(1, 0, 1) sets the first three wheels of the address picker.
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < positions.length; i++) {
            // A position beyond the wheels found throws IndexOutOfBoundsException before the
            // dialog is confirmed.
            wheels.get(i).setValue(positions[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, so the choice is on
        // screen before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks every ViewGroup child recursively and ignores any view that is neither a NumberPicker
     * nor a group.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Confirms the latest two-button pop dialog. */
    private static void confirm() {
        // The pop dialog's own R.id.tv_ok view is clicked directly, found through the latest shown
        // Dialog rather than through AlertDialog buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void profileChangesReachTheServerAndTheMember() {
        Members.logIn();
        MyInformationActivity screen = open(MyInformationActivity.class);
        // The phone field is filled from the logged-in member, so it must match the number Members
        // logs in with.
        assertEquals(PHONE, text(screen, R.id.ed_phone));
        type(screen, R.id.ed_username, "小明同学");
        click(screen, R.id.rel_sex);
        // Sets the single sex wheel to value 1. The assertions below expect this to save the sex
        // value checked through getMember_sex.
        pick(1);
        click(screen, R.id.rel_mybrith);
        // Year, month and day wheels. These values must produce the birthday 1990-05-10 asserted
        // below, so they have to change if the picker's ranges change.
        pick(40, 4, 9);
        click(screen, R.id.rel_myhome);
        // Province, city and district wheels. The saved address asserted below is the three names
        // joined with no separator.
        pick(1, 0, 1);
        click(screen, R.id.btn_ok);
        // Saving is asynchronous, and the screen finishes only after the save. The test therefore
        // waits on isFinishing rather than checking at once.
        TestSupport.waitFor(screen::isFinishing);
        // Logging in again on the server reads back what was stored there, apart from anything
        // cached on the device.
        User kept = Members.serverLogin(PHONE, Members.PASSWORD);
        assertEquals("小明同学", kept.getMember_username());
        assertEquals("女", kept.getMember_sex());
        assertEquals("1990-05-10", kept.getBirthday_date());
        assertEquals("浙江省杭州市上城区", kept.getMember_address());
        // The locally stored account must carry the new name as well.
        assertEquals("小明同学", AccountInfo.loadAccount(screen).getMember_username());
        // A fresh screen shows the saved values, which proves they are read back rather than left
        // over in the old views.
        MyInformationActivity again = open(MyInformationActivity.class);
        assertEquals("小明同学", text(again, R.id.ed_username));
        assertEquals("女", text(again, R.id.my_sex));
        assertEquals("1990-05-10", text(again, R.id.my_brith));
        assertEquals("浙江省杭州市上城区", text(again, R.id.my_home));
    }

    /** Plays the crop app: the picture it is handed, cropped to the file the screen names, is handed back. */
    private static void crop(MyInformationActivity screen) throws IOException {
        // The crop request is the next intent started for a result. Its data is the picture to
        // crop, and EXTRA_OUTPUT names the file the screen expects the crop in.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copies the picture unchanged, so the uploaded bytes equal the original and
        // assertAvatarIs can compare them exactly. Files.copy fails if the output file already
        // exists.
        Files.copy(new File(ImageConfig.getImagePath(screen, crop.getData())).toPath(), new File(output.getPath()).toPath());
        // An empty result intent comes back, so the screen has to read the crop from the output
        // file it named.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    private static void assertAvatarIs(byte[] picture) {
        // This toast confirms the upload. Waiting on it keeps the reads below from running before
        // the upload completes.
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The head-picture name held in memory must match the stored account. Fetching that name
        // from the avatar URL on the server must return exactly the bytes that were picked.
        String kept = Application.sUserObject.getMember_headpic();
        assertEquals(kept, AccountInfo.loadAccount(RuntimeEnvironment.getApplication()).getMember_headpic());
        assertArrayEquals(picture, fetch(ApiUrls.memberAvatarUrl + kept));
    }

    @Test
    public void pictureTakenIsTheAvatarUploaded() throws IOException {
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the capture intent resolvable
        // through the shadow package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Members.logIn();
        MyInformationActivity screen = open(MyInformationActivity.class);
        click(screen, R.id.img_head);
        // Item 0 of the avatar chooser is the camera; item 1, used in the album test, is the
        // album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        byte[] picture = "picture taken".getBytes(StandardCharsets.UTF_8);
        // The capture intent's EXTRA_OUTPUT names where the camera should write. The test writes
        // the bytes there itself, creating the parent directories first, just as a camera app
        // would.
        File taken = new File(ImageConfig.getImagePath(screen, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        taken.getParentFile().mkdirs();
        Files.write(taken.toPath(), picture);
        // The result carries null data, so the screen must find the photo by the path it chose
        // itself.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        crop(screen);
        assertAvatarIs(picture);
    }

    @Test
    public void permissionsRefusedForGoodAreNotAskedForAgain() {
        // With camera access denied, choosing the camera item makes the screen request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Members.logIn();
        MyInformationActivity screen = open(MyInformationActivity.class);
        click(screen, R.id.img_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PermissionsRequest camera = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);
        // Feeds a denial back. The same request object staying last shows that no second request
        // was made after the refusal.
        screen.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(camera, shadowOf(screen).getLastRequestedPermission());

        // With storage reading denied, just opening the screen brings a storage request, with no
        // click needed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen = open(MyInformationActivity.class);
        PermissionsRequest storage = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, storage.requestedPermissions[0]);
        screen.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(storage, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPictureIsTheAvatarUploadedAfterTheCacheIsCleared() throws IOException {
        Members.logIn();
        // Clearing the cache first checks that the album and crop flow still works after the app's
        // cache is removed. The album picture is written only afterwards, so the clear cannot
        // touch it.
        click(open(SetActivity.class), R.id.set_clear_cache);
        confirm();
        MyInformationActivity screen = open(MyInformationActivity.class);
        File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real JPEG is needed because the screen decodes the avatar for display; its 48 by 32
        // size is checked at the end.
        Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] picture = jpeg.toByteArray();
        Files.write(chosen.toPath(), picture);
        click(screen, R.id.img_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album result carries a file URI in its data, as an ACTION_PICK result does.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        crop(screen);
        assertAvatarIs(picture);
        // The avatar view's drawable must be a BitmapDrawable of the picture's size, which shows
        // the view was set from the picture uploaded.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_head)).getDrawable()).getBitmap();
        assertEquals(48, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }

    @Test
    public void settingsOpenTheirScreens() {
        Members.logIn();
        SetActivity screen = open(SetActivity.class);
        // rows[i] is paired with opened[i], so both arrays must keep the same order and length.
        int[] rows = {R.id.set_helpcenter, R.id.set_modity_password, R.id.set_phone_modity, R.id.set_message_set,
                R.id.set_about_mine, R.id.set_terms_service};
        Class<?>[] opened = {HelpCenterActivity.class, ModityPasswordActivity.class, ModityPhoneActivity.class,
                MessageSetActivity.class, AboutMineActivity.class, SimpleWebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(screen, rows[i]);
            Intent intent = started(screen);
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // Each started screen is also built from its intent, which checks that it sets up
            // without throwing on the extras it was given.
            Robolectric.buildActivity(opened[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void loggedOutMemberCannotReachChangePassword() {
        // No member is logged in here, so the change-password row starts the login screen instead.
        SetActivity screen = open(SetActivity.class);
        click(screen, R.id.set_modity_password);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException {
        // The cache directory is the app path under the SD card path. A 1024 * 1024 byte file is
        // 1048576 / 1024 / 1024 = 1.0 in the size shown.
        File cache = new File(FileUtil.getSdCardPath() + ApiUrls.appPath);
        cache.mkdirs();
        File kept = new File(cache, "kept.jpg");
        Files.write(kept.toPath(), new byte[1024 * 1024]);
        SetActivity screen = open(SetActivity.class);
        // The size is shown in megabytes with one decimal.
        assertEquals("1.0", text(screen, R.id.cache_size));
        click(screen, R.id.set_clear_cache);
        confirm();
        // After confirming, the size reads 0.0 and the file itself is gone.
        assertEquals("0.0", text(screen, R.id.cache_size));
        assertFalse(kept.exists());
    }

    @Test
    @Config(qualifiers = "de")
    public void cacheSizeIsShownWhereTheDecimalSeparatorIsAComma() throws IOException {
        File cache = new File(FileUtil.getSdCardPath() + ApiUrls.appPath);
        cache.mkdirs();
        Files.write(new File(cache, "kept.jpg").toPath(), new byte[1536 * 1024]);
        assertEquals("1.5", text(open(SetActivity.class), R.id.cache_size));
    }

    @Test
    public void logOutForgetsTheMember() {
        Members.logIn();
        // Registered only around the sign-out, so the list records what the sign-out posts.
        // Unregistering before the assertions keeps later events out.
        EventBus.getDefault().register(this);
        SetActivity screen = open(SetActivity.class);
        click(screen, R.id.button_sigh_out);
        confirm();
        EventBus.getDefault().unregister(this);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(events.contains("sighOut"));
        // Signing out clears the stored account, the application's login id and the chat client's
        // current user. An id of 0 means no member.
        assertEquals(0, AccountInfo.loadAccount(screen).getMember_id());
        assertEquals(0, Application.getLoginUserId());
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    /** Whether a seller's message raises a notification once the screen has gone to the background. */
    private static boolean notifiesInTheBackground(ActivityController<MessageSetActivity> screen) {
        // The screen is paused and stopped before the message arrives, so the notification check
        // covers a message received while the app is in the background.
        screen.pause().stop();
        MessagesTest.fromSeller("seller_103", "3", "在吗");
        // Idling the main looper lets the message handling post its notification before the shadow
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        boolean notified = !shadowOf(notifications).getAllNotifications().isEmpty();
        // Cancelling everything empties the shadow's notification list, so the next call starts
        // again from none.
        notifications.cancelAll();
        return notified;
    }

    @Test
    public void newMessageSwitchIsKeptAndDecidesNotifications() {
        Members.logIn();
        ActivityController<MessageSetActivity> screen = Robolectric.buildActivity(MessageSetActivity.class).setup();
        ToggleButton newMessages = screen.get().findViewById(R.id.switch_new_message);
        // The switch starts out on.
        assertTrue(newMessages.isChecked());
        newMessages.setChecked(false);
        // Turning it off writes false to this preference file and key at once. Because true is
        // passed as the default, reading false proves the write took place.
        assertEquals(false, PreferenceUtil.getPreference(screen.get(), "ISTOEATBUYS_SHARE", "NEWMESSAGE", true));
        assertFalse(notifiesInTheBackground(screen));
        // A new screen reads the saved preference back, so its switch starts off.
        ActivityController<MessageSetActivity> reopened = Robolectric.buildActivity(MessageSetActivity.class).setup();
        newMessages = reopened.get().findViewById(R.id.switch_new_message);
        assertFalse(newMessages.isChecked());
        newMessages.setChecked(true);
        // Turning the switch back on brings notifications back.
        assertTrue(notifiesInTheBackground(reopened));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() throws Exception {
        AboutMineActivity screen = open(AboutMineActivity.class);
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        // The version line is the literal prefix, with two spaces, followed by the package's
        // versionName.
        assertEquals("version  " + version, text(screen, R.id.version));
        // Both rows open the same agreement page, built with an empty article argument.
        for (int row : new int[]{R.id.btn_compay, R.id.btn_server}) {
            click(screen, row);
            Intent page = started(screen);
            assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(ApiUrls.userAgreementUrl(""), page.getStringExtra("url"));
        }
    }

    @Test
    public void pageShowsTheAddressItIsGivenWithItsTitle() {
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.button_agreement);
        // The page is built from the intent the register screen started, so its title and URL come
        // from that intent's extras.
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, started(register)).setup().get();
        assertEquals("注册用户协议", text(page, R.id.center_title));
        assertEquals(ApiUrls.userAgreementUrl(""), shadowOf((WebView) page.findViewById(R.id.simple_webview)).getLastLoadedUrl());
        // a secure page loads no plain-HTTP scripts or frames
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.simple_webview)).getSettings().getMixedContentMode());
        // The empty article and the ids 5, 9 and 10 must each serve HTML in which a heading is
        // followed by a paragraph. The same three ids are the customer-service topics.
        for (String article : new String[]{"", "5", "9", "10"}) {
            assertTrue(new String(fetch(ApiUrls.userAgreementUrl(article)), StandardCharsets.UTF_8).contains("</h2><p>"));
        }
    }
}
