/*
 * Displays a saved image file and lets the user share it or leave. The path arrives once as the
 * "imagePath" extra and is kept in imagePath. onCreate decodes it for display, and shareImage
 * wraps the same file in a FileProvider Uri, so both depend on that one field.
 */
package com.draronor.cricketphotosuit.vq1.imagesavelib;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.draronor.cricketphotosuit.vq1.R;

import java.io.File;

/**
 * The screen after a save: shows the saved image ("imagePath"), shares it with the
 * "twitter_message" text, and goes back. It never sets a result, so the editor, which takes
 * resultCode 3 under the same request code as a replacement photo, gets RESULT_CANCELED.
 */
public class SaveImageActivity extends AppCompatActivity {
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        // Read once here. shareImage reuses this field rather than reading the extra again.
        imagePath = getIntent().getStringExtra("imagePath");
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    /**
     * Share button (android:onClick): an ACTION_SEND chooser with the image as a content Uri of
     * the app's FileProvider ("<package>.fileprovider", as in the manifest) and the text.
     */
    public void shareImage(View view) {
        // A content Uri lets the receiving app read the file through the FileProvider without
        // direct file access. The file must lie under a path the provider's configuration exposes,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("twitter_message"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks the user for a target every time. The read-grant flag on the inner
        // intent is what lets the chosen app open the Uri.
        startActivity(Intent.createChooser(send, getString(R.string.photo_activity_share_title)));
    }

    /**
     * Done button (android:onClick): back to the editor.
     */
    public void goBack(View view) {
        finish();
    }
}
