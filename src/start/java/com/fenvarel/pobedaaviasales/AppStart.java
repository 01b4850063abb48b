/*
 * Launches the app once under Robolectric against a local stub server, so the first screen can be
 * looked at without a device. It lists the visible texts and saves the rendered window. It is a
 * JUnit test only so that a runner can start it, and it asserts nothing.
 */
package com.fenvarel.pobedaaviasales;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarel.pobedaaviasales.network.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ru.cyvatix.core.utils.CoreDefined;
import stubserver.StubServer;

/**
 * The start: Robolectric plays the device. It starts the stub server, points the app's servers at
 * it, brings MainApp and MainActivity up to resumed, prints the texts on screen and writes a PNG
 * of the window to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Set before the activity is built, so that requests made while it starts go to the stub
        // server.
        CoreDefined.testingServer = server.baseUrl();
        // This base URL is given a trailing slash; the one for CoreDefined is not.
        ServiceGenerator.baseUrl = server.baseUrl() + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the start posted to the main looper, such as first layouts, so the window has
        // its size and texts before they are read.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        System.out.println("On screen:");
        printTexts(window);
        // The bitmap takes the window's laid-out size, and the native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view and everything under it are skipped, so only what a user would see is
        // listed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; each printed line reads like "  TextView: Search".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
