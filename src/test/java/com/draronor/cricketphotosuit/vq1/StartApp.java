/*
 * Walks the app from its launcher activity: every activity a screen starts with an explicit intent
 * is built in turn, and after the loop the screen in front is drawn into a PNG. Real sleeps let
 * background work, such as the splash's network call, finish, while looper idling advances the
 * scheduled delays.
 */
package com.draronor.cricketphotosuit.vq1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a launcher does: the manifest's MAIN/LAUNCHER activity, then
 * every screen it starts, until the screen in front stays. Leaves a screenshot of that screen in
 * target/screen.png and prints its name. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first activity resolved for MAIN/LAUNCHER in this package; an empty result
        // throws here.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(context, launcher.activityInfo.name);

        Activity front = start(launch);
        // 100 steps of 50 ms real sleep and 100 ms looper time give about 5 s on the wall clock
        // and 10 s of app time.
        for (int step = 0; step < 100; step++) {
            // The splash waits for the ad server and then 4 s before it opens the home screen.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(front).getNextStartedActivity();
            // Only intents with a component are followed; implicit ones, such as a store link,
            // leave the front screen unchanged.
            if (next != null && next.getComponent() != null) {
                front = start(next);
            }
        }

        View screen = front.getWindow().getDecorView();
        // A decor view with zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen in front: " + front.getClass().getName() + " (" + file.getAbsolutePath() + ")");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
