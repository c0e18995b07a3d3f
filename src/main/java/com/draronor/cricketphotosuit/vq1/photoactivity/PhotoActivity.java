/*
 * Base activity that photo screens extend: subclasses supply the layout, the gallery container,
 * the shader step and the click handler, while this class runs storage permission checks, image
 * and video pickers, the camera, a crop screen and result dispatch. Every storage action calls
 * checkPermission with a request code. When the grant is still pending it returns, and
 * onRequestPermissionsResult routes the same code back to the action that asked. onActivityResult
 * then dispatches on the code: gallery codes reach imageLoader, camera codes read the shared
 * pic.jpg, code 110 starts the shader step, and code 20 loads a bitmap into the crop layout.
 * Tapping done in the crop layout may show an interstitial, and next() saves the crop and opens
 * ImageEditor. A promo runnable is posted 2.5 seconds after each resume and cancelled on pause.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.edmodo.cropper.CropImageView;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.boysphotoeditor.ImageEditor;
import com.draronor.cricketphotosuit.collagelib.CollageActivity;
import com.draronor.cricketphotosuit.collagelib.CollageHelper;
import com.draronor.cricketphotosuit.vq1.common_libs.CommonLibrary;
import com.draronor.cricketphotosuit.vq1.gallerylib.GalleryFragment;
import com.draronor.cricketphotosuit.vq1.imagesavelib.ImageLoader;
import com.draronor.cricketphotosuit.vq1.promodialog.ButtonPromoEntity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Subclasses must implement five abstract methods; the other hooks below return defaults that
 * subclasses may override.
 */
public abstract class PhotoActivity extends AppCompatActivity {

    /**
     * Codes 112 and 114 to 116 encode the collage mode flags and lead back to openCollage on a
     * grant. All five codes lie in the 100-199 gallery range, so onRequestPermissionsResult tests
     * the collage codes before isGalleryRequest. 113 is not in the collage list, so a grant for it
     * reaches openGallery(113).
     */
    public static final int REQUEST_WRITE_STORAGE_COLLAGE = 112;
    public static final int REQUEST_WRITE_STORAGE_FACE = 113;
    public static final int REQUEST_WRITE_STORAGE_BLUR = 114;
    public static final int REQUEST_WRITE_STORAGE_SCRAPBOOK = 115;
    public static final int REQUEST_WRITE_STORAGE_SCRAPBOOK_BLUR = 116;
    static final String TAG = "PhotoActivity";
    public Activity activity = this;
    public Context context = this;
    public GalleryFragment galleryFragment;
    public int promoIndex = 0;
    public ButtonPromoEntity[] promoEntities;
    public ImageLoader imageLoader;
    public View exitScreen = null;
    RelativeLayout cropLayout;
    Bitmap bitmap;
    CropImageView cropImageView;
    int rotation = 0;
    boolean adShown = false;
    /**
     * Both handlers bind to the looper of the thread that builds the activity, which is the main
     * thread, so their runnables run on the UI thread.
     */
    Handler hideHandler = new Handler();
    Handler promoHandler = new Handler();
    TextView titleText;
    /**
     * Every onActivityResult call sets this to true, including cancelled results; nothing in this
     * class resets it.
     */
    boolean resultReceived = false;
    private final Runnable hideRunnable = new ResetFlagRunnable(this);
    /**
     * Posted on promoHandler in onResume and removed in onPause.
     */
    Runnable promoRunnable = new PromoRotatorRunnable(this);
    /**
     * Holds the request code of the last accepted gallery result; code 110 sets it to 106 first
     * and to 110 only on success.
     */
    public int selectImageMode = 102;
    public int showCaseIndex = 0;
    boolean collageFlag = false;
    /**
     * True between onPause and the next onResume.
     */
    boolean promoPaused = false;
    ImageSwitcher imageSwitcher;
    String selectedPath;
    /**
     * The activity used for permission checks and requests, which is this activity itself.
     */
    Activity permissionActivity = this;

    /**
     * Returning null, the default, makes hideMainViewDelayed and showMainView do nothing.
     */
    protected View getMainViewToHide() {
        return null;
    }

    protected abstract int galleryFragmentContainerId();

    protected abstract int getLayoutResourceId();

    protected abstract void startShaderActivity();

    public abstract void myClickHandler(View v);

    public boolean checkExitAd() {
        return false;
    }

    public boolean addActionBar() {
        return true;
    }

    protected abstract boolean isShowCaseActive();

    /**
     * Override to return false if onCreate should not check the intent
     */
    public boolean interceptIntent() {
        return true;
    }

    public boolean checkDoubleClickWhenExit() {
        return false;
    }

    /**
     * Hides the main view (for example a RecyclerView) after a short delay.
     */
    void hideMainViewDelayed() {
        View mainView = getMainViewToHide();


        if (mainView != null) {

            // If the field was set to null, a new handler takes its place so the hide is still
            // posted.
            if (hideHandler == null) {
                hideHandler = new Handler();
            }

            // HideViewRunnable hides the view 100 ms later, not right away.
            hideHandler.postDelayed(new HideViewRunnable(this, mainView), 100);


        }
    }

    /**
     * Undoes hideMainViewDelayed; it runs when the collage storage permission is denied.
     */
    void showMainView() {

        View mainView = getMainViewToHide();

        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls run ahead of
        // setContentView and even of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (interceptIntent()) {

            Intent intent = getIntent();
            String action = intent.getAction();

            // Only on a first creation, so an image sent in with EDIT or SEND is not loaded again
            // after the activity is recreated. It is skipped while imageLoader is still null.
            if (savedInstanceState == null &&
                    (Intent.ACTION_EDIT.equals(action) ||
                            Intent.ACTION_SEND.equals(action))
            ) {

                if (imageLoader != null) {
                    imageLoader.getImageFromIntent(intent);
                }

            }

        }

        // The layout must contain Crop_Activity, CropImageView, free_size, square, rotate and
        // done, because the lookups below use them without null checks.
        setContentView(getLayoutResourceId());

        cropLayout = findViewById(R.id.Crop_Activity);

        // The crop overlay stays hidden until a request-20 result gives it a bitmap, and next()
        // hides it again.
        cropLayout.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.CropImageView);

        // Free size starts highlighted as the selected crop mode.
        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));
        findViewById(R.id.free_size).setOnClickListener(new FreeSizeClickListener());
        findViewById(R.id.square).setOnClickListener(new SquareClickListener());
        findViewById(R.id.rotate).setOnClickListener(new RotateClickListener());
        findViewById(R.id.done).setOnClickListener(new DoneClickListener());

        // After recreation the fragment manager restores the gallery fragment by its tag, but here
        // it is hidden and given a fresh listener. collageFlag is still its default false in the
        // new instance.
        if (savedInstanceState != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            galleryFragment = (GalleryFragment) fragmentManager.findFragmentByTag("myFragmentTag");

            if (galleryFragment != null) {
                fragmentManager.beginTransaction().hide(galleryFragment).commitAllowingStateLoss();
                galleryFragment.setGalleryListener(CollageHelper.createGalleryListener(this, galleryFragment, collageFlag, getMainViewToHide()));
            }

        }

    }


    @Override
    public void onDestroy() {
        // Releases the cursor held by imageLoader before the activity goes away.
        if (imageLoader != null) {
            imageLoader.closeCursor();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (promoHandler != null) {

            promoPaused = true;
            promoHandler.removeCallbacks(promoRunnable);
            // Clearing all callbacks and messages stops the promo rotation while the activity is
            // not in front.
            promoHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_WRITE_STORAGE_COLLAGE || requestCode == REQUEST_WRITE_STORAGE_BLUR
                || requestCode == REQUEST_WRITE_STORAGE_SCRAPBOOK || requestCode == REQUEST_WRITE_STORAGE_SCRAPBOOK_BLUR) {

            // 114 and 116 mean single mode, and 115 and 116 mean scrapbook. This is the reverse of
            // the mapping in openCollage. 114 comes only from the shape tool, so it also means shape.
            boolean isSingle = requestCode == REQUEST_WRITE_STORAGE_BLUR || requestCode == REQUEST_WRITE_STORAGE_SCRAPBOOK_BLUR;
            boolean isScrapbook = requestCode == REQUEST_WRITE_STORAGE_SCRAPBOOK || requestCode == REQUEST_WRITE_STORAGE_SCRAPBOOK_BLUR;

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Example: a granted 116 reopens the collage with isSingle and isScrapbook true
                // and isShape false.
                openCollage(isSingle, isScrapbook, requestCode == REQUEST_WRITE_STORAGE_BLUR);
            } else {
                // A denial shows the main view again, which openCollage hid before asking.
                showMainView();
            }

        } else if (isGalleryRequest(requestCode)) {

            // If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Codes 100-199 other than the collage ones reopen the gallery with the same code,
                // which becomes the activity request code.
                openGallery(requestCode);

            }

        } else if (isCollageRequest(requestCode)) {

            // If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Codes 50-99 retry takePhoto with the same code. In this branch and the ones
                // below, a denial does nothing.
                takePhoto(requestCode);

            }

        } else if (requestCode == 202) {

            // If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 202 retries video capture and 201 retries the video picker.
                captureVideo(requestCode);
            }
        } else if (requestCode == 201) {

            // If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryForVideo(requestCode);
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        if (promoHandler != null) {

            // Removing first keeps repeated resumes from stacking a second pending run; the
            // rotator starts 2.5 seconds after each resume.
            promoPaused = false;
            promoHandler.removeCallbacks(promoRunnable);
            promoHandler.removeCallbacksAndMessages(null);
            promoHandler.postDelayed(promoRunnable, 2500);
        }

    }

    /**
     * Encodes the two mode flags into a request code: both true gives 116, scrapbook only gives
     * 115, single only gives 114, and neither gives 112. Example: openCollage(false, true, false)
     * asks with 115, and a grant decodes 115 back to isSingle false and isScrapbook true. isShape
     * travels only in the direct call.
     */
    public void openCollage(boolean isSingle, boolean isScrapbook, boolean isShape) {

        // The view is hidden before the permission check. While a request is pending it stays
        // hidden until onRequestPermissionsResult either reopens the collage or shows the view
        // again.
        hideMainViewDelayed();

        int code = REQUEST_WRITE_STORAGE_COLLAGE;

        if (isSingle && isScrapbook) {
            code = REQUEST_WRITE_STORAGE_SCRAPBOOK_BLUR;
        }

        if (!isSingle && isScrapbook) {
            code = REQUEST_WRITE_STORAGE_SCRAPBOOK;
        }

        if (isSingle && !isScrapbook) {
            code = REQUEST_WRITE_STORAGE_BLUR;
        }

        // Below Android 6 the storage permission is granted at install. On Android 6 and up a
        // missing grant returns here, and onRequestPermissionsResult repeats the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = checkPermission(code);
            Log.e(TAG, "permission = " + permission);
            if (!permission) {
                return;
            }
        }

        // The third argument is true for the free version and false when the app is pro.
        galleryFragment = CollageHelper.addGalleryFragment(this,
                galleryFragmentContainerId(), !CommonLibrary.isAppPro(context), getMainViewToHide());

        galleryFragment.setCollageSingleMode(isSingle);
        galleryFragment.setIsScrapbook(isScrapbook);
        galleryFragment.setIsShape(isShape);

        // Only non-scrapbook galleries are capped at MAX_COLLAGE.
        if (!isScrapbook) {
            galleryFragment.setLimitMax(GalleryFragment.MAX_COLLAGE);
        }

    }

    public void openGallery(int code) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = checkPermission(code);
            Log.e(TAG, "permission = " + permission);
            if (!permission) {
                return;
            }
        }

        // Picks from the shared image store; the result comes back to onActivityResult under the
        // same code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {

            startActivityForResult(Intent.createChooser(intent, "Select Picture"), code);

        } catch (ActivityNotFoundException e) {

            Toast.makeText(context, getString(R.string.save_image_lib_no_gallery),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void openGalleryForVideo(int code) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = checkPermission(code);
            Log.e(TAG, "permission = " + permission);
            if (!permission) {
                return;
            }
        }

        // Any app that handles GET_CONTENT for video types may answer, not only the gallery.
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {

            startActivityForResult(Intent.createChooser(intent, "Select Video"), code);

        } catch (ActivityNotFoundException e) {

            Toast.makeText(context, getString(R.string.save_image_lib_no_gallery),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void captureVideo(int code) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = checkPermission(code);
            Log.e(TAG, "permission = " + permission);
            if (!permission) {
                return;
            }
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        try {

            // The result always comes back as 202, whatever code was passed in.
            startActivityForResult(intent, 202);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, getString(R.string.save_image_lib_no_gallery),
                    Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Example: 101 to 111 and 117 are gallery codes, and 51 to 60 are collage codes. 200 and up,
     * such as 201 and 202, match neither range.
     */
    boolean isGalleryRequest(int code) {

        return code < 200 && code >= 100;
    }

    boolean isCollageRequest(int code) {

        return code < 100 && code >= 50;
    }

    /**
     * Scales by the smaller of the two factors, so the result keeps the aspect ratio and fits
     * inside the box. It can enlarge as well as shrink. Example: 400x300 into 800x900 gives
     * factors 2 and 3, so 2 is used and the result is 800x600.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if ((height != newHeight) || (width != newWidth)) {

            // Scale by the smaller factor so the image fits.
            float sx = ((float) newWidth / (float) width);
            float sy = ((float) newHeight / (float) height);

            sx = sx >= sy ? sy : sx;
            sy = sx;

            // The cast truncates, so a side can end up one pixel short of the box.
            newWidth = (int) (sx * width);
            newHeight = (int) (sy * height);
        }

        // Resize Bitmap
        return Bitmap.createScaledBitmap(
                bitmap, newWidth, newHeight, true);
    }

    public Uri saveBitmap(Bitmap output) {


        File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");

        if (dir.isDirectory()) {
            try {

                // If list() returns null, the for-each throws and the catch swallows it, so saving
                // still goes on.
                for (String string : dir.list()) {
                    File fl = new File(dir, string);
                    fl.delete();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        if (output != null && !output.isRecycled()) {

            File out = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (!out.exists()) {
                out.mkdirs();
            }

            Random random = new Random();
            random.nextInt(1000);
            int randomInt = 100;

            File file = new File(out, String.format("%s_%d.png", "Temp", randomInt));

            // An existing file is replaced by a new empty one before the stream opens.
            if (file.exists()) {
                if (file.delete()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            OutputStream fOut;

            try {

                fOut = new FileOutputStream(file);

                try {

                    // PNG is lossless, so the quality value 100 has no effect.
                    output.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();

                } catch (Exception e) {

                    // Each of the three exits inserts the same row and returns the file Uri,
                    // whether or not the write completed.
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.TITLE, "Temp");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put("_data", file.getAbsolutePath());

                    Uri selectedImagePath = Uri.fromFile(file.getAbsoluteFile());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    return selectedImagePath;

                }

            } catch (Exception e) {
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "Temp");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put("_data", file.getAbsolutePath());


                Uri selectedImagePath = Uri.fromFile(file.getAbsoluteFile());

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);

                return selectedImagePath;
            }

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put("_data", file.getAbsolutePath());

            Uri selectedImagePath = Uri.fromFile(file.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            return selectedImagePath;

        } else {

            return null;
        }
    }

    class RotateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = rotation + 90;
            if (rotation == 360) {

                rotation = 0;
            }
            cropImageView.rotateImage(i);
        }
    }

    /**
     * Unlocks the crop frame and swaps the highlights: translucent white marks the selected button
     * and teal marks the other.
     */
    class FreeSizeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            cropImageView.setFixedAspectRatio(false);
            findViewById(R.id.square).setBackgroundColor(Color.parseColor("#009BAE"));
            findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));
        }
    }

    /**
     * Locks the frame to the 5:5 ratio set when the bitmap was loaded and moves the highlight to
     * square.
     */
    class SquareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            cropImageView.setFixedAspectRatio(true);
            findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#009BAE"));
            findViewById(R.id.square).setBackgroundColor(Color.parseColor("#70FFFFFF"));
        }
    }

    class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Done goes through the ad step instead of calling next() directly.
            showInterstitialAd();
        }
    }

    // Rotates between AdMob (0), Facebook (1) and StartApp (2) interstitials.
    private void showInterstitialAd() {
        // When offline, no ad is tried and the crop is saved right away.
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbst) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new PhotoAdListener(this));
                    break;
                case 1:
                    // If the Facebook ad has not loaded, next() runs at once instead.
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded())
                        AdsConfig.setFBInterstitial(new FbInterstitialListener(this));
                    else next();

                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(this, StartAppAd.AdMode.AUTOMATIC, new AdCloseListener(this));
                    break;
            }
            // The counter advances whichever branch ran, cycling 0, 1, 2, 0 across taps. It is a
            // static field on AdsConfig, so every screen shares it.
            AdsConfig.amfbst++;
            if (AdsConfig.amfbst > 2)
                AdsConfig.amfbst = 0;
        } else {
            next();
        }
    }

    /**
     * Takes the current crop, saves it through saveBitmap and starts ImageEditor with the Uri as a
     * string in the image_Uri extra, then hides the crop overlay.
     */
    public void next() {
        Uri imageUri = saveBitmap(cropImageView.getCroppedImage());
        String imagePath = imageUri.toString();
        Intent intent = new Intent(PhotoActivity.this, ImageEditor.class);
        intent.putExtra("image_Uri", imagePath);
        startActivity(intent);
        cropLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Default crop output path, used when code 110 gives no usable result_path; the directory
     * string is appended directly to the storage root path.
     */
    private String getCropFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + context.getResources().getString(R.string.directory) + getString(R.string.crop_file_name);
    }

    private Uri getPhotoUri(boolean fix) {

        File file = new File(Environment.getExternalStorageDirectory(), "pic.jpg");

        if (Build.VERSION.SDK_INT >= 24 && !fix) {

            return FileProvider.getUriForFile(context,
                    context.getApplicationContext()
                            .getPackageName() + ".fileprovider", file);

        }

        return Uri.fromFile(file);

    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {

        super.onActivityResult(requestcode, resultcode, intent);
        resultReceived = true;

        // Gallery picks: on success the code is remembered and the intent is handed to
        // imageLoader; a cancel leaves both untouched.
        if (requestcode == 101 || requestcode == 102
                || requestcode == 103
                || requestcode == 104
                || requestcode == 105
                || requestcode == 106
                || requestcode == 107
                || requestcode == 108
                || requestcode == 109
                || requestcode == 111) {

            if (resultcode == Activity.RESULT_OK) {

                selectImageMode = requestcode;

                imageLoader.getImageFromIntent(intent);

            }
        } else if (requestcode == 110) {

            // A cancel leaves the mode at 106 and still calls startShaderActivity.
            selectImageMode = 106;

            if (resultcode == Activity.RESULT_OK) {

                selectImageMode = 110;

                String resultPath = null;
                if (intent != null) {
                    resultPath = intent.getExtras().getString("result_path");
                }
                // Path choice: result_path if given, otherwise the default crop file. If the
                // chosen file is missing, the default is tried, and if that is missing too the
                // method returns without starting the shader step.
                selectedPath = getCropFilePath();
                if (resultPath != null)
                    selectedPath = resultPath;

                File file = new File(selectedPath);

                if (!file.exists()) {
                    selectedPath = getCropFilePath();
                    file = new File(selectedPath);
                    if (!file.exists())
                        return;
                }

                imageLoader.selectedCropPath = selectedPath;
            }

            startShaderActivity();

        } else if (requestcode == 51 || requestcode == 56
                || requestcode == 57
                || requestcode == 54
                || requestcode == 53
                || requestcode == 52
                || requestcode == 59
                || requestcode == 58
                || requestcode == 60) {

            // Camera codes: the camera wrote the photo to pic.jpg through EXTRA_OUTPUT, so only
            // its path is stored, read from the file form of the Uri.
            if (resultcode == Activity.RESULT_OK) {

                Uri photo = getPhotoUri(true);

                imageLoader.selectedImagePath = photo.getPath();

            }
        } else if (requestcode == 117) {

            if (resultcode == Activity.RESULT_OK) {

                // Handled like the gallery group above but kept apart from it.
                selectImageMode = requestcode;

                imageLoader.getImageFromIntent(intent);
            }

        } else if (requestcode == 55) {

            if (resultcode == Activity.RESULT_OK) {

                // Code 55 sends the new camera photo straight to CollageActivity instead of
                // storing the path.
                Uri photo = getPhotoUri(true);

                selectedPath = photo.getPath();

                if (selectedPath != null) {

                    Intent i = new Intent(this, CollageActivity.class);
                    i.putExtra("selected_image_path", selectedPath);
                    startActivity(i);

                }

            }

        } else if (requestcode == 20) {

            if (resultcode == Activity.RESULT_OK) {

                InputStream stream = null;
                try {
                    // If opening fails, the stream stays null; decodeStream(null) returns null,
                    // which ends in the toast below.
                    stream = getContentResolver().openInputStream(
                            intent.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(stream);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap == null) {
                    Toast.makeText(this, "Image is empty select another one", Toast.LENGTH_SHORT).show();
                } else {
                    cropLayout.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics;
                    displayMetrics = getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    // 50 dp are kept free below the image. Example: a 1080x2340 screen at density
                    // 3 keeps 150 px, so the box is 1080x2190, and a 3000x4000 photo scales by
                    // 0.36 to 1080x1440.
                    int paddingHeight = (int) (getResources().getDisplayMetrics().density * 50.0F);
                    height = height - paddingHeight;
                    bitmap = resizeImageToNewSize(bitmap, width, height);

                    if (bitmap != null) {
                        // The crop view is sized to the scaled bitmap; the 5:5 aspect is the
                        // square ratio that applies once square mode locks it.
                        cropImageView.getLayoutParams().width = bitmap.getWidth();
                        cropImageView.getLayoutParams().height = bitmap.getHeight();
                        cropImageView.setImageBitmap(bitmap);
                        cropImageView.setAspectRatio(5, 5);
                    }
                }

            }
        } else if (requestcode == 1000) {

            // Code 1000 skips the ad step and saves the crop directly.
            next();
        }
    }


    /**
     * On Android 6 and up, a granted permission leads to LaunchSplashRunnable after 100 ms when a
     * network is up, or to a connection error dialog when not. The camera intent, writing into
     * pic.jpg, is sent from here only below Android 6.
     */
    public void takePhoto(int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = checkPermission(requestCode);
            Log.e(TAG, "permission = " + permission);
            if (!permission) {
                return;
            }
            if (isNetworkAvailable(this)) {
                Handler handler = new Handler();
                handler.postDelayed(new LaunchSplashRunnable(this), 100);
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage(R.string.pip_lib_connection_error)
                        .setCancelable(true)
                        .setPositiveButton(getString(android.R.string.ok),
                                new DismissDialogListener(this));
                android.app.AlertDialog dialog = builder.create();
                dialog.show();

            }
        } else {

            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri(false));
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // Any exception, not only a missing camera app, gives the no-camera toast.
                Toast.makeText(getApplicationContext(), getString(R.string.photo_activity_no_camera), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns false when the connectivity service is missing or no active network is connected.
     */
    private boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it either shows
     * the rationale dialog or asks the system, passing the code on, and returns false so the
     * caller stops and waits for the result. The same storage permission is asked for video and
     * camera actions too.
     */
    public boolean checkPermission(int code) {
        if (ContextCompat.checkSelfPermission(permissionActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.e(TAG, "shouldShowRequestPermissionRationale");
                educateUser(code);
            } else {
                ActivityCompat.requestPermissions(permissionActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            }
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its yes button, whose listener
     * receives the request code.
     */
    public void educateUser(final int code) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle(R.string.permission_education_title);
        alertBuilder.setMessage(R.string.permission_education_message);
        alertBuilder.setPositiveButton(android.R.string.yes, new StoragePermissionListener(this, code));
        alertBuilder.show();
    }


}
