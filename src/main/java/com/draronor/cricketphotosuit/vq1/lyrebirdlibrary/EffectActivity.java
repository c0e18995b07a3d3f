/*
 * Loads an image from the Intent's Uri at reduced size, shows it, and attaches an EffectFragment
 * that works on that same bitmap. The fragment gets the bitmap and an ActivityBitmapListener
 * before it is committed, so its first effect already has a receiver. If the image cannot be
 * loaded, the activity closes at once instead of showing an empty screen.
 */
package com.draronor.cricketphotosuit.vq1.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.cricketphotosuit.vq1.R;
import com.elvalia.lyrebirdlibrary.EffectFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image whose Uri the starting Intent carries as its data, with the effect bar below:
 * each effect chosen is shown in place of the image (through ActivityBitmapListener).
 */
public class EffectActivity extends AppCompatActivity {
    /** Longest edge the image is loaded at. */
    static final int MAX_SIZE = 1280;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        imageView = findViewById(R.id.effect_image);
        Bitmap bitmap = load(getIntent().getData());
        if (bitmap == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        EffectFragment fragment = new EffectFragment();
        fragment.setBitmap(bitmap);
        fragment.setBitmapReady(new ActivityBitmapListener(this));
        // replace drops any fragment already in the container, such as one restored after
        // recreation, so only this one, holding the new bitmap, remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.effect_fragment_container, fragment).commit();
    }

    /** The image at uri, sampled down to at most MAX_SIZE per edge, or null if it can't be read. */
    Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubling keeps the sample size a power of two; e.g. for 4000x3000, 4000/1 and 4000/2
            // exceed 1280 but 4000/4 = 1000 does not, so it decodes at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            // The first pass has consumed its stream, so a fresh one is opened for the real
            // decode.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            Log.e("EffectActivity", "cannot read " + uri, e);
            return null;
        }
    }
}
