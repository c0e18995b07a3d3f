/*
 * Lets the user lay a photo over one of a set of suit drawables and return the combined image.
 * onCreate resolves the 27 suit ids and loads the picture named by the intent into a
 * StickerImageView over the suit. It also wires the grid and the buttons to small static listener
 * classes, each of which holds the activity. pictureUri is the shared state: Erase sends it out,
 * onActivityResult replaces it, and Done renders the frame to a file and returns that file's Uri.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.cricketphotosuit.vq1.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The suit screen. ImageEditor starts it for result with "image_Uri" (its composition). The suit
 * (drawables suit1..suit27, the prefix ImageEditor.pickOverlay names) is shown with that
 * picture over it as a StickerImageView; the grid changes the suit, Erase opens EraserActivity on
 * the picture, and Done saves suit and picture as one image and returns it.
 */
public class Main_Suits_Activity extends AppCompatActivity {

    /**
     * The request code of EraserActivity; it answers with result code 2 and "erase_image".
     */
    static final int ERASE_REQUEST = 2;

    /**
     * ImageEditor takes resultCode 3 with "erase_image" under its Request_Code as its new photo.
     */
    static final int SUIT_RESULT = 3;

    /**
     * Filled in order, so suitIds[i] is drawable suit(i + 1). An entry is 0 when no such drawable
     * exists, since getIdentifier returns 0 in that case.
     */
    final int[] suitIds = new int[27];
    RelativeLayout suitFrame;
    ImageView suitImage;
    StickerImageView pictureSticker;
    /**
     * The current picture as a Uri string. It changes after each erase, so the next Erase works on
     * the erased version.
     */
    String pictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_suits);
        suitFrame = findViewById(R.id.suit_frame);
        suitImage = findViewById(R.id.suit_image);
        for (int i = 0; i < suitIds.length; i++) {
            suitIds[i] = getResources().getIdentifier("suit" + (i + 1), "drawable", getPackageName());
        }
        // The first suit is shown before anything is picked.
        suitImage.setImageResource(suitIds[0]);

        pictureUri = getIntent().getStringExtra("image_Uri");
        pictureSticker = new StickerImageView(this);
        pictureSticker.setOperationListener(new PictureOperationListener(this));
        // The sticker view covers the whole frame; its matrix places the picture inside it.
        suitFrame.addView(pictureSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The picture is sized against the frame, which has its size only after the first layout.
        suitFrame.post(new PictureSetupRunnable(this, readPicture(pictureUri)));

        GridView suitGrid = findViewById(R.id.suit_grid);
        // The screen width sets the thumbnail size, one fifth of it per cell.
        suitGrid.setAdapter(new StickerAdapter(this, suitIds, getResources().getDisplayMetrics().widthPixels));
        suitGrid.setOnItemClickListener(new SuitPickListener(this));
        findViewById(R.id.suit_erase).setOnClickListener(new EraseClickListener(this));
        findViewById(R.id.suit_done).setOnClickListener(new DoneClickListener(this));
        findViewById(R.id.suit_back).setOnClickListener(new BackClickListener(this));
    }

    /**
     * The erased picture (result code 2 of EraserActivity) replaces the picture where it stands.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as a cancelled eraser, leaves the picture as it
        // is.
        if (requestCode == ERASE_REQUEST && resultCode == 2) {
            pictureUri = data.getStringExtra("erase_image");
            // swapBitmap keeps the picture's place, scale and rotation instead of centring it
            // again as setBitmap would.
            pictureSticker.swapBitmap(readPicture(pictureUri));
        }
    }

    Bitmap readPicture(String uri) {
        try {
            // Uri.parse accepts content and file Uris alike. A FileNotFoundException from the
            // resolver gives null.
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(uri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the frame (suit and picture, without the edit controls), cut to the suit, and writes it
     * to the editor's hand-off file <external storage>/Temp/Temp_100.png. Null when writing fails.
     */
    Uri saveSuitedPicture() {
        // Edit mode is switched off first so the frame and the controls stay out of the drawing
        // below. It also stays off afterwards.
        pictureSticker.setInEdit(false);
        Bitmap frame = Bitmap.createBitmap(suitFrame.getWidth(), suitFrame.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the frame with all its children, the suit and the picture, at their
        // on-screen size.
        suitFrame.draw(new Canvas(frame));
        RectF shown = new RectF(suitImage.getDrawable().getBounds());
        // Mapping the drawable's bounds through the image matrix gives the rectangle the suit
        // really fills in the view. Example: a 400x600 drawable drawn at scale 2 with a 140 px
        // offset maps to 140,0 to 940,1200.
        suitImage.getImageMatrix().mapRect(shown);
        Rect suit = new Rect();
        shown.round(suit);
        // Rounding and then intersecting with the bitmap keeps the rectangle passed to
        // createBitmap inside the frame bitmap.
        suit.intersect(0, 0, frame.getWidth(), frame.getHeight());
        Bitmap suited = Bitmap.createBitmap(frame, suit.left, suit.top, suit.width(), suit.height());
        File folder = new File(Environment.getExternalStorageDirectory() + "/Temp");
        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // below throws an IOException and the method returns null.
        folder.mkdirs();
        // The name is the same every time, so each Done overwrites the previous file.
        File file = new File(folder, "Temp_100.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            suited.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static class PictureSetupRunnable implements Runnable {
        final Main_Suits_Activity activity;
        final Bitmap picture;

        PictureSetupRunnable(Main_Suits_Activity activity, Bitmap picture) {
            this.activity = activity;
            this.picture = picture;
        }

        @Override
        public void run() {
            // Runs after layout, when the frame has its real width and height.
            activity.pictureSticker.setBitmap(picture, activity.suitFrame.getWidth(), activity.suitFrame.getHeight());
        }
    }

    /**
     * The picture is the one sticker: a touch selects it, the delete control takes it off the suit.
     */
    static class PictureOperationListener implements StickerImageView.OperationListener {
        final Main_Suits_Activity activity;

        PictureOperationListener(Main_Suits_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onDeleteClick() {
            // Only the view is removed and pictureSticker still refers to it. Done then draws the
            // suit alone, since the frame no longer holds the picture.
            activity.suitFrame.removeView(activity.pictureSticker);
        }

        @Override
        public void onEdit(StickerImageView stickerImageView) {
            // Nothing in this screen switches edit mode off again except saveSuitedPicture.
            stickerImageView.setInEdit(true);
        }

        /**
         * With a single picture there is no order to keep.
         */
        @Override
        public void onTop(StickerImageView stickerImageView) {
        }
    }

    /**
     * Grid position p shows suitIds[p], which becomes the suit.
     */
    static class SuitPickListener implements AdapterView.OnItemClickListener {
        final Main_Suits_Activity activity;

        SuitPickListener(Main_Suits_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.suitImage.setImageResource(activity.suitIds[position]);
        }
    }

    static class EraseClickListener implements View.OnClickListener {
        final Main_Suits_Activity activity;

        EraseClickListener(Main_Suits_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, EraserActivity.class);
            intent.putExtra("image_Uri", activity.pictureUri);
            activity.startActivityForResult(intent, ERASE_REQUEST);
        }
    }

    static class DoneClickListener implements View.OnClickListener {
        final Main_Suits_Activity activity;

        DoneClickListener(Main_Suits_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // When writing fails, nothing happens and the screen stays open, so Done can be
            // pressed again.
            Uri saved = activity.saveSuitedPicture();
            if (saved != null) {
                // The Uri travels as a string under erase_image, the key ImageEditor reads.
                activity.setResult(SUIT_RESULT, new Intent().putExtra("erase_image", saved.toString()));
                activity.finish();
            }
        }
    }

    /**
     * Leaves without a result, so the editor keeps its photo.
     */
    static class BackClickListener implements View.OnClickListener {
        final Main_Suits_Activity activity;

        BackClickListener(Main_Suits_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
