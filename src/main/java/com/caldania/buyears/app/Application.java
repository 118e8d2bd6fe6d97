/*
 * Sets up process-wide services when the app starts and holds the state other classes read
 * statically: the current user, the user id, the city and a list of activities. onCreate runs in a
 * fixed order: image loader, instance, stored user, app folder, share platform keys, chat helper,
 * user id and map SDK. The chat helper reads sUserObject through getInstance, so both must be set
 * before it starts. exit finishes each tracked activity and then ends the process.
 */
package com.caldania.buyears.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.util.FileUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:application类
 *
 */

public class Application extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns it.
     */
    private static Application mInstance = null; // 上下文
    /**
     * Filled by addActivity and walked by exit.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    public static User sUserObject; // 用户对象
    public static int userId = 0; // 用户id
    public static String cityStr = "全国"; // 城市
    public static String TAG = "Applications";
    public static Boolean isFrist = true;

    @Override public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext()); // 初始化图片加载器
        // Assigned before the chat helper starts, so the helper's getInstance call gets this
        // object rather than building a new one.
        mInstance = this; // 获取上下文对象
        // loadAccount never returns null, so after this sUserObject holds either the stored user
        // or a blank User.
        sUserObject = AccountInfo.loadAccount(this); // 获取用户对象

        FileUtil.createDir(FileUtil.getSdCardPath() + ApiUrls.appPath);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");

        Config.DEBUG = true;
        UMShareAPI.get(this);

        // The chat helper keeps a reference to sUserObject, which must already be loaded here.
        this.initHuanXin();
        // Called for its side effect of filling the static userId; the return value is not used.
        getLoginUserId();
        SDKInitializer.initialize(getApplicationContext());
        if (!"generic".equalsIgnoreCase(Build.BRAND)) {
            SDKInitializer.initialize(getApplicationContext());
        }
    }

    private void initHuanXin() {
        EatEaseUIHelper.getInstance().init(getApplicationContext());
    }

    /**
     * Secondary dex files are installed here, before onCreate, so classes in them can be loaded
     * once initialization starts.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //分包
        MultiDex.install(this);
    }

    /**
     * Description:获取用户id
     *
     */
    public static int getLoginUserId() {
        // Copies the member id of the loaded user into the static userId and returns it; with no
        // user object it returns 0 and leaves userId untouched.
        if (sUserObject != null) {
            userId = sUserObject.getMember_id();
            return userId;
        }
        return 0;
    }

    /**
     * Returns the instance recorded in onCreate; if called before that, it constructs and caches a
     * plain new Application object instead.
     */
    public static Application getInstance() {
        if (mInstance == null) {
            mInstance = new Application();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every tracked activity not already finishing, then ends the process with status 0.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    /**
     * Image cache lives under the SD-card path; loader threads run at NORM_PRIORITY - 2, that is 5
     * - 2 = 3. LIFO order loads the most recently requested images first, with 4 threads and
     * MD5-named files in a disk cache with no size limit.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, FileUtil.getSdCardPath() + "cache/imageloader");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir)).writeDebugLogs()
                .threadPoolSize(4)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
