package com.draronor.cricketphotosuit.vq1.lyrebirdlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The effect screen shows the image its Uri names, then each chosen effect's result. */
    @Test
    public void showsImageThenEffectResult() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = folder.newFile("red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class).setData(Uri.fromFile(file));
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();

        assertEquals(Color.RED, shown(activity).getPixel(5, 5));
        ViewGroup effects = activity.findViewById(R.id.effect_list);
        effects.getChildAt(3).performClick(); // Invert
        assertEquals(Color.CYAN, shown(activity).getPixel(5, 5));
        effects.getChildAt(1).performClick(); // Mono: red's luma
        int grey = shown(activity).getPixel(5, 5);
        assertTrue(Math.abs(Color.red(grey) - 76) <= 2 && Color.red(grey) == Color.blue(grey));
    }

    /** A Uri that can't be read closes the screen. */
    @Test
    public void unreadableUriFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class)
                .setData(Uri.fromFile(new File(folder.getRoot(), "missing.png")));
        assertTrue(Robolectric.buildActivity(EffectActivity.class, intent).setup().get().isFinishing());
    }

    /** Unzipping makes the folders of a nested file that the archive does not list. */
    @Test
    public void unzipMakesTheFoldersOfNestedFiles() throws Exception {
        File zip = folder.newFile("nested.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a/b/c.txt"));
            out.write("deep".getBytes());
        }
        File dest = new File(folder.getRoot(), "out");
        UnzipUtil.unzip(zip.getPath(), dest.getPath());
        assertEquals("deep", new String(Files.readAllBytes(new File(dest, "a/b/c.txt").toPath())));
    }

    static Bitmap shown(EffectActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }
}
