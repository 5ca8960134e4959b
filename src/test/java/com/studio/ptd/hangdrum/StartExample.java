/*
 * Starts the app and its main screen once, the way a device would, then reports what is on the
 * screen. Each service intent the start queued is handed to a freshly created RecordingService.
 * The main looper is then idled twenty times with 50 ms pauses so background loading can settle.
 * The visible view tree is printed, and the whole decor view is drawn into a bitmap of its own
 * size and saved as PNG at quality 100.
 */
package com.studio.ptd.hangdrum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ptdlib.audiorecorder.app.RecordingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start in its host: Robolectric plays the system, starting the app of the manifest
 * and its main screen, and handing started services their intents. Prints the visible controls
 * and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(RecordingService.class, intent).create().startCommand(0, 1);
        }
        // About one second in all: each pass runs the main-thread work already posted, then sleeps
        // so other threads can post more.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        printControls(root, "");
        // The decor view must already be laid out with a size, because createBitmap throws on a
        // width or height of 0.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/screen.png");
    }

    private static void printControls(View view, String indent) {
        // Hidden or gone views are skipped along with their whole subtrees; views without an id
        // are not printed, but their children still are.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + (view.isEnabled() ? "" : ", disabled") + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so every line prints at the same level.
                printControls(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
