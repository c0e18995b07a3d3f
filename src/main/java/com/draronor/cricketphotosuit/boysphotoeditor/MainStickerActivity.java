/*
 * Shows a grid of sticker images for one category, lets the user store them, and then crops a
 * gallery picture for ImageEditor. When isOnline reports a connection, LoadStickerListTask fetches
 * JSON from jsonUrl through Http_Handler and fills imageUrls, which ImageAdapter shows through
 * Picasso. Otherwise ImagesConvertArrayToBitmap decodes the images already stored in DB_OpenHelper
 * into bitmaps for Imageshower. The button first runs DownloadImage, which stores each image and
 * sets the per-category preferences. Once the label reads "Use", it opens the gallery, and the
 * picked picture goes through the crop panel into DoneListener.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edmodo.cropper.CropImageView;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainStickerActivity extends AppCompatActivity {

    /**
     * Created in DownloadImage.onPreExecute and kept in this field, so onDestroy can cancel a
     * dialog that is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * One helper serves all tasks. saveImageToDb and onDownloadFinished open and close it around
     * each write.
     */
    DB_OpenHelper dbHelper;
    CropImageView cropImageView;
    RelativeLayout cropLayout;
    /**
     * imageUrls is filled on the background thread by fetchImageUrls and read by ImageAdapter,
     * DownloadImage and the button listener. imageNames is replaced in
     * ImagesConvertArrayToBitmap.onPreExecute.
     */
    ArrayList<String> imageUrls = new ArrayList<String>(), imageNames = new ArrayList<String>();
    /**
     * Both come from the intent extras "urlstring" and "cat_name". categoryName names the
     * preferences file and the JSON array key, and it prefixes every stored image name.
     */
    String jsonUrl, categoryName;
    private String logTag = MainStickerActivity.class.getSimpleName();
    private ImageAdapter imageUrlAdapter;
    /**
     * Filled only by the offline loader. Its size is the row count of Imageshower.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public Imageshower storedImageAdapter;
    GridView gridView;
    Button downloadButton;
    /**
     * The value saveDownloadState writes as "isFirstTime". onCreate compares the stored value with
     * it to decide whether the button starts as "Use".
     */
    String firstTimeFlag = "catstaticvalue";
    int imageCount;
    /**
     * Holds the decoded gallery picture, which is then replaced by its screen-fitted copy.
     */
    Bitmap selectedBitmap;
    int rotation = 0;

    // Reads the first-time flag stored for the current category

    public String getFirstTimeFlag() {
        // Preferences live in a file named after the category, so each category keeps its own flag
        // and count. Returns null until saveDownloadState has run for this category.
        SharedPreferences sf = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        // The flag only appears after a download that stored at least one image, because
        // onDownloadFinished returns early when nothing was stored.
        return sf.getString("isFirstTime", null);
    }

    public int getStoredImageCount() {
        SharedPreferences sf = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        // Returns 0 when no count was saved for this category.
        return sf.getInt("idName", 0);
    }

    // Stores the image count and the first-time flag for the current category

    public void saveDownloadState(int count) {
        // Writes to the same category-named file the two getters read.
        SharedPreferences sharedPreferences = getSharedPreferences(categoryName, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putInt("idName", count);
        myEdit.putString("isFirstTime", firstTimeFlag);
        myEdit.apply();
        // apply queues an asynchronous write, and commit then writes the same edits synchronously,
        // so the values are on disk before this method returns.
        myEdit.commit();
    }

    /**
     * Online when there is a connected active network (asked without blocking the UI thread).
     */
    public Boolean isOnline() {
        return ConnectivityChangeReceiver.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 matches openGallery. A cancelled pick or any other request leaves the
        // activity unchanged.
        if (requestCode == 20 && resultCode == RESULT_OK) {

            InputStream inputStream = null;  //You can get an inputStream using any I/O API
            try {
                // getData is the Uri of the picked image. A FileNotFoundException leaves
                // inputStream null.
                inputStream = getContentResolver().openInputStream(data.getData());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // decodeStream returns null for a null stream or for bytes that are not an image, and
            // both cases lead to the toast below.
            selectedBitmap = BitmapFactory.decodeStream(inputStream);
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (null == selectedBitmap) {
                Toast.makeText(this, "Image is empty select another one", Toast.LENGTH_SHORT).show();
                return;
            }

            cropLayout.setVisibility(View.VISIBLE);
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // The target box is the full screen width by the height minus 50 dp. For example, a
            // 1080x1920 screen at density 2.0 gives a box of 1080x1820.
            int width = metrics.widthPixels;
            int height = metrics.heightPixels - (int) (50 * getResources().getDisplayMetrics().density);

            // Scales the picture to fit the box with its aspect ratio kept.
            selectedBitmap = resizeImageToNewSize(selectedBitmap, width, height);
            if (null != selectedBitmap) {
                // The crop view takes the exact size of the scaled bitmap, so the crop frame
                // covers the image and no empty margin.
                cropImageView.getLayoutParams().width = selectedBitmap.getWidth();
                cropImageView.getLayoutParams().height = selectedBitmap.getHeight();
                cropImageView.setImageBitmap(selectedBitmap);
                // A 5:5 ratio means 1:1. It takes effect only while SquareListener has fixed the
                // aspect ratio.
                cropImageView.setAspectRatio(5, 5);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_stickers);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dbHelper = new DB_OpenHelper(this);

        jsonUrl = getIntent().getStringExtra("urlstring");
        categoryName = getIntent().getStringExtra("cat_name");
        gridView = findViewById(R.id.gridView);

        downloadButton = findViewById(R.id.download_btn);

        imageUrlAdapter = new ImageAdapter(this, this);

        // When this category was stored before, the button skips the download step and opens the
        // gallery.
        if (firstTimeFlag.equals(getFirstTimeFlag())) {
            downloadButton.setText("Use");
        }

        storedImageAdapter = new Imageshower(this, this);

        // Online, the grid shows remote thumbnails even if the category was already stored.
        // Offline, it shows the stored images, which is an empty grid for a category never
        // downloaded.
        if (isOnline()) {
            new MainStickerActivity.LoadStickerListTask(this).execute();
        } else {
            new MainStickerActivity.ImagesConvertArrayToBitmap(this).execute(categoryName);
        }


        downloadButton.setOnClickListener(new DownloadOrPickListener());
        // Hidden until onActivityResult has a decoded picture to show.
        cropLayout = findViewById(R.id.Crop_Activity);
        cropLayout.setVisibility(View.INVISIBLE);
        cropImageView = findViewById(R.id.CropImageView);
        // A semi-transparent white background marks the selected crop option, and #009BAE marks
        // the other one. Free size starts selected.
        findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));  // Default Radio button
        findViewById(R.id.free_size).setOnClickListener(new MainStickerActivity.FreeSizeListener(this));
        findViewById(R.id.square).setOnClickListener(new MainStickerActivity.SquareListener(this));
        findViewById(R.id.rotate).setOnClickListener(new MainStickerActivity.RotateListener(this));
        findViewById(R.id.done).setOnClickListener(new MainStickerActivity.DoneListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a dialog from outliving the destroyed activity's window.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.cancel();
        }
    }

    private Uri picUri = null;

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore the saved state.
        picUri = savedInstanceState.getParcelable("picUri");
    }

    public void openGallery(View view) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String picturesDirectoryPath = picturesDirectory.getPath();
        Uri data = Uri.parse(picturesDirectoryPath);
        intent.setDataAndType(data, "image/*");
        startActivityForResult(intent, 20);

    }

    /**
     * Grid adapter over parent.bitmaps, the offline path. getItem returns the position, not the
     * bitmap.
     */
    public class Imageshower extends BaseAdapter {
        LayoutInflater inflater = null;
        private Context c;
        private MainStickerActivity parent;

        public Imageshower(MainStickerActivity parent, Context ref) {
            this.parent = parent;
            c = ref;
        }

        public int getCount() {
            return parent.bitmaps.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            RelativeLayout layoutShape;
            ImageView img;
        }

        public View getView(int position, View arg1, ViewGroup arg2) {

            MainStickerActivity.Imageshower.Holder holder;
            View rowview = arg1;
            // Reuses a recycled cell when the grid provides one and inflates gridstickerlist only
            // for a new cell.
            if (rowview == null) {
                inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = inflater.inflate(R.layout.gridstickerlist, null);
            }

            // The holder is rebuilt on every bind and is not stored on the view, so both lookups
            // run each time.
            holder = new MainStickerActivity.Imageshower.Holder();
            holder.layoutShape = rowview.findViewById(R.id.layout_shape);
            holder.img = rowview.findViewById(R.id.imageView1);

            // A null entry, from bytes that could not be decoded, leaves the cell without an
            // image.
            holder.img.setImageBitmap(parent.bitmaps.get(position));
            return rowview;
        }

    }


    /**
     * Fetches the URL list off the main thread, then attaches ImageAdapter on the main thread once
     * parsing has finished.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadStickerListTask extends AsyncTask<Void, Void, Void> {

        private MainStickerActivity activity;

        private LoadStickerListTask(MainStickerActivity activity) {
            this.activity = activity;
        }

        /**
         * The adapter is set even when the fetch failed, which gives an empty grid because
         * imageUrls stays empty.
         */
        protected void showAdapter(Void v) {
            super.onPostExecute(v);
            /**
             * Updating parsed JSON data into GridView
             * */

            activity.gridView.setAdapter(activity.imageUrlAdapter);

        }


        /**
         * Expects an object whose key equals categoryName and holds an array of objects with
         * "image_url". For example, {"cat":[{"image_url":"u1"},{"image_url":"u2"}]} with category
         * "cat" adds u1 and u2 to imageUrls.
         */
        protected Void fetchImageUrls(Void... params) {

            // Making a request to url and getting response
            String jsonStr = new Http_Handler().makeServiceCall(jsonUrl);

            Log.e(logTag, "Response from url: " + jsonStr);

            // Null means the request or the read failed inside Http_Handler.
            if (jsonStr != null) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An unparsable body ends the task with imageUrls unchanged.
                if (jsonObj == null) {
                    return null;
                }

                try {
                    // Getting JSON Array node
                    JSONArray imgUrl = jsonObj.getJSONArray(categoryName);

                    // A missing key or a bad entry jumps to the catch. URLs added before the bad
                    // entry stay in the list.
                    for (int i = 0; i < imgUrl.length(); i++) {
                        JSONObject c = imgUrl.getJSONObject(i);
                        String full_img_url = c.getString("image_url");
                        imageUrls.add(full_img_url);
                    }

                    imageCount = imageUrls.size();


                } catch (final JSONException e) {
                    Log.e(logTag, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(logTag, "Couldn't get json from server.");
            }

            return null;
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            return fetchImageUrls(arg0);
        }

        @Override
        protected void onPostExecute(Void result) {

            showAdapter(result);
        }

    }


    /**
     * Grid adapter over parent.imageUrls, the online path. Picasso loads each URL into its cell
     * asynchronously.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        private Context c;
        private MainStickerActivity parent;

        public ImageAdapter(MainStickerActivity parent, Context ref) {
            this.parent = parent;
            c = ref;
        }

        public int getCount() {
            return parent.imageUrls.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            RelativeLayout layoutShape;
            ImageView img;
        }

        public View getView(int position, View arg1, ViewGroup arg2) {

            Holder holder;
            View rowview = arg1;
            if (rowview == null) {
                inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = inflater.inflate(R.layout.gridstickerlist2, null);
            }

            holder = new Holder();
            holder.layoutShape = rowview.findViewById(R.id.layout_shape);
            holder.img = rowview.findViewById(R.id.imageView1);

            Picasso.get().load(parent.imageUrls.get(position)).into(holder.img);
            return rowview;
        }

    }

    /**
     * Fits bmp inside newX by newY and keeps its ratio by using the smaller of the two scale
     * factors for both sides. For example, 2000x1000 into 1080x1820 gives factors 0.54 and 1.82;
     * 0.54 wins, so the result is 1080x540. Small images are enlarged: 500x500 into the same box
     * scales by 2.16 to 1080x1080.
     */
    public Bitmap resizeImageToNewSize(Bitmap bmp, int newX, int newY) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidth = newX;
        float scaleHeight = newY;

        // When the size already matches, the scale values stay newX and newY, and the bitmap is
        // recreated at the same size.
        if (height != newY || width != newX) {
            scaleWidth = scaleWidth / width;
            scaleHeight = scaleHeight / height;
            if (scaleWidth >= scaleHeight)
                scaleWidth = scaleHeight;
            else
                scaleHeight = scaleWidth;
            scaleWidth = scaleWidth * width;
            scaleHeight = scaleHeight * height;
        }
        // The int casts drop fractional pixels.
        return Bitmap.createScaledBitmap(bmp, (int) scaleWidth, (int) scaleHeight, true);
    }

    /**
     * Clears the Temp folder, writes the bitmap there as PNG, registers the file with MediaStore
     * and returns its file Uri. The folder is cleared even when the bitmap is null or recycled and
     * null is returned. A failed write also returns null.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        String folderName = "Temp";
        String tempFolderName = "Temp";
        // Everything in Temp is deleted first, so only the newest crop is kept there.
        File tempFolder = new File(Environment.getExternalStorageDirectory() + "/" + tempFolderName);
        if (tempFolder.isDirectory()) {
            String[] children = tempFolder.list();
            for (String string : children) {
                new File(tempFolder, string).delete();
            }
        }

        // The folder is already emptied when these null checks return.
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        File folder = new File(Environment.getExternalStorageDirectory()
                + "/" + folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File image = null;
        Random generator = new Random();
        int n = 1000;
        generator.nextInt(n);
        n = 100;
        String imageGeneratedName = String.format("%s_%d.png", "Temp", n);

        // Saves to Temp_100.png, the name built above. The exists branch only applies when the
        // clearing above could not delete the old file.
        image = new File(folder, imageGeneratedName);
        if (image.exists()) {

            if (image.delete()) {
                try {
                    image.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        FileOutputStream fos = null;
        try {
            // Only a finished write reaches the MediaStore insert below; a failed one returns null.
            fos = new FileOutputStream(image);
            try {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
        }
        // Registers the file with MediaStore through its absolute path under DATA.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "Temp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
        // The returned value is a file Uri, not the content Uri that insert produces.
        Uri uri = Uri.fromFile(image.getAbsoluteFile());
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    /**
     * Downloads every URL in imageUrls into the database while a horizontal progress dialog counts
     * the URLs processed.
     */
    public class DownloadImage extends AsyncTask<Void, Integer, Void> {

        /**
         * Runs on the main thread after all images are stored. It saves the count and flag,
         * records the category in the database, and sends a local "DownloadCompleted" broadcast.
         * When no image was stored, it only closes the dialog, so the category can be downloaded
         * again.
         */
        protected void onDownloadFinished(Void v) {
            super.onPostExecute(v);
            // Counts the names stored in the database for this category, not just this run. Images
            // kept from an earlier run are included.
            int stored = dbHelper.getImageNames(categoryName).size();
            if (stored == 0) {
                progressDialog.dismiss();
                return;
            }
            downloadButton.setText("Use");

            // The saved count equals the number of stored names, so the offline loader reads
            // exactly names categoryName0 to categoryName(count-1).
            saveDownloadState(stored);

            progressDialog.dismiss();
            dbHelper.open();
            dbHelper.insertCategory(categoryName);
            dbHelper.close();

            // Other local receivers registered for "DownloadCompleted" receive it with "adLoaded"
            // set to true.
            Intent intent = new Intent("DownloadCompleted");
            intent.putExtra("adLoaded", true);
            LocalBroadcastManager.getInstance(MainStickerActivity.this).sendBroadcast(intent);
        }

        protected void updateProgress(Integer... values) {
            // values[0] is the number of URLs processed so far, counted against the max set in
            // onPreExecute.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        protected void handleCancelled(Void v) {
            super.onCancelled(v);

        }


        /**
         * The n-th stored image is stored under categoryName + n, so category "cat" gives "cat0",
         * "cat1" and so on. The offline loader rebuilds the names the same way. A malformed URL or
         * a failed download is skipped, so the names stay without gaps.
         */
        protected Void downloadImagesInBackground(Void... params) {
            // stored++ also advances when saveImageToDb rejects a name that already exists. On a
            // repeat download, the n-th successful fetch therefore still maps to categoryName + n.
            int stored = 0;
            for (int i = 0; i < imageUrls.size(); i++) {


                URL url = null;
                try {
                    url = new URL(imageUrls.get(i));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // downloadBytes returns null on any I/O failure, and that URL is then skipped.
                byte[] bytes = url == null ? null : downloadBytes(url);
                if (bytes != null) {
                    saveImageToDb(bytes, categoryName + stored++, categoryName);
                }

                // Progress advances for skipped URLs too, so the bar reaches its max even when
                // downloads fail.
                publishProgress(i + 1);
            }


            return null;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainStickerActivity.this);
            progressDialog.setTitle("Stickers Images");
            progressDialog.setMessage("Downloading, Please Wait!");
            progressDialog.setIndeterminate(false);
            // The max is the URL count, so every URL moves the bar by one step.
            progressDialog.setMax(imageUrls.size());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            return downloadImagesInBackground(arg0);
        }

        @Override
        protected void onCancelled(Void v) {

            handleCancelled(v);
        }

        @Override
        protected void onPostExecute(Void v) {

            onDownloadFinished(v);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            updateProgress(values);
        }
    }

    /**
     * Returns true only when a new row was inserted. A name already present, or a failed insert,
     * returns false. The download loop ignores the result.
     */
    Boolean saveImageToDb(byte[] imgBitmap, String imagename, String catname) {
        dbHelper.open();
        String s = dbHelper.findImageName(imagename);
        dbHelper.close();
        // findImageName returning the same name means the image was stored before, so it is not
        // inserted twice.
        if (s.equals(imagename)) {
            return false;
        }
        try {
            dbHelper.open();
            dbHelper.insertImage(imgBitmap, imagename, catname);
            dbHelper.close();
            return true;
        } catch (Exception e) {
            // The helper is closed here as well, because the close in the try block was skipped
            // when the insert threw.
            Log.e(this.logTag, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
            dbHelper.close();
            return false;
        }
    }

    /**
     * Reads the URL in 4096-byte chunks into memory. A 10000-byte image, for example, arrives as
     * 4096, 4096 and 1808. Any I/O error returns null instead of partial bytes.
     */
    private byte[] downloadBytes(URL url) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[4096];
            int bytesRead;
            InputStream stream = url.openStream();

            // read returns -1 at the end of the stream, which ends the loop.
            while ((bytesRead = stream.read(chunk)) > 0) {
                outputStream.write(chunk, 0, bytesRead);
            }
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return outputStream.toByteArray();
    }

    /**
     * Decodes the stored images for categoryName in the background, then attaches Imageshower on
     * the main thread.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {

        private MainStickerActivity activity;

        public ImagesConvertArrayToBitmap(MainStickerActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on the main thread, after bitmaps has been filled.
         */
        protected void applyAdapter(String result) {
            gridView.setAdapter(storedImageAdapter);
            super.onPostExecute(result);
        }


        protected String loadBitmapsFromDb(String... params) {
            activity.bitmaps.clear();
            // The count comes from imageNames, set in onPreExecute. Image i is looked up as
            // categoryName + i, matching the download naming.
            for (int i = 0; i < imageNames.size(); i++) {
                // Each name is rebuilt from the index, so a gap in stored names would look up a
                // missing image.
                activity.bitmaps.add(decodeBitmap(dbHelper.getImage(categoryName + i)));
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so imageNames is set before the loop
            // reads it.
            imageNames = dbHelper.getImageNames(categoryName);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return loadBitmapsFromDb(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            applyAdapter(result);
        }
    }

    /**
     * decodeByteArray returns null when the bytes are not a decodable image.
     */
    private Bitmap decodeBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    class DownloadOrPickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button label doubles as state: "Use" opens the gallery, and any other label
            // starts the download once there are images to download.
            if (downloadButton.getText().equals("Use")) {
                openGallery(v);
            } else if (!imageUrls.isEmpty()) {
                new DownloadImage().execute();
            }
        }
    }

    /**
     * Lets the crop frame take any shape and moves the highlight to the free-size option.
     */
    class FreeSizeListener implements View.OnClickListener {

        private MainStickerActivity activity;

        FreeSizeListener(MainStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.cropImageView.setFixedAspectRatio(false);
            findViewById(R.id.square).setBackgroundColor(Color.parseColor("#009BAE"));
            findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#70FFFFFF"));
        }
    }

    /**
     * Fixes the frame to the 5:5 ratio set in onActivityResult, which gives square crops.
     */
    class SquareListener implements View.OnClickListener {

        private MainStickerActivity activity;

        SquareListener(MainStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.cropImageView.setFixedAspectRatio(true);
            findViewById(R.id.free_size).setBackgroundColor(Color.parseColor("#009BAE"));
            findViewById(R.id.square).setBackgroundColor(Color.parseColor("#70FFFFFF"));
        }
    }

    class RotateListener implements View.OnClickListener {

        private MainStickerActivity activity;

        RotateListener(MainStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // With rotation at its initial 0, each click passes 90 to rotateImage.
            int rotatedegree = activity.rotation + 90;
            if (activity.rotation == 360) {
                activity.rotation = 0;
            }
            activity.cropImageView.rotateImage(rotatedegree);
        }
    }

    class DoneListener implements View.OnClickListener {

        private MainStickerActivity activity;

        DoneListener(MainStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Saves the crop, hands its Uri string to ImageEditor as "image_Uri", and finishes
            // this activity. A crop that could not be saved keeps the crop panel open.
            Bitmap bitmap = cropImageView.getCroppedImage();
            // saveBitmap returns null for a null or recycled bitmap and for a failed write.
            Uri uri = saveBitmap(bitmap);
            if (uri == null) {
                Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // ImageEditor receives the file Uri as a string, not as a parcelable Uri.
            Intent intent = new Intent(activity, ImageEditor.class);
            intent.putExtra("image_Uri", uri.toString());
            activity.startActivity(intent);
            activity.finish();
            cropLayout.setVisibility(View.INVISIBLE);
        }
    }
}
