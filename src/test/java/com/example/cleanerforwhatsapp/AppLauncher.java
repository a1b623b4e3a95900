package com.example.cleanerforwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host (not a test: mvn test skips it).
 * Run: mvn -B test -Dtest=AppLauncher -Dstorage=DIR, where DIR stands for external storage.
 * Grants storage as a user's Allow would, prints each home row and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        StorageFixture.grantStorage();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        printRows(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }

    /** Prints every row that holds a label and its size. */
    private static void printRows(View view) {
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        if (group.getChildCount() == 2 && group.getChildAt(0) instanceof TextView && group.getChildAt(1) instanceof TextView) {
            System.out.println(((TextView) group.getChildAt(0)).getText() + ": " + ((TextView) group.getChildAt(1)).getText());
        }
        for (int i = 0; i < group.getChildCount(); i++) printRows(group.getChildAt(i));
    }
}
