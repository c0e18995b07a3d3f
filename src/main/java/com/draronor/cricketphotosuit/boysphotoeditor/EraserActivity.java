/*
 * Runs the background-eraser screen. onCreate decodes one image, taken from the first path of an
 * "array_list" extra or from an "image_Uri" content URI, wraps it in a ScaleUtility view inside
 * the paint layout, and wires the tool buttons and three seek bars to that view. Tool clicks set
 * the public static mode flags flag_zoom, flag_erase and Auto_Erase, move the highlight from the
 * previous tool row to the new one, and forward mode, brush size and offset changes to
 * scaleUtility. Saving shows a progress dialog and hands the work to a posted task, while
 * saveBitmap writes a PNG to external storage and registers it with MediaStore. onDestroy recycles
 * the source bitmap and empties the cache directory.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.cricketphotosuit.vq1.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These mode flags are static, so they are shared across the process and keep their last
     * values when a new EraserActivity starts; each tool click handler leaves exactly one of
     * flag_zoom, flag_erase and Auto_Erase true.
     */
    public static boolean flag_erase = true;
    public static boolean flag = true;
    public static boolean flag_zoom = true;
    public static boolean Auto_Erase = false;

    /**
     * Set in every onCreate from the display width in pixels; being static, it can be read without
     * an activity reference.
     */
    static int screenWidth;
    /**
     * The activity itself, held for calls that need a Context, such as the cache cleanup in
     * onDestroy.
     */
    final Context context = this;
    /**
     * Last value reported by the brush seek bar, from 0 to 100; it stays 0 until that bar reports
     * a change.
     */
    int brushSize;
    /**
     * Set to 1 when the intent carries an "array_list" extra, otherwise 0.
     */
    int sourceMode;

    SeekBar brushSeek;
    SeekBar distanceSeek;
    SeekBar thresholdSeek;
    Bitmap resultBitmap;
    Bitmap bitmap;
    ScaleUtility scaleUtility;
    ProgressDialog progressDialog;
    Uri savedImageUri;
    RelativeLayout seekbarLayout;
    int threshold;
    boolean unusedFlag = false;
    /**
     * Brush offset sent to scaleUtility, computed as 50 plus the distance bar's progress, so it
     * ranges from 50 to 250.
     */
    int offsetDistance;
    ImageButton colorCycleView;
    /**
     * The tool row currently painted with the highlight colour; each tool handler paints it back
     * to the normal colour before replacing it.
     */
    LinearLayout selectedLayout;
    RelativeLayout thresholdLayout;
    Uri imageUri = null;
    ImageButton brushButton;
    private ImageButton undoButton, backButton, autoEraseButton, zoomButton, redoButton, drawButton;
    /**
     * Size of the decoded source bitmap, taken from whichever source was decoded last.
     */
    private int bitmapHeight, bitmapWidth;
    String imageName;

    /**
     * Deletes the app's cache directory tree and swallows any exception, so a caller such as
     * onDestroy carries on.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes recursively, removing children before their directory because a directory can only
     * be deleted once it is empty. It stops and returns false at the first child that fails, which
     * leaves the later children in place. A null path, or one that is neither a directory nor a
     * file, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Scales b so that one side matches the target and the aspect ratio is kept. Images taller
     * than they are wide take the target height; all others, squares included, take the target
     * width, and the other target side is not consulted. Example: 1000x2000 into 720x1280 gives
     * 640x1280, and 2000x1000 into 720x1280 gives 720x360.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width, int height) {
        int sourceWidth;
        int sourceHeight;
        if (b.getHeight() > b.getWidth()) {
            // The float cast keeps the ratio fractional; integer division 1280 / 2000 would give 0
            // and collapse the width.
            sourceWidth = (int) (((float) height / (b.getHeight())) * b.getWidth());
            sourceHeight = height;
        } else {
            sourceHeight = (int) (((float) width / (b.getWidth())) * b.getHeight());
            sourceWidth = width;
        }


        return Bitmap.createScaledBitmap(b, sourceWidth, sourceHeight, true);
    }

    /**
     * Schedules one ColorFilterCycler to run 2000 ms from now on a Handler tied to the calling
     * thread's Looper, and passes that handler to it along with this activity.
     */
    public void Change_Ad_Icon_Color() {
        final Handler handler = new Handler();
        handler.postDelayed(new ColorFilterCycler(this, handler), 2000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (drawButton.equals(v)) {
            // The draw button selects zoom mode: only flag_zoom is true, the l_zoom row is
            // highlighted and the brush panel is hidden.
            flag_zoom = true;
            flag_erase = false;
            Auto_Erase = false;
            // The previous row goes back to the normal colour before the new one is highlighted;
            // the null check covers the case where nothing has been selected yet.
            if (selectedLayout != null) {
                selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
            }
            selectedLayout = findViewById(R.id.l_zoom);
            selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
            seekbarLayout.setVisibility(View.INVISIBLE);
        } else if (zoomButton.equals(v)) {


            // The zoom button selects manual erase: only flag_erase is true, and that flag is
            // pushed to scaleUtility before its circle and offset sizes are recomputed.
            if (selectedLayout != null) {
                selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
            }
            selectedLayout = findViewById(R.id.l_erase);
            selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));

            flag_zoom = false;
            flag_erase = true;
            Auto_Erase = false;
            scaleUtility.setEraseFlag(flag_erase);
            thresholdLayout.setVisibility(View.INVISIBLE);
            scaleUtility.resizePointAndOffsetCircle();
            scaleUtility.resizeDistanceOffset();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        brushButton = findViewById(R.id.brush);
        // The static screenWidth is set from the local variable of the same name, which shadows it
        // inside this method.
        EraserActivity.screenWidth = screenWidth;
        brushSeek = findViewById(R.id.seek);
        distanceSeek = findViewById(R.id.seek_distance);
        thresholdSeek = findViewById(R.id.seek_thresold);
        thresholdLayout = findViewById(R.id.Threshold_layout);
        // Both option panels start hidden; SLider_Show, ThresholdVisible and the auto-erase button
        // reveal them.
        thresholdLayout.setVisibility(View.INVISIBLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        drawButton = findViewById(R.id.draw);

        zoomButton = findViewById(R.id.zoom);
        undoButton = findViewById(R.id.undo);
        backButton = findViewById(R.id.back);
        redoButton = findViewById(R.id.redo);


        autoEraseButton = findViewById(R.id.auto_erase);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        drawButton = findViewById(R.id.draw);


        zoomButton = findViewById(R.id.zoom);
        undoButton = findViewById(R.id.undo);
        backButton = findViewById(R.id.back);
        redoButton = findViewById(R.id.redo);


        // Undo, redo and back each get their own listener object, while draw and zoom share this
        // activity's onClick.
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));


        drawButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        if (selectedLayout != null) {
            selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
        }
        // Sets the starting highlight on the zoom row; the mode check at the end of onCreate may
        // move it.
        selectedLayout = findViewById(R.id.l_zoom);
        selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, because getString is called on them directly.
        imageName = extras.getString("name");

        /*
         * get an multi selected image list
         */
        sourceMode = extras.containsKey("array_list") ? 1 : 0;
        // With an "array_list" extra, only the first path is decoded, and a path that cannot be
        // decoded closes the screen.
        if (sourceMode == 1) {
            if (extras != null) {
                ArrayList<String> imageList = extras
                        .getStringArrayList("array_list");
                if (imageList.get(0) != null) {
                    bitmap = BitmapFactory.decodeFile(imageList.get(0));
                    if (bitmap == null) {
                        finish();
                        return;
                    }
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                }
            }
        }
        /*
         * get an uri of selected image
         */
        String uriString = getIntent().getStringExtra("image_Uri");
        // One of the two sources must produce a bitmap. Its size is read below, and ScaleUtility
        // is built from it. A source that cannot be opened or decoded closes the screen without a
        // result.
        if (uriString != null) {
            // If both extras are present, the image from this URI replaces the one from the list,
            // along with the stored size.
            imageUri = Uri.parse(uriString);

            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed once decoding has read it; a failed close is ignored because
            // the bitmap is already built.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (bitmap == null) {
                finish();
                return;
            }

            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }


        RelativeLayout paintLayout = findViewById(R.id.paintlayout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        autoEraseButton.setOnClickListener(new AutoEraseClickListener(this));

        DisplayMetrics displayMetrics2 = getResources().getDisplayMetrics();
        int paintWidth = displayMetrics2.widthPixels;
        // The drawing height leaves 120 dp for the toolbars. Example: heightPixels 2400 at density
        // 3.0 gives 2400 - 360 = 2040 px.
        int paintHeight = displayMetrics2.heightPixels - (int) (120
                * getResources().getDisplayMetrics().density);
        int bitWidth = bitmap.getWidth();
        ViewTreeObserver vto = paintLayout.getViewTreeObserver();
        // The pre-draw listener receives the computed width and height and runs before paintLayout
        // is next drawn, which is after layout has measured it.
        vto.addOnPreDrawListener(new LayoutSizeRestorer(this, paintLayout, paintWidth, paintHeight));

        // The editing view is built from the decoded bitmap, which is why both source branches
        // return early when decoding gives null.
        scaleUtility = new ScaleUtility(this, bitmap);
        // Index 0 makes the editing view the first child of paintLayout, so it is drawn beneath
        // any siblings already in the layout.
        paintLayout.addView(scaleUtility, 0);
        scaleUtility.setBackgroundColor(Color.TRANSPARENT);

        brushSeek.setMax(100);
        // The progress is set before the listener is attached, so this first value of 30 is not
        // passed to scaleUtility.
        brushSeek.setProgress(30);
        brushSeek.setVisibility(View.VISIBLE);
        brushSeek.setOnSeekBarChangeListener(new BrushSizeChangeListener(this));
        // The distance range of 0 to 200 maps to offsets from 50 to 250; the default of 100
        // corresponds to 150.
        distanceSeek.setMax(200);
        distanceSeek.setProgress(100);
        distanceSeek.setVisibility(View.VISIBLE);
        distanceSeek.setOnSeekBarChangeListener(new OffsetSeekListener(this));
        // The threshold runs from 0 to 50 and starts at 20; its changes go to
        // ThresholdSeekListener.
        thresholdSeek.setMax(50);
        thresholdSeek.setProgress(20);
        thresholdSeek.setVisibility(View.VISIBLE);
        thresholdSeek.setOnSeekBarChangeListener(new ThresholdSeekListener(this));

        // Matches the highlight to the mode scaleUtility reports: 1 is zoom, 2 is erase and 3 is
        // auto erase, and any other code keeps the zoom highlight set earlier.
        switch (scaleUtility.getModeCode()) {
            case 1:
                if (selectedLayout != null) {
                    selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
                }
                selectedLayout = findViewById(R.id.l_zoom);
                selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
                break;
            case 2:
                if (selectedLayout != null) {
                    selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
                }
                selectedLayout = findViewById(R.id.l_erase);
                selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
                break;
            case 3:
                if (selectedLayout != null) {
                    selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
                }
                selectedLayout = findViewById(R.id.l_auto_erase);
                selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
                break;
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        // The source bitmap is recycled before super.onDestroy(); a recycled bitmap must not be
        // drawn again, so the field is also cleared.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        deleteCache(context);

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    public void saveBitmap(Bitmap capturedBitmap) {
        // A null or already recycled bitmap is ignored, and nothing is written or registered.
        if (capturedBitmap == null || capturedBitmap.isRecycled()) {
            return;
        }

        final File path =
                new File(
                        Environment.getExternalStorageDirectory()
                                + "/Temp");
        // The result of mkdirs is not checked; a Temp folder that already exists is simply reused.
        path.mkdirs();

        int salt = new Random().nextInt(1000);
        // Create the file
        final File imageFile =
                new File(path,
                        String.format("%s_%d.png", "Temp", 100));
        // The file name formats to Temp_100.png, so every call writes to the same file and
        // replaces the earlier one.
        try {
            // Store the bitmap to the file
            final FileOutputStream fileOutputStream = new FileOutputStream(
                    imageFile);
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                capturedBitmap
                        .compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (final Exception e) {
                // The ContentValues is sized for the three columns written: title, MIME type and
                // the absolute file path in DATA.
                final ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "Temp");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA,
                        imageFile.getAbsolutePath());

                savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());


                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return;
            }
        } catch (final Exception e) {
            // This path is also taken when the FileOutputStream cannot be opened, for example when
            // the Temp folder could not be created.
            final ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA,
                    imageFile.getAbsolutePath());

            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());


            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return;
        } catch (final Throwable ignored) {
        }
        // Reached after a write that succeeded (or threw an Error); a write that throws an
        // Exception is registered by its catch above, so each save is registered once.
        final ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "Temp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA,
                imageFile.getAbsolutePath());

        savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());


        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void saveImage(View view) {
        // The zoom is reset first only when isTouchHandled() reports true.
        if (scaleUtility.isTouchHandled()) {
            scaleUtility.resetZoom();
        }
        // The dialog is kept in a field, and the save itself runs in SaveAndFinishTask 500 ms
        // later on this thread's Looper rather than inside this call.
        progressDialog = ProgressDialog.show(EraserActivity.this,
                "Please Wait", "Image is saving");
        new Handler().postDelayed(new SaveAndFinishTask(this), 500);
    }

    /**
     * Highlights the brush row and toggles the brush panel between VISIBLE and INVISIBLE; the
     * threshold panel is hidden either way, so only one panel shows.
     */
    public void SLider_Show(View view) {
        if (selectedLayout != null) {
            selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
        }
        selectedLayout = findViewById(R.id.l_brush);
        selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
        thresholdLayout.setVisibility(View.INVISIBLE);
        ImageButton button = findViewById(R.id.brush);


        if (seekbarLayout.getVisibility() == View.VISIBLE) {

            seekbarLayout.setVisibility(View.INVISIBLE);
        } else {
            seekbarLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Hides the brush panel first and then toggles the threshold panel, so this path never leaves
     * both panels visible.
     */
    public void ThresholdVisible(View view) {

        seekbarLayout.setVisibility(View.INVISIBLE);

        if (thresholdLayout.getVisibility() == View.INVISIBLE) {

            thresholdLayout.setVisibility(View.VISIBLE);
        } else {
            thresholdLayout.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Toggles the brush bar itself. When showing it, the bar resets its max and progress before
     * swapping listeners, so a change back to 30 reaches the listener still attached: the first
     * time, BrushSizeChangeListener sets brushSize to 30, and after that BrushSizeSeekListener has
     * replaced it.
     */
    public void showSlider(View view) {

        ImageButton button = findViewById(R.id.brush);

        if (brushSeek.getVisibility() == View.VISIBLE) {
            brushSeek.setVisibility(View.INVISIBLE);
        } else {
            brushSeek.setVisibility(View.VISIBLE);

            brushSeek.setMax(100);
            brushSeek.setProgress(30);
            brushSeek.setVisibility(View.VISIBLE);
            brushSeek.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));

        }
    }

    /**
     * Selects auto erase: only Auto_Erase is true, the circle and offset are recomputed, the
     * crosshair is shown, the brush panel closes and the threshold panel opens.
     */
    class AutoEraseClickListener implements View.OnClickListener {
        final EraserActivity activity;

        AutoEraseClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            if (activity.selectedLayout != null) {
                activity.selectedLayout.setBackgroundColor(Color.parseColor("#E1BEE7"));
            }
            activity.selectedLayout = activity.findViewById(R.id.l_auto_erase);
            activity.selectedLayout.setBackgroundColor(Color.parseColor("#44444444"));
            flag_zoom = false;
            flag_erase = false;
            Auto_Erase = true;
            activity.scaleUtility.resizePointAndOffsetCircle();
            activity.scaleUtility.resizeDistanceOffset();
            activity.scaleUtility.showCrosshair();
            activity.seekbarLayout.setVisibility(View.INVISIBLE);
            activity.thresholdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity keeps no edit history of its own; undo and redo go straight to scaleUtility.
     */
    class UndoClickListener implements View.OnClickListener {
        final EraserActivity activity;

        UndoClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.scaleUtility.reDrawUndo();
        }
    }

    class RedoClickListener implements View.OnClickListener {
        final EraserActivity activity;

        RedoClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.scaleUtility.reDrawRedo();
        }
    }

    /**
     * Routes the on-screen back button through onBackPressed, so it ends the same way as the
     * system back key, with finish().
     */
    class BackClickListener implements View.OnClickListener {
        final EraserActivity activity;

        BackClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Stores each new value in brushSize and forwards it; fromUser is ignored, so changes made by
     * code are forwarded as well.
     */
    class BrushSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        final EraserActivity activity;

        BrushSizeChangeListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            activity.brushSize = progress;
            activity.scaleUtility.setBrushSize(activity.brushSize);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraserActivity activity;

        OffsetSeekListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Adding 50 keeps the offset from dropping below 50: a progress of 0 gives 50, and the
            // maximum of 200 gives 250.
            activity.offsetDistance = 50 + progress;
            activity.scaleUtility.setOffsetDistanceSize(activity.offsetDistance);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
