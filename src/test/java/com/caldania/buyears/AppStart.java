package com.caldania.buyears;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ShopServer;

/**
 * The README's start, not part of the test run: starts the server replacement, then the app in
 * Robolectric from its launcher activity, follows each screen it starts by itself until none is
 * started (a guide clip ends at once, as no media plays here), and writes a screenshot of each
 * screen it reaches to target/screens, printing their paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShopServer.startForTests();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> seen = new ArrayList<>();
        while (intent != null && !seen.contains(intent.getComponent().getClassName())) {
            Class<? extends Activity> screen = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            seen.add(screen.getName());
            run(activity, 20); // lets its requests answer
            shot(activity, screen.getSimpleName());
            VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
            if (video != null) { // no media plays here: the clip ends at once
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            run(activity, 200); // up to 5 s for a screen that moves on by itself
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void run(Activity activity, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
