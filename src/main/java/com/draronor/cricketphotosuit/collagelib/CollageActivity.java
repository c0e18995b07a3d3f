/*
 * Builds an editable collage from photos loaded on a background thread and saves it as a JPEG.
 * onCreate reads the ids or the path and loads each photo at cellSize. onPhotosLoaded then makes
 * CollageView, which on its first size builds one CollageShapes per layout, or per outline in
 * shape mode, plus thumbnails for the layout list. CollageHolder joins the panels, bars, colour
 * picker and stickers to listeners that call into CollageView. CollageTask redraws the collage and
 * the stickers larger, writes the file and shows an interstitial; next() then opens the save
 * screen.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;
import com.draronor.cricketphotosuit.vq1.imagesavelib.SaveImageActivity;
import com.draronor.cricketphotosuit.vq1.linecolorpicker.LineColorPicker;
import com.draronor.cricketphotosuit.vq1.pattern.PatternHelper;
import com.draronor.cricketphotosuit.vq1.sticker.StickerView;
import com.elvalia.cropimages.FragmentCrop;
import com.elvalia.lyrebirdlibrary.FullEffectFragment;
import com.elvalia.lyrebirdlibrary.Parameter;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pointlist.Collage;
import svg.Svg;

/**
 * The collage editor that the gallery picker opens: a grid collage of the chosen photos, one photo
 * inside a shape (is_shape), or tilted framed photos (is_scrap_book). Extras: photo_id_list (long[]
 * MediaStore image ids) with photo_orientation_list (int[] degrees), or selected_image_path alone.
 */
public class CollageActivity extends AppCompatActivity {
    static String TAG = "CollageActivity";
    /** When true a grid photo always covers its cell: it is kept inside and zooms out no further. */
    static boolean isGridLayoutLocked = true;
    /** Longest side of a saved collage in pixels. */
    private static final float MAX_SAVE_SIZE = 2048f;
    /** Alternates the interstitial after a save between AdMob and StartApp. */
    private static int adTurn;

    /**
     * Null until every photo has loaded; the click handlers return early while it is null.
     */
    CollageView collageView;
    CollageHolder holder;
    /** Set when a pattern image arrives before the collage view exists. */
    boolean collageEmpty;
    /** Handed to CollageView.applyPattern by CollagePatternListener, which does not read it. */
    int patternIndex;
    FragmentCrop cropFragment;
    FullEffectFragment fullEffectFragment;
    /** The activity FinishDialogListener finishes: this one. */
    Activity hostActivity;
    /** Longest side a photo is loaded at (from Utility.maxSizeForDimension). */
    int cellSize;
    /** One step of the border bar is 0.4 x borderScale pixels (set from the collage size). */
    float borderScale;
    SeekBar blurSeekBar;
    SeekBar blurCascadeSeekBar;
    View loadingView;
    boolean isScrapBook;
    boolean isShape;
    /**
     * Null when the screen was opened with selected_image_path alone; decode then reads that file
     * instead.
     */
    private long[] photoIds;
    private int[] orientations;
    private String imagePath;
    /**
     * Set by CollageTask.onPostExecute before any ad is shown; next() reads it.
     */
    File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        hostActivity = this;
        Intent intent = getIntent();
        photoIds = intent.getLongArrayExtra("photo_id_list");
        orientations = intent.getIntArrayExtra("photo_orientation_list");
        isScrapBook = intent.getBooleanExtra("is_scrap_book", false);
        isShape = intent.getBooleanExtra("is_shape", false);
        imagePath = intent.getStringExtra("selected_image_path");
        // Without an id list there is one photo, the selected_image_path file.
        final int count = photoIds != null ? photoIds.length : 1;
        cellSize = Utility.maxSizeForDimension(this, count, 1024f);
        loadingView = findViewById(R.id.collage_loading);
        // Made here on the UI thread before loading starts, so its views exist when onPhotosLoaded
        // adds the collage.
        holder = new CollageHolder();
        final CollageActivity activity = this;
        // Decoding runs off the UI thread; only the visibility changes and the result are posted
        // back.
        new Thread(() -> {
            runOnUiThread(new VisibilityRunnable(activity, View.VISIBLE));
            Bitmap[] photos = new Bitmap[count];
            boolean loaded = true;
            for (int i = 0; i < count; i++) {
                photos[i] = loadPhoto(i, cellSize);
                // One unreadable photo fails the whole load: once any photo is null, loaded stays
                // false.
                loaded &= photos[i] != null;
            }
            final boolean ok = loaded;
            runOnUiThread(new VisibilityRunnable(activity, View.GONE));
            // The three posts run in order on the UI thread: the spinner is shown, then hidden,
            // then the collage is built or the error dialog appears.
            runOnUiThread(() -> onPhotosLoaded(ok ? photos : null));
        }).start();
    }

    private void onPhotosLoaded(Bitmap[] photos) {
        // The screen may have been left while loading; building views is then skipped.
        if (isFinishing()) return;
        if (photos == null) {
            new AlertDialog.Builder(this).setMessage(R.string.collage_load_failed).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new FinishDialogListener(this)).show();
            return;
        }
        collageView = new CollageView(this, photos);
        // Added at index 0, below any children the container already has.
        holder.container.addView(collageView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // made only now: CollagePatternListener needs collageView
        new PatternHelper(this, findViewById(R.id.collage_pattern_list), photos[0], new CollagePatternListener(this));
    }

    /**
     * Loads photo index (by MediaStore id, or the selected_image_path file) with its longest side at
     * most maxSize, turned by its orientation. Null when it can't be read.
     */
    Bitmap loadPhoto(int index, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only pass reads the size without allocating any pixels.
            decode(index, options);
            // outWidth stays at 0 or below when the stream is not a decodable image.
            if (options.outWidth <= 0) return null;
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo with maxSize 1024. Since 4000 / 2 = 2000 >= 1024 the
            // factor becomes 2, and 4000 / 4 = 1000 < 1024 stops the loop. inSampleSize 2 decodes
            // about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(index, options);
            if (bitmap == null) return null;
            // Then the exact scale: 2000x1500 gets 1024 / 2000 = 0.512, about 1024x768. Taking the
            // minimum with 1 means a small photo is never enlarged.
            float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The turn comes after the scale, so a 90 degree orientation swaps the final width and
            // height.
            if (orientations != null && index < orientations.length) matrix.postRotate(orientations[index]);
            // With no scale and no turn, the decoded bitmap itself is returned and no copy is
            // made.
            return matrix.isIdentity() ? bitmap
                    : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(int index, BitmapFactory.Options options) throws IOException {
        // Each call opens its source afresh, so the bounds pass and the pixel pass read separate
        // streams, both closed by the try.
        try (InputStream in = photoIds == null ? new FileInputStream(imagePath) : getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoIds[index]))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Shows tool panel panel (1 layouts, 2 adjust, 3 border, 4 background, 5 photo, 6 stickers); 0 only the menu. */
    void showPanel(int panel) {
        // The loop starts at 1 because panels[0] is null and stands for the menu alone, so panel 0
        // hides every panel.
        for (int i = 1; i < holder.panels.length; i++) {
            holder.panels[i].setVisibility(i == panel ? View.VISIBLE : View.GONE);
        }
        // Posted so the scroll happens after the panel is visible and laid out.
        if (panel == 5) holder.photoScroll.post(new ScrollLeftRunnable(this, holder.photoScroll));
    }

    /** Shows or hides the fragment over the collage (crop, effects); hiding returns to the menu. */
    void setFragmentVisible(boolean visible) {
        // Finds whichever fragment now fills the container, crop or effects.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.collage_fragment_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            (visible ? transaction.show(fragment) : transaction.hide(fragment)).commitAllowingStateLoss();
        }
        if (!visible) showPanel(0);
    }

    /**
     * Maps view coordinates onto the collage as it is saved (before the save's output scale); null
     * before the collage is built.
     */
    Matrix getCurrentMatrix() {
        if (collageView == null || collageView.collages.isEmpty()) return null;
        RectF area = collageView.outputArea();
        Matrix matrix = new Matrix();
        // Shifts by minus the output area's corner. Example: for a box at 40,100, view point
        // 40,100 maps to 0,0 of the saved bitmap.
        matrix.setTranslate(-area.left, -area.top);
        return matrix;
    }

    void finishCollage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collageView != null) {
            // The shapes of every built collage free their bitmaps, not only those of the one
            // shown.
            for (CollageShapes collage : collageView.collages) {
                for (Shape shape : collage.shapes) shape.recycleBitmaps();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key alone never leaves; the dialog
        // decides.
        new AlertDialog.Builder(this).setMessage(R.string.collage_exit_message)
                .setPositiveButton(R.string.collage_exit, new PositiveDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this)).show();
    }

    /** Menu buttons: the tag is the panel to show. */
    public void onMenuClick(View view) {
        showPanel(Integer.parseInt((String) view.getTag()));
    }

    public void onSaveClick(View view) {
        if (collageView == null) return;
        new AlertDialog.Builder(this).setMessage(R.string.collage_save_message)
                .setPositiveButton(R.string.collage_save, new StartTaskDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).show();
    }

    /** Photo buttons: the tag is the Shape.applyAction code; a refused step is told in a toast. */
    public void onActionClick(View view) {
        if (collageView == null) return;
        int result = collageView.applyAction(Integer.parseInt((String) view.getTag()));
        // A negative result means nothing is selected. Positive results index
        // collage_action_messages from 1, so result 1 shows its first entry; 0 shows no message.
        if (result < 0) {
            Toast.makeText(this, R.string.collage_select_photo, Toast.LENGTH_SHORT).show();
        } else if (result > 0) {
            Toast.makeText(this, getResources().getStringArray(R.array.collage_action_messages)[result - 1],
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onResetClick(View view) {
        if (collageView == null || collageView.selectedIndex < 0) {
            Toast.makeText(this, R.string.collage_select_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.collage_reset_message)
                .setPositiveButton(R.string.collage_reset, new ResetDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).show();
    }

    /** Crop: the selected photo in the crop window over the collage (CropResultListener applies it). */
    public void onCropClick(View view) {
        Bitmap photo = selectedPhoto();
        if (photo == null) return;
        // A new crop fragment every time, added to the fragment container over the collage.
        cropFragment = new FragmentCrop();
        cropFragment.setBitmap(photo);
        cropFragment.setCropListener(new CropResultListener(this));
        getSupportFragmentManager().beginTransaction().add(R.id.collage_fragment_container, cropFragment).commitAllowingStateLoss();
    }

    /** Effects: the selected photo in the effect window (FullEffectListener applies it); made once, then shown again. */
    public void onEffectClick(View view) {
        Bitmap photo = selectedPhoto();
        if (photo == null) return;
        if (fullEffectFragment == null) {
            fullEffectFragment = new FullEffectFragment();
            fullEffectFragment.setFullBitmapReady(new FullEffectListener(this));
            fullEffectFragment.setBitmap(photo);
            getSupportFragmentManager().beginTransaction().add(R.id.collage_fragment_container, fullEffectFragment).commitAllowingStateLoss();
        } else {
            // Reused: the new photo is handed over, then the hidden fragment is shown again.
            fullEffectFragment.setBitmap(photo);
            setFragmentVisible(true);
        }
    }

    /** The selected cell's photo, or null after a toast asking to select one. */
    private Bitmap selectedPhoto() {
        if (collageView == null || collageView.selectedIndex < 0) {
            Toast.makeText(this, R.string.collage_select_photo, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Read from the shown collage, whose shapes selectedIndex refers to.
        return collageView.collages.get(collageView.currentCollage).shapes[collageView.selectedIndex].getBitmap();
    }

    /** After the save and its interstitial: the saved collage on the save screen. */
    void next() {
        Intent intent = new Intent(this, SaveImageActivity.class);
        // savedFile is always set by CollageTask.onPostExecute before any path leads here.
        intent.putExtra("imagePath", savedFile.getAbsolutePath());
        intent.putExtra("urlFacebookLike", "facebook_like_url");
        intent.putExtra("folder", getString(R.string.directory));
        intent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
        startActivity(intent);
    }

    /** One built collage: its shapes, their vertices, and the grid lines between them. */
    static class CollageShapes {
        Shape[] shapes;
        /**
         * cells[i] holds the vertices of shapes[i], relative to the top-left of box. place and
         * line drags change these same PointF objects.
         */
        PointF[][] cells;
        /**
         * Null in shape and scrapbook modes, which have no grid lines.
         */
        LineHelper lineHelper;
        /**
         * The collage's rectangle in view coordinates, set by build and by place.
         */
        final Rect box = new Rect();
    }

    /** The tool views under the collage, joined to their listeners. */
    class CollageHolder {
        final CollageActivity activity;
        final FrameLayout container;
        final View[] panels;
        final HorizontalScrollView photoScroll;
        /** The stickers over the collage: StickerViews only (InnerChildViewListener casts each child). */
        final FrameLayout stickers;

        CollageHolder() {
            activity = CollageActivity.this;
            container = findViewById(R.id.collage_container);
            photoScroll = findViewById(R.id.collage_panel_photo);
            // Indexed by panel number as showPanel expects, so slot 0 stays null.
            panels = new View[]{null, findViewById(R.id.collage_layout_list), findViewById(R.id.collage_panel_adjust),
                    findViewById(R.id.collage_panel_border), findViewById(R.id.collage_panel_background), photoScroll,
                    findViewById(R.id.collage_panel_stickers)};
            ((RecyclerView) panels[1]).setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // One listener instance is shared by all seven bars.
            SeekBarChangeListener listener = new SeekBarChangeListener(activity);
            for (int id : new int[]{R.id.seekbar_round, R.id.seekbar_padding, R.id.seekbar_size, R.id.seekbar_collage_blur,
                    R.id.seekbar_collage_blur_cascade, R.id.seekbar_cascade_number, R.id.seekbar_collage_border}) {
                ((SeekBar) findViewById(id)).setOnSeekBarChangeListener(listener);
            }
            blurSeekBar = findViewById(R.id.seekbar_collage_blur);
            blurCascadeSeekBar = findViewById(R.id.seekbar_collage_blur_cascade);
            ((LineColorPicker) findViewById(R.id.collage_color_picker)).setOnColorChangedListener(new StrokeColorListener(this));
            // The grid-only bars are hidden for shape and scrapbook collages.
            findViewById(R.id.collage_grid_bars).setVisibility(isShape || isScrapBook ? View.GONE : View.VISIBLE);
            stickers = findViewById(R.id.collage_stickers);
            // Set before any sticker is added, so every sticker view passes through the listener.
            stickers.setOnHierarchyChangeListener(new InnerChildViewListener(this));
            LinearLayout list = findViewById(R.id.collage_sticker_list);
            int size = Math.round(64 * getResources().getDisplayMetrics().density);
            // Drawables sticker1 to sticker20; getIdentifier gives 0 for a missing one.
            for (int i = 1; i <= 20; i++) {
                ImageView item = new ImageView(activity);
                int res = getResources().getIdentifier("sticker" + i, "drawable", getPackageName());
                item.setImageResource(res);
                // Each lambda captures its own res, so each item adds its own sticker.
                item.setOnClickListener(v -> addSticker(res));
                list.addView(item, new LinearLayout.LayoutParams(size, size));
            }
            // Shows once that the menu scrolls: to its end, then back to the start.
            HorizontalScrollView menu = findViewById(R.id.collage_menu_scroll);
            menu.post(new ScrollToEndRunnable(activity, menu));
            // 600 ms later, after the jump to the end.
            menu.postDelayed(new ScrollLeftRunnable(activity, menu), 600);
        }

        void addSticker(int res) {
            // Each sticker fills the overlay; its own matrix places its bitmap.
            stickers.addView(new StickerView(activity, BitmapFactory.decodeResource(getResources(), res)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * Called from CollageView.onSizeChanged once the layouts exist.
         */
        void setThumbnails(Bitmap[] thumbnails, int size) {
            ((RecyclerView) panels[1]).setAdapter(new CollageThumbnailAdapter(thumbnails, size, new CollageIndexListener(activity)));
        }
    }

    /**
     * Saves the collage as a JPEG in the app's folder under external storage, registers it with the
     * media scanner, then shows an interstitial that continues to next(). The argument is the
     * largest output scale over the on-screen collage (kept within MAX_SAVE_SIZE).
     */
    class CollageTask extends AsyncTask<Integer, Void, File> {
        @Override
        protected void onPreExecute() {
            runOnUiThread(new VisibilityRunnable(CollageActivity.this, View.VISIBLE));
        }

        @Override
        protected File doInBackground(Integer... maxScale) {
            RectF area = collageView.outputArea();
            // Example: a 720x720 box with maxScale 4 gives min(4, 2048 / 720 ≈ 2.84) = 2.84, a
            // 2048 px square. The outer max keeps at least the on-screen size even when the box is
            // wider than 2048.
            float scale = Math.max(1f, Math.min(maxScale[0], MAX_SAVE_SIZE / Math.max(area.width(), area.height())));
            Bitmap bitmap = Bitmap.createBitmap(Math.round(area.width() * scale), Math.round(area.height() * scale),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            // Saved here so the collage's shift can be dropped before the stickers, which bring
            // their own matrices.
            int unscaled = canvas.save();
            canvas.concat(getCurrentMatrix());
            // false leaves out the selection frame, handles and guides.
            collageView.drawCollage(canvas, false);
            canvas.restoreToCount(unscaled);
            // the stickers: each through the matrix stored at its last touch-up (or the current one)
            for (int i = 0; i < holder.stickers.getChildCount(); i++) {
                // Every child is cast to DecorateView, so the overlay must hold only such views.
                DecorateView sticker = (DecorateView) holder.stickers.getChildAt(i);
                Matrix matrix = sticker.getData().getImageSaveMatrix();
                canvas.save();
                // Without a stored save matrix a sticker gets the collage's shift, the same one
                // the photos got.
                canvas.concat(matrix != null ? matrix : getCurrentMatrix());
                sticker.draw(canvas);
                canvas.restore();
            }
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.directory));
            folder.mkdirs();
            // The millisecond timestamp keeps the names of separate saves distinct.
            File file = new File(folder, "Collage_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                return null;
            } finally {
                // In finally, so the bitmap is freed and the spinner hidden on success and failure
                // alike.
                bitmap.recycle();
                runOnUiThread(new VisibilityRunnable(CollageActivity.this, View.GONE));
            }
            // Registered with the media scanner only after the write has succeeded.
            MediaScannerConnection.scanFile(CollageActivity.this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                Toast.makeText(CollageActivity.this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            savedFile = file;
            // Offline, no ad is tried and the save screen opens at once.
            if (!ConnectivityChangeReceiver.isConnected()) {
                next();
            } else if (adTurn++ % 2 == 0) {
                AdsConfig.setAdmobInterstitial(new AdCloseListener(CollageActivity.this));
            } else {
                AdsConfig.setStartAppInterstitialAds(CollageActivity.this, StartAppAd.AdMode.AUTOMATIC,
                        new AdDisplayFinishListener(CollageActivity.this));
            }
        }
    }

    /**
     * Draws the current collage through Shape and edits it by touch: a tap selects a cell or photo,
     * one finger moves it (or drags a grid line, or a scrapbook handle), two fingers pinch and turn
     * it. collages holds one built collage per layout (per outline in shape mode).
     */
    class CollageView extends View {
        /**
         * PINCH follows a second finger, LINE drags a grid line, and TURN and TURN_SCALE follow
         * the two scrapbook handles.
         */
        private static final int NONE = 0, DRAG = 1, LINE = 2, TURN = 3, TURN_SCALE = 4, PINCH = 5;
        // intro animation (AnimationFrameRunnable): the size grows from 0 to 100 in animSteps steps
        long lastFrameTime;
        int frameDuration = 16;
        int animStep;
        int animSteps = 20;
        boolean animating;
        long frameDelay = 16;
        /** The area the collage is sized into (the whole view) and its copy kept over the animation. */
        RectF sizeBounds = new RectF();
        RectF initialSize = new RectF();
        Rect dirtyRect = new Rect();
        List<CollageShapes> collages = new ArrayList<>();
        /**
         * The index in collages of the layout that is shown and edited.
         */
        int currentCollage;
        /**
         * -1 means nothing is selected; in shape mode it is 0 from the start.
         */
        int selectedIndex = -1;
        Shape selectedShape;
        float lastAngle;
        boolean snapped;
        /**
         * The last pattern bitmap; applyPattern blurs it into the background.
         */
        Bitmap previousBitmap;
        /** 1: the pattern (or the pattern image) fills the background; 0: the colour (or the blurred photo). */
        int patternMode;
        /**
         * How many faded outline copies a cascade draws around the shape.
         */
        int cascadeCount = 1;

        private final Bitmap[] photos;
        private final ScaleGestureDetector scaleDetector;
        private final RotationGestureDetector rotationDetector;
        private final NinePatchDrawable shadow;
        private final Bitmap topLeftBmp, bottomRightBmp;
        private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Paint patternPaint;
        private Bitmap blurBitmap;
        private boolean cascade;
        private int blurRadius;
        /** The settings of the last effect applied (FullEffectListener). */
        Parameter parameter;
        private int backgroundColor = Color.WHITE;
        private CornerPathEffect corner;
        /**
         * sizeValue keeps the size bar's value across layout switches. padding is counted in units
         * of unit, which is one 360th of the view's shorter side.
         */
        private float sizeValue = 100, padding, unit = 1;
        private int touchMode;
        private float lastX, lastY;

        CollageView(Context context, Bitmap[] photos) {
            super(context);
            this.photos = photos;
            scaleDetector = new ScaleGestureDetector(context, new CollageScaleListener(this));
            rotationDetector = new RotationGestureDetector(new RotationGestureListener(this, CollageActivity.this));
            shadow = (NinePatchDrawable) getResources().getDrawable(R.drawable.collage_shadow);
            topLeftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.collage_handle_rotate);
            bottomRightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.collage_handle_scale);
            selectionPaint.setStyle(Paint.Style.STROKE);
            selectionPaint.setStrokeWidth(4);
            selectionPaint.setColor(0xFFEC4F4F);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            // Builds only once, on the first real size; later size changes keep the collages as
            // built.
            if (w == 0 || h == 0 || !collages.isEmpty()) return;
            sizeBounds.set(0, 0, w, h);
            // Example: a 1080x1400 view gives unit 3, so a roundness of 10 is a 30 px corner.
            unit = Math.min(w, h) / 360f;
            borderScale = unit;
            List<List<float[]>> layouts = Collage.layouts(photos.length);
            // Shape mode has one collage per outline in Svg.svgList; otherwise there is one per
            // layout for this number of photos.
            int count = isShape ? Svg.svgList.length : layouts.size();
            Rect box = new Rect(0, 0, w, h);
            for (int k = 0; k < count; k++) {
                // Each collage is first built over the whole view; setSize later shrinks and
                // centres it.
                collages.add(build(isShape ? null : layouts.get(k), k, box, photos, Math.min(w, h)));
            }
            int thumb = Math.round(64 * getResources().getDisplayMetrics().density);
            Bitmap[] thumbnails = new Bitmap[count];
            // Every cell of a thumbnail gets the same blank 2x2 bitmap, so only the layout's
            // outlines are drawn.
            Bitmap blank = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            for (int k = 0; k < count; k++) {
                thumbnails[k] = Bitmap.createBitmap(thumb, thumb, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(thumbnails[k]);
                Bitmap[] blanks = new Bitmap[photos.length];
                java.util.Arrays.fill(blanks, blank);
                // initPaints insets a shape's clip for good, so the thumbnails get shapes of their own
                for (Shape shape : build(isShape ? null : layouts.get(k), k, new Rect(0, 0, thumb, thumb), blanks, thumb).shapes) {
                    shape.initPaints(thumb, thumb);
                    shape.drawOverlay(canvas, thumb, thumb, 0, false);
                }
            }
            holder.setThumbnails(thumbnails, thumb);
            if (isShape) {
                // Shape mode has a single photo, selected from the start.
                selectedIndex = 0;
                selectedShape = collages.get(0).shapes[0];
            }
            // While animating is true, onTouchEvent ignores touches; AnimationFrameRunnable steps
            // the intro from here.
            animating = true;
            animStep = 0;
            lastFrameTime = System.nanoTime();
            initialSize.set(sizeBounds);
            post(new AnimationFrameRunnable(this));
        }

        /** Builds the shapes of one layout (or of outline svgIndex in shape mode) in box. */
        private CollageShapes build(List<float[]> layout, int svgIndex, Rect box, Bitmap[] bitmaps, int minDimension) {
            CollageShapes collage = new CollageShapes();
            collage.box.set(box);
            // Shape mode, with a null layout, has one cell covering the whole box.
            int n = layout == null ? 1 : layout.size();
            collage.cells = new PointF[n][];
            collage.shapes = new Shape[n];
            for (int i = 0; i < n; i++) {
                // Unit cells are fractions of the box, with x and y alternating: 0.5 in a 1000 px
                // wide box is x 500.
                float[] unitCell = layout == null ? new float[]{0, 0, 1, 0, 1, 1, 0, 1} : layout.get(i);
                PointF[] points = new PointF[unitCell.length / 2];
                for (int j = 0; j < points.length; j++) {
                    points[j] = new PointF(unitCell[2 * j] * box.width(), unitCell[2 * j + 1] * box.height());
                }
                collage.cells[i] = points;
                // Shape's rotationIndex argument is the index (0..8) of the scrapbook tilt in its table
                collage.shapes[i] = layout == null
                        ? new Shape(points, bitmaps[0], null, box.left, box.top, false, 0, false, null, null,
                        minDimension, false, svgIndex, box.width(), box.height())
                        : new Shape(points, bitmaps[i], null, box.left, box.top, isScrapBook, i % 9, false,
                        topLeftBmp, bottomRightBmp, minDimension, 1, false, box.width(), box.height());
                if (isScrapBook) collage.shapes[i].setNinePatch(shadow);
            }
            buildLines(collage);
            return collage;
        }

        private void buildLines(CollageShapes collage) {
            if (isShape || isScrapBook) return;
            ArrayList<ArrayList<PointF>> points = new ArrayList<>();
            for (PointF[] cell : collage.cells) points.add(new ArrayList<>(java.util.Arrays.asList(cell)));
            // Built over the same PointF objects as cells, so LineHelper moves the corners the
            // shapes use.
            collage.lineHelper = new LineHelper(points, collage.box.width(), collage.box.height(), true);
            // One eighth of the box's shorter side: 1000x800 gives 100.
            collage.lineHelper.margin = Math.min(collage.box.width(), collage.box.height()) / 8f;
            collage.lineHelper.buildGridLines();
        }

        /** Moves collage into box: its vertices are scaled (outer edges stay exactly on the border). */
        private void place(CollageShapes collage, Rect box) {
            Rect old = collage.box;
            for (PointF[] cell : collage.cells) {
                for (PointF p : cell) {
                    // A coordinate exactly on the far edge is set to the new edge instead of being
                    // scaled, so float rounding cannot leave a gap. Example: 720 in a 720 box
                    // becomes 500 in a 500 box, and 360 becomes 250.
                    p.x = p.x == old.width() ? box.width() : p.x * box.width() / old.width();
                    p.y = p.y == old.height() ? box.height() : p.y * box.height() / old.height();
                }
            }
            collage.box.set(box);
            for (int i = 0; i < collage.shapes.length; i++) {
                collage.shapes[i].updateShape(collage.cells[i], null, box.left, box.top, isScrapBook, i % 9,
                        box.width(), box.height());
                // updateShape resets roundness and spacing, so style applies them again after
                // every move.
                style(collage, collage.shapes[i]);
            }
            // The lines are rebuilt from the moved points.
            buildLines(collage);
        }

        /** Roundness and spacing of a grid cell (updateShape resets both). */
        private void style(CollageShapes collage, Shape shape) {
            if (isShape || isScrapBook) return;
            if (corner != null) shape.setRadius(corner);
            shape.updateClip(padding * unit, collage.box.width(), collage.box.height());
        }

        /**
         * Sizes collage collageIndex into bounds: size is 0..100 (the size seek bar), 100 filling
         * bounds and 0 taking 40% of it; a shape stays square. The last argument is not read: the
         * seek bar and the intro animation both pass false.
         */
        void setSize(int collageIndex, RectF bounds, float size, boolean unused) {
            sizeValue = size;
            // Example: size 50 gives f = 0.4 + 0.3 = 0.7, so a 1000x1200 area yields a 700x840 box
            // centred in it. The clamp makes values outside 0..100 act as the nearer end.
            float f = 0.4f + 0.6f * Math.max(0, Math.min(100, size)) / 100f;
            // At least 1 px, so the next place never divides by a zero width.
            int w = Math.max(1, (int) (bounds.width() * f)), h = Math.max(1, (int) (bounds.height() * f));
            if (isShape) w = h = Math.min(w, h);
            int left = (int) (bounds.centerX() - w / 2f), top = (int) (bounds.centerY() - h / 2f);
            place(collages.get(collageIndex), new Rect(left, top, left + w, top + h));
            invalidate();
        }

        /** The size value of intro animation step step. */
        float computeScale(int step) {
            // Example with 20 steps: step 5 gives 25, and step 20 or later gives 100.
            return 100f * Math.min(step, animSteps) / animSteps;
        }

        void selectCollage(int index) {
            currentCollage = index;
            selectedIndex = isShape ? 0 : -1;
            selectedShape = collages.get(index).shapes[0];
            // Resized on every switch, so the new layout matches the size bar's current value.
            setSize(index, sizeBounds, sizeValue, false);
        }

        void setRoundness(int roundness) {
            corner = new CornerPathEffect(roundness * unit);
            // Applied to every collage, so the roundness holds after a layout switch.
            for (CollageShapes collage : collages) {
                for (Shape shape : collage.shapes) style(collage, shape);
            }
            invalidate();
        }

        /** Spacing between the cells of collage collageIndex; the last argument is not read. */
        void setPadding(int collageIndex, float value, boolean unused) {
            // padding is kept for all collages, but only this one is restyled now; the others get
            // it at their next place.
            padding = value;
            CollageShapes collage = collages.get(collageIndex);
            for (Shape shape : collage.shapes) style(collage, shape);
            invalidate();
        }

        /**
         * Background: the photo blurred by radius (0..25) over the whole area; with cascade,
         * cascadeCount fading copies of the outline are drawn around the shape too.
         */
        void setBlur(int radius, boolean isCascade) {
            // Blurs the first photo of the shown collage.
            blurBitmap = blurred(collages.get(currentCollage).shapes[0].getBitmap(), radius);
            blurRadius = radius;
            cascade = isCascade;
            patternMode = 0;
            invalidate();
        }

        /** A small copy of photo blurred by radius. */
        private Bitmap blurred(Bitmap photo, int radius) {
            // Shrinks the photo so its longer side is at most 200 px before blurring: a 2000x1000
            // photo becomes 200x100.
            float s = Math.min(1f, 200f / Math.max(photo.getWidth(), photo.getHeight()));
            Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, (int) (photo.getWidth() * s)),
                    Math.max(1, (int) (photo.getHeight() * s)), true);
            int w = small.getWidth(), h = small.getHeight();
            int[] a = new int[w * h], b = new int[w * h];
            small.getPixels(a, 0, w, 0, 0, w, h);
            // Two passes, each horizontal then vertical. Radius 0 skips them and returns the plain
            // small copy.
            for (int pass = 0; radius > 0 && pass < 2; pass++) {
                boxBlur(a, b, w, h, radius, true);
                // b takes the horizontal result and a the vertical one, so the output always ends
                // in a.
                boxBlur(b, a, w, h, radius, false);
            }
            return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
        }

        private void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            int length = horizontal ? w : h, lines = horizontal ? h : w;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int alpha = 0, red = 0, green = 0, blue = 0, n = 0;
                    // The window is cut off at the ends and n counts the pixels actually summed,
                    // so edge pixels average fewer neighbours: at i = 0 with r = 2, three pixels
                    // are averaged.
                    for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                        // In the vertical pass, line is the column and k the row.
                        int p = in[horizontal ? line * w + k : k * w + line];
                        alpha += p >>> 24;
                        red += (p >> 16) & 255;
                        green += (p >> 8) & 255;
                        blue += p & 255;
                    }
                    // Each channel's average stays within 0..255, so the shifted channels never
                    // overlap.
                    out[horizontal ? line * w + i : i * w + line] = (alpha / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
                }
            }
        }

        void setPatternColor(int color) {
            backgroundColor = color;
            // Clearing the blur makes drawCollage fall through to the plain colour.
            blurBitmap = null;
            patternMode = 0;
            invalidate();
        }

        /** A pattern tile repeated over the background; n is the pattern's number. */
        void setPatternBitmap(int n, Bitmap bitmap) {
            patternPaint = new Paint();
            // REPEAT in both directions tiles the pattern across the whole area.
            patternPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            previousBitmap = bitmap;
            blurBitmap = null;
            patternMode = 1;
            invalidate();
        }

        /**
         * Background: the pattern image CollagePatternListener handed over in previousBitmap (the
         * photo PatternHelper offers), blurred by the blur bar's radius. The arguments are not read.
         */
        void applyPattern(int patternIndex, boolean unused) {
            // Uses blurRadius from the last setBlur; with 0 the image is only shrunk, not blurred.
            blurBitmap = blurred(previousBitmap, blurRadius);
            invalidate();
        }

        void setParameter(Parameter p) {
            parameter = p;
        }

        /** Crops the selected photo to the rectangle (in its bitmap's pixels). */
        void applyCrop(int x, int y, int w, int h) {
            if (selectedIndex < 0) return;
            Shape shape = collages.get(currentCollage).shapes[selectedIndex];
            // The rectangle must lie within the bitmap, or createBitmap throws.
            replacePhoto(shape, Bitmap.createBitmap(shape.getBitmap(), x, y, w, h));
        }

        /** The selected photo with an effect applied (same size, so it stays where it is). */
        void setCollageBitmap(Bitmap bitmap) {
            if (selectedIndex >= 0) collages.get(currentCollage).shapes[selectedIndex].setBitmap(bitmap, true);
        }

        /** Reset: cell index gets its photo loaded again at most w x h, placed anew. */
        void updateCell(int index, int w, int h) {
            if (index < 0) return;
            // In shape mode the one cell shows photo 0, so that photo is the one loaded again.
            Bitmap bitmap = loadPhoto(isShape ? 0 : index, Math.max(w, h));
            if (bitmap != null) replacePhoto(collages.get(currentCollage).shapes[index], bitmap);
        }

        private void replacePhoto(Shape shape, Bitmap bitmap) {
            shape.setBitmap(bitmap, isScrapBook);
            if (isScrapBook) shape.applyAction(0);
            invalidate();
        }

        /** Shape.applyAction on the selected photo: its result, or -1 when none is selected. */
        int applyAction(int code) {
            if (selectedIndex < 0) return -1;
            int result = collages.get(currentCollage).shapes[selectedIndex].applyAction(code);
            invalidate();
            return result;
        }

        /** Whole degrees of a photo matrix, with the sign Shape uses (clockwise turns read negative). */
        float computeRotation(Matrix matrix) {
            float[] values = new float[9];
            matrix.getValues(values);
            // atan2 of the skew-x and scale-x entries gives the matrix's turn. Example: a matrix
            // turned 90 degrees clockwise has MSCALE_X 0 and MSKEW_X -1, giving -90.
            return Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * 180 / Math.PI);
        }

        /** What a save holds: the whole view for a shape collage, else the collage's box. */
        RectF outputArea() {
            // A new RectF each call, so callers may change it freely.
            return isShape ? new RectF(sizeBounds) : new RectF(collages.get(currentCollage).box);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawCollage(canvas, true);
        }

        /** Draws the collage; editing adds the selection (frame, handles, guides). */
        void drawCollage(Canvas canvas, boolean editing) {
            if (collages.isEmpty()) return;
            CollageShapes collage = collages.get(currentCollage);
            RectF area = outputArea();
            canvas.save();
            canvas.clipRect(area);
            // The layer index goes to drawShape in shape mode; the other modes restore it at once
            // and draw straight onto the canvas.
            int layer = canvas.saveLayer(area, null);
            if (blurBitmap != null) {
                Matrix cover = new Matrix();
                // Cover scaling: the larger ratio fills the area and the overflow is centred and
                // clipped. Example: a 200x100 blur on a 1000x1000 area gets s = 10, becomes
                // 2000x1000 and is shifted 500 px left.
                float s = Math.max(area.width() / blurBitmap.getWidth(), area.height() / blurBitmap.getHeight());
                cover.setScale(s, s);
                cover.postTranslate(area.centerX() - blurBitmap.getWidth() * s / 2, area.centerY() - blurBitmap.getHeight() * s / 2);
                canvas.drawBitmap(blurBitmap, cover, bitmapPaint);
                Rect box = collage.box;
                // Cascade copies appear only in shape mode. Example: with cascadeCount 3, outlines
                // at 1.45, 1.30 and 1.15 times the box are drawn largest first, each at alpha 60
                // of 255.
                for (int k = cascade && isShape ? cascadeCount : 0; k >= 1; k--) {
                    float f = 1 + 0.15f * k;
                    canvas.saveLayerAlpha(area, 60);
                    Svg.svgList[currentCollage].draw(canvas, box.width() * f, box.height() * f,
                            box.exactCenterX() - box.width() * f / 2, box.exactCenterY() - box.height() * f / 2, false);
                    canvas.restore();
                }
            } else if (patternMode == 1 && patternPaint != null) {
                canvas.drawRect(area, patternPaint);
            } else {
                canvas.drawColor(backgroundColor);
            }
            Shape[] shapes = collage.shapes;
            if (isShape) {
                shapes[0].drawShape(canvas, getWidth(), getHeight(), layer, true, true, true);
            } else if (isScrapBook) {
                canvas.restoreToCount(layer);
                // the selected photo is drawn last, on top, so its frame and handles show
                for (int k = 0; k <= shapes.length; k++) {
                    // k runs one past the end. The regular steps draw every index except the
                    // selected one, and the extra step draws selectedIndex; when it is -1, the
                    // extra step draws nothing.
                    int i = k < shapes.length ? k : selectedIndex;
                    if (i >= 0 && (k == shapes.length) == (i == selectedIndex)) {
                        shapes[i].drawContent(canvas, i, shapes.length, editing && i == selectedIndex, snapped);
                    }
                }
            } else {
                canvas.restoreToCount(layer);
                for (Shape shape : shapes) shape.drawShape(canvas, getWidth(), getHeight(), layer, false, true, true);
                if (editing && selectedIndex >= 0) {
                    // Outlines the selected cell's region with the selection paint.
                    canvas.drawPath(shapes[selectedIndex].region.getBoundaryPath(), selectionPaint);
                }
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are taken but ignored until the collages exist and while the intro runs.
            if (collages.isEmpty() || animating) return true;
            // Both detectors see every event before the switch below; their listeners handle the
            // pinch and the turn.
            scaleDetector.onTouchEvent(event);
            rotationDetector.onTouchEvent(event);
            CollageShapes collage = collages.get(currentCollage);
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDown(collage, x, y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastAngle = 0;
                    // A second finger ends the one-finger action, and moves with more than one
                    // pointer never reach touchMove.
                    touchMode = PINCH;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) touchMove(collage, x, y);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NONE;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchMode = NONE;
                    snapped = false;
                    // Releases the dragged grid line.
                    if (collage.lineHelper != null) collage.lineHelper.selectedLine = -1;
                    break;
            }
            lastX = x;
            lastY = y;
            invalidate();
            return true;
        }

        private void touchDown(CollageShapes collage, float x, float y) {
            touchMode = NONE;
            LineHelper lines = collage.lineHelper;
            Rect box = collage.box;
            for (int i = 0; lines != null && i < lines.lines.size(); i++) {
                PointF mid = lines.lines.get(i).midpoint;
                // only inner lines move: a line on the border has its midpoint on the box's edge
                boolean inner = mid.x > 1 && mid.x < box.width() - 1 && mid.y > 1 && mid.y < box.height() - 1;
                // The touch is tested in box coordinates, within 30 units of the midpoint, which
                // is 90 px when unit is 3.
                if (inner && lines.lines.get(i).isNearMidpoint(x - box.left, y - box.top, 30 * unit)) {
                    lines.selectedLine = i;
                    touchMode = LINE;
                    return;
                }
            }
            Shape[] shapes = collage.shapes;
            // The handles are tested before any photo body, and only on the scrapbook photo
            // already selected.
            if (isScrapBook && selectedIndex >= 0) {
                if (shapes[selectedIndex].isNearBottomRightHandle(x, y)) touchMode = TURN_SCALE;
                else if (shapes[selectedIndex].isNearTopLeftHandle(x, y)) touchMode = TURN;
                if (touchMode != NONE) return;
            }
            // The selected scrapbook photo is tested first because it is drawn on top. Otherwise
            // the search runs from the last shape down, from the topmost drawn.
            int hit = isScrapBook && selectedIndex >= 0 && shapes[selectedIndex].containsPoint(x, y) ? selectedIndex : -1;
            for (int i = shapes.length - 1; i >= 0 && hit < 0; i--) {
                if (isScrapBook ? shapes[i].containsPoint(x, y) : shapes[i].region.contains((int) x, (int) y)) hit = i;
            }
            // A touch on no photo keeps the previous selection.
            if (hit < 0) return;
            selectedIndex = hit;
            selectedShape = shapes[hit];
            touchMode = DRAG;
            // Selecting a photo opens the photo panel.
            showPanel(5);
        }

        private void touchMove(CollageShapes collage, float x, float y) {
            float dx = x - lastX, dy = y - lastY;
            if (touchMode == DRAG) {
                // Moves the selected photo by the finger's change since the last event.
                selectedShape.translate(dx, dy);
            } else if (touchMode == LINE) {
                collage.lineHelper.dragSelected(dx, dy);
                for (int i = 0; i < collage.shapes.length; i++) {
                    // After the line moves, each shape takes its shared vertices again and is
                    // restyled, since its clip is rebuilt from them.
                    collage.shapes[i].setVertices(collage.cells[i]);
                    style(collage, collage.shapes[i]);
                    collage.shapes[i].refresh();
                }
                collage.lineHelper.refreshLinePoints();
            } else if (touchMode == TURN || touchMode == TURN_SCALE) {
                float[] center = selectedShape.getMappedCenter();
                float cx = center[0], cy = center[1];
                // The turn is the change of the finger's angle around the photo's mapped centre.
                // TURN_SCALE also scales by the change of distance: 120 to 180 px gives 1.5.
                selectedShape.rotateAroundCenter((float) Math.toDegrees(
                        Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)));
                float before = (float) Math.hypot(lastX - cx, lastY - cy);
                if (touchMode == TURN_SCALE && before > 0) {
                    float s = (float) Math.hypot(x - cx, y - cy) / before;
                    selectedShape.scaleAtCenter(s, s);
                }
            }
        }
    }
}
