/*
 * Keeps the logged-in user as a Java-serialized User object in a private file under the app's
 * internal files directory. Whether someone is logged in is judged only by whether that file
 * exists. Saving replaces the file, loading falls back to a blank User, and logging out deletes
 * every plain file in the directory.
 */
package com.caldania.buyears.app;

import android.content.Context;

import com.caldania.buyears.bean.User;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用户账户信息
 */
public class AccountInfo {

    public static String RedBagID = "";// 领取红包ID

    /**
     * Page size of 10 rows for paged lists.
     */
    public final static int ROW = 10;// 默认分页显示数量
    private final static String ACCOUNT = "CALDANIA_BUYEARS";// 保存登陆账户信息

    /**
     * 加载本地用户账户信息
     * @param context
     * @return
     */
    public static User loadAccount(Context context) {
        User account = null;
        File file = new File(context.getFilesDir(), ACCOUNT);
        if (file.exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(
                        context.openFileInput(ACCOUNT));
                // Any failure while opening, reading or casting is printed, and account stays
                // null.
                account = (User) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never returns null: a missing or unreadable file gives a new, empty User.
        if (account == null) {
            account = new User();
        }
        return account;
    }

    /**
     * 判断用户是否登录
     *
     */
    public static boolean isLogin(Context context) {
        File file = new File(context.getFilesDir(), ACCOUNT);
        // Only existence is checked, so a file that loadAccount cannot read still counts as logged
        // in.
        return file.exists() ? true : false;
    }

    /**
     * 保存或更新用户账户信息
     * @param context
     * @param user
     */
    public static void saveAccount(Context context, User user) {
        // Without a context or files directory the save is silently skipped.
        if (context == null || context.getFilesDir() == null)
            return;
        File file = new File(context.getFilesDir(), ACCOUNT);
        if (file.exists())
            file.delete();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(
                    context.openFileOutput(ACCOUNT, Context.MODE_PRIVATE));
            oos.writeObject(user);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出操作
     * @param context
     */
    public static void loginOut(Context context) {
        if (context == null || context.getFilesDir() == null)
            return;
        File files = context.getFilesDir();
        // Deletes every non-directory file in the files directory, not only the account file;
        // subdirectories and their contents stay.
        for (String fileName : files.list()) {
            File file = new File(files, fileName);
            if (file.exists() && !file.isDirectory())
                file.delete();
        }
    }
}
