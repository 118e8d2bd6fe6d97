package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Stands in for EaseUI's EaseUI: holds the app's user profile and settings providers and the
 * new-message notifier, and tracks whether one of the app's screens is in the foreground.
 */
public class EaseUI {

    private static EaseUI instance;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private Context appContext;
    private EaseNotifier notifier;
    private int startedActivities;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the chat client afresh for each new application (a new app process). */
    public synchronized boolean init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext();
        if (appContext != this.appContext) {
            this.appContext = appContext;
            EMClient.getInstance().init(appContext, options);
            notifier = new EaseNotifier(appContext);
            // Left null, whereas EaseUI's init installs a default settings provider, so
            // EaseNotifier notifies for every message until the app sets one.
            settingsProvider = null;
            startedActivities = 0;
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override public void onActivityStopped(Activity activity) {
                    startedActivities--;
                }

                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override public void onActivityResumed(Activity activity) {
                }

                @Override public void onActivityPaused(Activity activity) {
                }

                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * Counts activities started minus stopped via lifecycle callbacks, whereas EaseUI counts the
     * activities the app pushes itself.
     */
    public boolean hasForegroundActivies() {
        return startedActivities > 0;
    }
}
