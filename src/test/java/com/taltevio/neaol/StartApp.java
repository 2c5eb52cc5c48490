/*
 * Walks the app from its launch intent through each activity it starts by itself, one screen per
 * loop pass, up to a screen limit. Each pass resolves and sets up the activity, retires the
 * previous one, then advances the main looper in 50 ms steps until a new start appears or the
 * quiet time runs out. It then renders the window to PNG, gathers visible texts and any new toast,
 * and writes one line to stdout and to screens.txt. The stub server runs around the whole class,
 * and its request log ends the report.
 */
package com.taltevio.neaol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the launcher activity `main` under Robolectric against the backend stand-in, follows
 * the activities the app starts by itself, and for each screen prints its name, visible texts and
 * toasts and writes target/screens/NN-name.png. Left out of the normal run:
 *   mvn -B -ntp test -Dtest=StartApp   [-Dstart.quietMs=5000] [-Dstart.maxScreens=10]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @BeforeClass
    public static void up() throws Exception { Stub.start(); }

    @AfterClass
    public static void down() { Stub.stop(); }

    @Test
    public void start() throws Exception {
        // Both limits come from system properties. With quietMs 0 the wait loop never runs, next
        // stays null, and the walk stops after the first screen.
        long quietMs = Long.getLong("start.quietMs", 5000), maxScreens = Long.getLong("start.maxScreens", 10);
        File dir = new File("target/screens");
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // When the app has no launcher activity this is null, so no screen is visited and the
        // report holds only the server log.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        try (PrintWriter report = new PrintWriter(new File(dir, "screens.txt"), "UTF-8")) {
            // The walk ends when no activity was started, when maxScreens is passed, or when
            // resolve gives null.
            for (int screen = 1; intent != null && screen <= maxScreens; screen++) {
                Class<? extends Activity> cls = resolve(app, intent);
                if (cls == null) break;
                // The previous activity is retired only after the new one is set up. It is
                // destroyed only if it called finish, and otherwise left stopped, as in a back
                // stack.
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                if (previous != null) {
                    if (previous.get().isFinishing()) previous.pause().stop().destroy();
                    else previous.pause().stop();
                }
                // Snapshot of the toast count, so that only toasts shown while this screen waits
                // are reported.
                int toasts = ShadowToast.shownToastCount();
                Intent next = null;
                // Each step sleeps 50 ms of real time and advances the paused main looper by 50
                // ms, so background threads and posted timers both make progress. With quietMs
                // 5000 that is at most 100 steps.
                for (long waited = 0; waited < quietMs && next == null; waited += 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    next = shadowOf(app).getNextStartedActivity();
                }
                // For example, the third screen of class login is saved as "03-login.png".
                String name = String.format("%02d-%s.png", screen, cls.getSimpleName());
                png(c.get(), new File(dir, name));
                List<String> texts = new ArrayList<>();
                texts(c.get().getWindow().getDecorView(), texts);
                // Only the latest toast's text is shown, even if several toasts appeared during
                // the wait.
                String line = name + "  " + cls.getName() + "  texts " + texts
                        + (ShadowToast.shownToastCount() > toasts ? "  toast \"" + ShadowToast.getTextOfLatestToast() + "\"" : "")
                        + (next != null ? "  -> " + next.getComponent() : "  (quiet: last screen)");
                System.out.println(line);
                report.println(line);
                previous = c;
                intent = next;
            }
            for (String s : Stub.server.log) report.println("server: " + s);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
        // An explicit component names the class directly. Otherwise the intent is resolved through
        // the package manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // An activity outside the app's own package, such as a browser, ends the walk.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) return null;
            name = info.activityInfo.name;
        }
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static void texts(View v, List<String> out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field falls back to its hint in brackets. For example, hint "Name" yields
            // "[Name]". A field with no hint adds nothing.
            if (t.getText().length() > 0) out.add(t.getText().toString());
            else if (t.getHint() != null) out.add("[" + t.getHint() + "]");
        }
        // Depth-first, in child order, so texts appear in the order they sit in the layout.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static void png(Activity a, File f) throws Exception {
        View root = a.getWindow().getDecorView();
        // Each size is clamped to at least 1 because createBitmap rejects a zero size. A window
        // that was never laid out gives a 1×1 image.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
