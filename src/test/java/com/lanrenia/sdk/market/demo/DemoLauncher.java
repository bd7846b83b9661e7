package com.lanrenia.sdk.market.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.lanrenia.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * The start (not a test; its name keeps it out of the default run):
 * mvn -B test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend stand-in, points sdk.server at it, runs MainActivity under Robolectric and saves
 * target/demo-start.png (dialogs included) once init has answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoLauncher {

    @Test
    public void start() throws Exception {
        BackendStub stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
        try {
            ActivityController<MainActivity> main = startMain(() -> ShadowToast.shownToastCount() > 0, 10000);
            pump(() -> false, 1000);
            File png = new File("target/demo-start.png");
            screenshot(main.get(), png);
            System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast() + "\nscreenshot: " + png.getAbsolutePath());
            main.pause().stop().destroy();
        } finally {
            stub.stop();
            System.clearProperty("sdk.server");
        }
    }

    /** MainActivity through create/start/resume, then the main looper runs until done() or timeout. */
    static ActivityController<MainActivity> startMain(BooleanSupplier done, long timeoutMs) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        pump(done, timeoutMs);
        return main;
    }

    /** Idles the main looper (background HTTP replies post to it) and starts each activity the app asks for. */
    static void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(c, next).setup();
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws every window (activities, then dialogs centred over a dimmed screen) into one PNG. */
    static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0xFFFFFFFF);
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root == null || root.getWidth() == 0 || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(0x99000000);
            }
            int save = canvas.save();
            canvas.translate((bmp.getWidth() - root.getWidth()) / 2f, (bmp.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
