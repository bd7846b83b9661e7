package com.lanrenia.sdk.market.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (not a test; its name keeps it out of the default run):
 * mvn -B test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend stand-in, points sdk.server at it (JobTestSupport), runs MainActivity under Robolectric
 * and saves target/demo-start.png (dialogs included) once init has answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoLauncher extends JobTestSupport {

    @Test
    public void start() throws Exception {
        startMain(() -> ShadowToast.shownToastCount() > 0, 10000);
        pump(() -> false, 1000);
        File png = new File("target/demo-start.png");
        screenshot(main.get(), png);
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast() + "\nscreenshot: " + png.getAbsolutePath());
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
