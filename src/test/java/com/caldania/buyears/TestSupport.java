package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.util.HttpHelper;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** For work that ends on a background thread and posts back to the main looper. */
final class TestSupport {

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /** The screen's list once it holds count rows, laid out so its rows can be tapped. */
    static RecyclerView rows(Activity screen, int id, int count) {
        return rows((RecyclerView) screen.findViewById(id), count);
    }

    static RecyclerView rows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The row at position once the list holds count rows. */
    static View row(RecyclerView list, int count, int position) {
        return rows(list, count).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen an app intent names, started with that intent. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ThreadPoolExecutor pool() {
        return (ThreadPoolExecutor) client().getThreadPool();
    }

    /** Waits until every request the app has sent is answered and its answer handled. */
    static void waitForAnswers() {
        ThreadPoolExecutor pool = pool();
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The client the app sends every request with. */
    static AsyncHttpClient client() {
        try {
            Field client = HttpHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            return (AsyncHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs action, which sends one request, and waits until that request is answered and its answer handled. */
    static void answered(Runnable action) {
        waitForAnswers();
        long done = pool().getCompletedTaskCount();
        action.run();
        waitFor(() -> pool().getCompletedTaskCount() > done);
        waitForAnswers();
    }

    /** Runs action, which sends one request, while the server can't be reached, and waits for its failure. */
    static void whileUnreachable(Runnable action) {
        String baseUrl = ApiUrls.baseUrl;
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        try {
            answered(action);
        } finally {
            ApiUrls.baseUrl = baseUrl;
        }
    }

    /** Loads more once while the server can't be reached, then once more: the list then holds count rows. */
    static void loadMoreAfterAFailure(BGARefreshLayout.BGARefreshLayoutDelegate screen, RecyclerView list, int count) {
        whileUnreachable(() -> screen.onBGARefreshLayoutBeginLoadingMore(null));
        answered(() -> screen.onBGARefreshLayoutBeginLoadingMore(null));
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** The progress dialogs shown so far; with onScreen, those still showing. */
    static long progressDialogs(boolean onScreen) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog && (!onScreen || d.isShowing())).count();
    }

    /** Runs the action while the server keeps its answers back, until count more progress dialogs are shown; then waits for the answers. */
    static void beforeAnswers(int count, Runnable action) {
        long shown = progressDialogs(false);
        ShopServer.whileHeld(() -> {
            action.run();
            waitFor(() -> progressDialogs(false) == shown + count);
        });
        waitForAnswers();
    }
}
