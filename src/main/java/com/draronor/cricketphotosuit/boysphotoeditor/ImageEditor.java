/*
 * Loads the photo named by the "image_Uri" extra, scales it to fit the screen less 60 dp, and lets
 * the user lay resizable sticker views over it. The stickers come from the built-in drawable sets
 * or from images stored in the database. Tapping a category tab fills stickerGrid, and a grid tap
 * goes through pickOverlay to addSelectedImage, which keeps one reusable sticker per built-in
 * category; the palette re-tints that category's last drawable through ApplyColors. Saving
 * captures rootLayout, writes a PNG through saveBitmap, may show an interstitial chosen by a
 * rotating counter, and then opens SaveImageActivity or Main_Suits_Activity. Most steps share the
 * activity's fields, so baseBitmap must exist before any sticker is added and savedFile or
 * savedUri before the screens that follow a save.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdGradient;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdRoundRect;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.imagesavelib.SaveImageActivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Keeps one sticker per built-in category in the hairSticker to stickerSticker fields, and the
 * last picked drawable per category in the matching Drawable fields. Picking again from a category
 * therefore replaces the image inside the same sticker, and a palette tap can re-render the
 * current pick. Stickers from the downloaded grid are tracked only through stickerViews and
 * selectedSticker, so each tap adds a new one.
 */
public class ImageEditor extends AppCompatActivity {

    /**
     * Grid adapter for the downloaded sticker images, which reads the outer stickerBitmaps list
     * directly instead of holding a copy.
     */
    public class Imageshower extends BaseAdapter {
        /**
         * Filled fresh on every getView call and never attached to the row, so it only groups the
         * two view lookups for that call.
         */
        public class Holder{
            RelativeLayout layoutShape;
            ImageView imageView;
        }
        /**
         * Set the first time a row has to be inflated and reused for later inflations.
         */
        LayoutInflater inflater=null;
        private Context context;
        public Imageshower(Context context)
        {
            this.context = context;
        }
        @Override
        public int getCount() {
            // Reads the outer field each time it is called. When the task swaps in a new list, the
            // count follows, but the grid only refreshes after the adapter is set again, which
            // onPostExecute does.
            return stickerBitmaps.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, not the bitmap; the imageGrid click listener in
            // onCreate uses the position to index stickerBitmaps.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder=new Holder();
            View rowView;
            // A recycled row is reused as is. A new row is inflated with a null parent, so the
            // layout params of the row's XML root are not applied.
            if(convertView == null)
            {
                inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(R.layout.gridstickerlist,null);
            }
            else
            {
                rowView = convertView;
            }
            holder.layoutShape=rowView.findViewById(R.id.layout_shape);
            holder.imageView=rowView.findViewById(R.id.imageView1);
            // The position is always below getCount, which is the list size, so this index stays
            // in range for the list the grid was built from.
            holder.imageView.setImageBitmap(stickerBitmaps.get(position));
            return rowView;
        }
    }

    /**
     * Per-tab sticker sets, where grid position equals array index. pickOverlay looks the
     * same images up by name, so each array must list its drawables in numeric order from 1 with
     * no gaps. For example, BeardId has 31 entries and position 0 resolves to "mustachi1". The
     * beard tab uses the "mustachi" names and the mustache tab the "mus" names.
     */
    public static int[] BeardId=new int[]{
            R.drawable.mustachi1, R.drawable.mustachi2, R.drawable.mustachi3, R.drawable.mustachi4, R.drawable.mustachi5,
            R.drawable.mustachi6, R.drawable.mustachi7, R.drawable.mustachi8, R.drawable.mustachi9, R.drawable.mustachi10,
            R.drawable.mustachi11, R.drawable.mustachi12, R.drawable.mustachi13, R.drawable.mustachi14, R.drawable.mustachi15,
            R.drawable.mustachi16, R.drawable.mustachi17, R.drawable.mustachi18, R.drawable.mustachi19, R.drawable.mustachi20,
            R.drawable.mustachi21, R.drawable.mustachi22, R.drawable.mustachi23, R.drawable.mustachi24, R.drawable.mustachi25,
            R.drawable.mustachi26, R.drawable.mustachi27, R.drawable.mustachi28, R.drawable.mustachi29, R.drawable.mustachi30,
            R.drawable.mustachi31
    };
    /**
     * Thirty entries, cap1 to cap30, matching the count and "cap" prefix that pickOverlay uses for
     * tab 6.
     */
    public static int[] CapId=new int[]{
            R.drawable.cap1, R.drawable.cap2, R.drawable.cap3, R.drawable.cap4, R.drawable.cap5,
            R.drawable.cap6, R.drawable.cap7, R.drawable.cap8, R.drawable.cap9, R.drawable.cap10,
            R.drawable.cap11, R.drawable.cap12, R.drawable.cap13, R.drawable.cap14, R.drawable.cap15,
            R.drawable.cap16, R.drawable.cap17, R.drawable.cap18, R.drawable.cap19, R.drawable.cap20,
            R.drawable.cap21, R.drawable.cap22, R.drawable.cap23, R.drawable.cap24, R.drawable.cap25,
            R.drawable.cap26, R.drawable.cap27, R.drawable.cap28, R.drawable.cap29, R.drawable.cap30
    };
    /**
     * Twelve entries, glass1 to glass12, matching pickOverlay's tab 4.
     */
    public static int[] GlassId=new int[]{
            R.drawable.glass1, R.drawable.glass2, R.drawable.glass3, R.drawable.glass4, R.drawable.glass5,
            R.drawable.glass6, R.drawable.glass7, R.drawable.glass8, R.drawable.glass9, R.drawable.glass10,
            R.drawable.glass11, R.drawable.glass12
    };
    /**
     * The hair set uses the "img" drawable names; its 42 entries match pickOverlay's tab 1, so
     * grid position 41 resolves to "img42".
     */
    public static int[] HairId=new int[]{
            R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10,
            R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15,
            R.drawable.img16, R.drawable.img17, R.drawable.img18, R.drawable.img19, R.drawable.img20,
            R.drawable.img21, R.drawable.img22, R.drawable.img23, R.drawable.img24, R.drawable.img25,
            R.drawable.img26, R.drawable.img27, R.drawable.img28, R.drawable.img29, R.drawable.img30,
            R.drawable.img31, R.drawable.img32, R.drawable.img33, R.drawable.img34, R.drawable.img35,
            R.drawable.img36, R.drawable.img37, R.drawable.img38, R.drawable.img39, R.drawable.img40,
            R.drawable.img41, R.drawable.img42
    };
    /**
     * Fourteen entries, mus1 to mus14, matching pickOverlay's tab 3.
     */
    public static int[] MustacheId=new int[]{
            R.drawable.mus1, R.drawable.mus2, R.drawable.mus3, R.drawable.mus4, R.drawable.mus5,
            R.drawable.mus6, R.drawable.mus7, R.drawable.mus8, R.drawable.mus9, R.drawable.mus10,
            R.drawable.mus11, R.drawable.mus12, R.drawable.mus13, R.drawable.mus14
    };
    /**
     * Request code for both SaveImageActivity and Main_Suits_Activity. A result with this request
     * code and result code 3 makes onActivityResult reload the base photo from the "erase_image"
     * extra.
     */
    public static int Request_Code=3;
    /**
     * Fifteen entries, tatto1 to tatto15, matching pickOverlay's tab 5.
     */
    public static int[] TattooId=new int[]{
            R.drawable.tatto1, R.drawable.tatto2, R.drawable.tatto3, R.drawable.tatto4, R.drawable.tatto5,
            R.drawable.tatto6, R.drawable.tatto7, R.drawable.tatto8, R.drawable.tatto9, R.drawable.tatto10,
            R.drawable.tatto11, R.drawable.tatto12, R.drawable.tatto13, R.drawable.tatto14, R.drawable.tatto15
    };
    /**
     * Twenty entries, sticker1 to sticker20, matching pickOverlay's tab 7.
     */
    public static int[] StickerId=new int[]{
            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4,R.drawable.sticker5,
            R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9,R.drawable.sticker10,
            R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14,R.drawable.sticker15,
            R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19,R.drawable.sticker20};
    private RelativeLayout adContainer;
    boolean isAdShown = false;
    HorizontalScrollView stickersScroll;
    Uri imageUri;
    ImageView bottomImage;
    /**
     * rootLayout is the container that receives every sticker view, is sized to baseBitmap and is
     * captured by getScreenShot; gridLayout is the panel that toggleGrid shows and hides.
     */
    RelativeLayout rootLayout,gridLayout;
    ImageButton hairButton, beardButton, mustacheButton, tattooButton, glassButton, stickerButton, closeGridButton, capButton,colorButton;
    GridView stickerGrid,imageGrid;
    ProgressDialog progressDialog;
    /**
     * Last drawable picked in each category, stored by pickOverlay and read by ApplyColors. While
     * a field is null, the palette has nothing to tint for that category.
     */
    Drawable hairDrawable,beardDrawable,mustacheDrawable,tattooDrawable,capDrawable,glassDrawable,stickerDrawable;
    float density;
    /**
     * baseBitmap is the scaled photo whose width and height bound every sticker. originalBitmap
     * refers to the same object after onCreate and is not changed by the erase result.
     */
    Bitmap baseBitmap ,originalBitmap;
    /**
     * Zero until the first tab tap, then 1 to 7. It tells pickOverlay which set a grid position
     * belongs to and lets toggleGrid detect a repeat tap.
     */
    int selectedTab;
    int screenWidth;
    int screenHeight;
    /**
     * Written by pickOverlay. resourcePrefix keeps its old value when pickOverlay gets a category
     * outside 1 to 8.
     */
    int resourceCount;
    String resourcePrefix;
    /**
     * Index 0 stays empty; index i holds the button for categoryNames entry i - 1.
     */
    ImageButton[] categoryButtons;
    HorizontalScrollView bottomButtonsScroll;
    HorizontalScrollView colorScroll;
    /**
     * Every sticker view added to rootLayout, both category stickers and free ones.
     */
    ArrayList<View> stickerViews;
    /**
     * The one sticker in edit mode, changed only through selectSticker; ApplyColors uses it to
     * decide which category to tint.
     */
    StickerImageView selectedSticker;
    /**
     * Set by ApplyColors and read only in addSelectedImage's last branch.
     */
    boolean colorChanged;
    DB_OpenHelper dbHelper;
    /**
     * categoryNames and categoryIds are parallel lists filled in onCreate, with ids 0 to n-1;
     * storedCategoryNames is filled from shared preferences.
     */
    ArrayList<String> categoryNames=new ArrayList<String>();
    ArrayList<Integer> categoryIds=new ArrayList<Integer>();
    ArrayList<String> storedCategoryNames=new ArrayList<String>();
    private Imageshower imageAdapter;
    /**
     * Replaced by the task before each load; its size decides how many images are read for the
     * category.
     */
    ArrayList<String> imageNames = new ArrayList<String>();
    /**
     * Replaced as a whole by the task on the UI thread, never changed in place.
     */
    ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    /**
     * Tag of the last tapped category button; both the task's name query and its image keys use
     * it.
     */
    String selectedCategory;
    String selectedImageName = null;
    /**
     * Set by saveBitmap before the write and read by next to pass the path on.
     */
    File savedFile;

    /**
     * Clears the app cache directory; any exception is ignored, so a failed delete never stops
     * onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth first: files go before their directory, and the first child that can't be
     * removed makes the whole call return false. A null or missing path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Each child is handled by the same method, so nested folders empty themselves before
            // their parent's delete is tried.
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else return dir != null && dir.isFile() && dir.delete();
    }

    /**
     * Tints the selected category sticker with the tapped palette color. It finds the category by
     * comparing selectedSticker with each category field, and it re-renders that category's stored
     * drawable through the filter. If the selected sticker is a free one, or nothing is selected,
     * no field matches and nothing happens. The new bitmap goes to addSelectedImage with the same
     * category code, which swaps it into the existing sticker.
     */
    public void ApplyColors(View view) {
        int stickerCode = 0;

        resetCategoryIcons();

        Drawable chosenDrawable = null;

        // Compared by reference, so only the exact view stored for a category matches; a free
        // sticker matches none of these.
        if (selectedSticker == hairSticker) {
            chosenDrawable = hairDrawable;
            stickerCode = 1;
        } else if (selectedSticker == beardSticker) {
            chosenDrawable = beardDrawable;
            stickerCode = 2;
        } else if (selectedSticker == mustacheSticker) {
            chosenDrawable = mustacheDrawable;
            stickerCode = 3;
        } else if (selectedSticker == glassSticker) {
            chosenDrawable = glassDrawable;
            stickerCode = 4;
        } else if (selectedSticker == tattooSticker) {
            chosenDrawable = tattooDrawable;
            stickerCode = 5;
        } else if (selectedSticker == capSticker) {
            chosenDrawable = capDrawable;
            stickerCode = 6;
        } else if (selectedSticker == stickerSticker) {
            chosenDrawable = stickerDrawable;
            stickerCode = 7;
        }

        // MULTIPLY multiplies each channel of the drawable by the chosen color, so white (color0)
        // leaves the image unchanged and darker colors only darken it.
        if (chosenDrawable != null)
            switch (view.getId()) {
                case R.id.color0:
                    chosenDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color1:
                    chosenDrawable.setColorFilter(Color.parseColor("#FF8000"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color2:
                    chosenDrawable.setColorFilter(Color.parseColor("#F0E68C"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color3:
                    chosenDrawable.setColorFilter(Color.parseColor("#00EEEE"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color4:
                    chosenDrawable.setColorFilter(Color.parseColor("#FF83FA"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color5:
                    chosenDrawable.setColorFilter(Color.parseColor("#E6CEA8"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color6:
                    chosenDrawable.setColorFilter(Color.parseColor("#A56B46"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color7:
                    chosenDrawable.setColorFilter(Color.parseColor("#B55239"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color8:
                    chosenDrawable.setColorFilter(Color.parseColor("#FFAEB9"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color9:
                    chosenDrawable.setColorFilter(Color.parseColor("#8D4A43"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color10:
                    chosenDrawable.setColorFilter(Color.parseColor("#EEE9E9"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color11:
                    chosenDrawable.setColorFilter(Color.parseColor("#91553D"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color12:
                    chosenDrawable.setColorFilter(Color.parseColor("#EEE0E5"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color13:
                    chosenDrawable.setColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color14:
                    chosenDrawable.setColorFilter(Color.parseColor("#D02090"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color15:
                    chosenDrawable.setColorFilter(Color.parseColor("#8E8E38"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color16:
                    chosenDrawable.setColorFilter(Color.parseColor("#71635A"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color17:
                    chosenDrawable.setColorFilter(Color.parseColor("#D8BFD8"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color18:
                    chosenDrawable.setColorFilter(Color.parseColor("#71C671"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color19:
                    chosenDrawable.setColorFilter(Color.parseColor("#977961"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color20:
                    chosenDrawable.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color21:
                    chosenDrawable.setColorFilter(Color.parseColor("#AB82FF"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color22:
                    chosenDrawable.setColorFilter(Color.parseColor("#FFB90F"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color23:
                    chosenDrawable.setColorFilter(Color.parseColor("#FFF5E1"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color24:
                    chosenDrawable.setColorFilter(Color.parseColor("#4876FF"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color25:
                    chosenDrawable.setColorFilter(Color.parseColor("#FFA07A"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color26:
                    chosenDrawable.setColorFilter(Color.parseColor("#BCD2EE"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color27:
                    chosenDrawable.setColorFilter(Color.parseColor("#7171C6"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color28:
                    chosenDrawable.setColorFilter(Color.parseColor("#C1FFC1"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color29:
                    chosenDrawable.setColorFilter(Color.parseColor("#B7A69E"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color30:
                    chosenDrawable.setColorFilter(Color.parseColor("#BCEE68"), PorterDuff.Mode.MULTIPLY);
                    break;

                case R.id.color31:
                    chosenDrawable.setColorFilter(Color.parseColor("#404040"), PorterDuff.Mode.MULTIPLY);
                    break;
            }

        if (chosenDrawable != null) {

            // The tinted copy is rendered at a third of the drawable's intrinsic size, for example
            // 300 by 450 becomes 100 by 150. swapBitmap keeps the sticker's current size and
            // position on screen.
            int height = chosenDrawable.getIntrinsicHeight() / 3;
            int width = chosenDrawable.getIntrinsicWidth() / 3;

            // drawableToBitmap takes height before width, and the arguments are passed in that
            // order.
            Bitmap b = drawableToBitmap(chosenDrawable, height, width);

            colorChanged = true;

            // Because the category sticker already exists, addSelectedImage swaps the image rather
            // than making a new view.
            addSelectedImage(b, stickerCode);
        }
    }

    /**
     * Builds one 47 dp square image button per database category and puts the row into
     * stickersScroll. Each button shows the category's image stored under the name plus "0" and
     * carries the name as its tag for buttonClickListener. It needs density, dbHelper,
     * categoryNames and categoryIds to be ready, so onCreate calls it after filling them.
     */
    public void buildCategoryButtons() {
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // One extra slot so the loop can run from 1; for example three categories give an array of
        // 4 with slots 1 to 3 used.
        categoryButtons = new ImageButton[categoryIds.size()+1];
        for (int i = 1; i < categoryIds.size()+1; i++) {
            LinearLayout buttonCell=new LinearLayout(this);
            buttonCell.setOrientation(LinearLayout.HORIZONTAL);
            // With a density of 3.0 each button is 141 by 141 px.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int)(47*density),(int)(47*density));
            buttonCell.setBackgroundColor(Color.parseColor("#00ffffff"));
            buttonCell.setTag(i);
            categoryButtons[i] = new ImageButton(getApplicationContext());
            Bitmap bm = null;
            try {
                // The thumbnail key is the category name plus "0", the first image of that
                // category as the task later reads it.
                bm = decodeBytes(dbHelper.getImage((categoryNames.get(i - 1)) + "0"));
                try {
                    categoryButtons[i].setTag(categoryNames.get(i - 1));
                } catch (Exception e) {}
            }
            catch (Exception e){
                // Reached when the key gives no bytes or decoding fails. The button is still added
                // and clickable, but without an image, and its tag stays unset.
                categoryButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                categoryButtons[i].setBackgroundColor(Color.TRANSPARENT);
                categoryButtons[i].setLayoutParams(buttonParams);
                categoryButtons[i].setId(categoryIds.get(i - 1));
                categoryButtons[i].setImageBitmap(null);
                categoryButtons[i].setOnClickListener(buttonClickListener);
                buttonCell.addView(categoryButtons[i], buttonParams);
                buttonRow.addView(buttonCell);
                continue;
            }
            categoryButtons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            categoryButtons[i].setBackgroundColor(Color.TRANSPARENT);
            categoryButtons[i].setLayoutParams(buttonParams);
            categoryButtons[i].setId(categoryIds.get(i - 1));
            categoryButtons[i].setImageBitmap(bm);
            categoryButtons[i].setOnClickListener(buttonClickListener);
            buttonCell.addView(categoryButtons[i], buttonParams);
            buttonRow.addView(buttonCell);
        }
        // All buttons sit in one horizontal row inside the scroll view, in database order.
        stickersScroll.addView(buttonRow);
    }

    /**
     * Button handler that opens the same confirmation dialog as the back key.
     */
    public void BackClicik(View view) {
        showBackDialog();
    }

    /**
     * Puts every category tab back to its normal icon; toggleGrid then highlights only the tab
     * that should stay marked.
     */
    public void resetCategoryIcons() {

        hairButton.setImageResource(R.drawable.hair);
        beardButton.setImageResource(R.drawable.beard);
        mustacheButton.setImageResource(R.drawable.mustache);
        glassButton.setImageResource(R.drawable.glass);
        tattooButton.setImageResource(R.drawable.tattoo);
        capButton.setImageResource(R.drawable.cap);
        stickerButton.setImageResource(R.drawable.sticker);
    }

    /**
     * Confirmation dialog before leaving the editor; the yes button leaves, and the no button gets
     * a DialogCancelListener with the dialog.
     */
    public void showBackDialog() {
        final Dialog dBox = new Dialog(activityContext, R.style.IAPTheme);
        dBox.setContentView(R.layout.dialogbox_backpress);
        final Button no = dBox.findViewById(R.id.dialogButton_no);
        View.OnClickListener c = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Calls the superclass directly, because this class's onBackPressed would open
                    // the dialog again.
                    ImageEditor.super.onBackPressed();
                } catch (Exception ex) {}
                dBox.dismiss();
            }
        };
        dBox.findViewById(R.id.dialogButtonyes).setOnClickListener(c);
        // The listener is handed both the activity and the dialog it belongs to.
        no.setOnClickListener(new DialogCancelListener(this, dBox));
        dBox.show();
    }

    /**
     * Every category case must set selectedTab only after toggleGrid returns, because that
     * method compares the previous selectedTab with the tapped tab to decide whether a second tap
     * on the same tab closes the grid. Each case also hides the color and downloaded-sticker rows
     * and loads that category's array into stickerGrid.
     */
    public void OnClickButtons(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.hair_styles:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, HairId,screenWidth));
                toggleGrid(1);
                selectedTab = 1;
                break;
            case R.id.beard:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, BeardId,screenWidth));
                toggleGrid(2);
                selectedTab = 2;
                break;
            case R.id.mustache:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, MustacheId,screenWidth));
                toggleGrid(3);
                selectedTab = 3;
                break;
            case R.id.glass:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, GlassId,screenWidth));
                toggleGrid(4);
                selectedTab = 4;
                break;
            case R.id.tattoo:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, TattooId,screenWidth));
                toggleGrid(5);
                selectedTab = 5;
                break;
            case R.id.cap:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, CapId,screenWidth));
                toggleGrid(6);
                selectedTab = 6;
                break;
            case R.id.stickers:
                colorScroll.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                colorButton.setImageResource(R.drawable.colour);
                stickerGrid.setAdapter(new StickerAdapter(this, StickerId,screenWidth));
                toggleGrid(7);
                selectedTab = 7;
                break;
            case R.id.color:
                // The palette toggles independently of the category grid; opening it hides the
                // downloaded-sticker grid and row, and the icon shows which state it is in.
                imageGrid.setVisibility(View.INVISIBLE);
                stickersScroll.setVisibility(View.INVISIBLE);
                if (colorScroll.getVisibility() == View.INVISIBLE) {
                    colorScroll.setVisibility(View.VISIBLE);
                    colorButton.setImageResource(R.drawable.colour_1);
                } else {
                    colorScroll.setVisibility(View.INVISIBLE);
                    colorButton.setImageResource(R.drawable.colour);
                }
                break;
            case R.id.suit:
                // Suit editing first asks for confirmation; the flow continues from
                // SuitButtonConfirmListener.
                showSuitDialog();
                break;
            default:
        }
    }

    /**
     * Adds or replaces the sticker for a built-in category by resolving the drawable by name.
     * Category 8 ("suit") has no sticker field, so each call with it adds a new sticker. For
     * categories 1 to 7 the drawable is kept afterwards so that ApplyColors can re-tint it.
     */
    public void pickOverlay(int selectedItem, int i) {
        Drawable drawable;
        // Grid positions start at 0 and drawable names at 1; for example tab 3, position 4 gives
        // "mus5".
        i++;
        switch (selectedItem) {
            case 1:
                resourceCount = 42;
                resourcePrefix = "img";
                break;
            case 2:
                resourceCount = 31;
                resourcePrefix = "mustachi";
                break;
            case 3:
                resourceCount = 14;
                resourcePrefix = "mus";
                break;
            case 4:
                resourceCount = 12;
                resourcePrefix = "glass";
                break;
            case 5:
                resourceCount = 15;
                resourcePrefix = "tatto";
                break;
            case 6:
                resourceCount = 30;
                resourcePrefix = "cap";
                break;
            case 7:
                resourceCount = 20;
                resourcePrefix = "sticker";
                break;
            case 8:
                resourceCount = 27;
                resourcePrefix = "suit";
                break;
        }
        // The lookup uses only the prefix and the number, so the arrays and names must stay in
        // step, as the BeardId comment describes.
        int resourceId = activityContext.getResources().getIdentifier(resourcePrefix + i, "drawable", activityContext.getPackageName());
        drawable = activityContext.getResources().getDrawable(resourceId);
        // The cast requires each of these drawables to be a BitmapDrawable; the bitmap is taken
        // untinted, without any color filter set earlier.
        Bitmap resultBitmap = ((BitmapDrawable) drawable).getBitmap();
        addSelectedImage(resultBitmap, selectedItem);
        // Stored after the sticker is updated; the next palette tap for this category tints this
        // drawable.
        if (selectedItem == 1)
            hairDrawable = drawable;
        else if (selectedItem == 2)
            beardDrawable = drawable;
        else if (selectedItem == 3)
            mustacheDrawable = drawable;
        else if (selectedItem == 4)
            glassDrawable = drawable;
        else if (selectedItem == 5)
            tattooDrawable = drawable;
        else if (selectedItem == 6)
            capDrawable = drawable;
        else if (selectedItem == 7)
            stickerDrawable = drawable;
    }

    /**
     * Ends sticker editing so the edit controls are off before capture. The capture then runs 500
     * ms later on the main thread. isCollageSave set to true sends the file to the "Photo Collage"
     * folder, and the flow continues through showAdThenSave to next() once the file is written.
     */
    public void SaveImage(View view) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        isCollageSave = true;
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after the delay, so the sticker's edit state has been
                // cleared in the views being captured.
                Bitmap screenShot = getScreenShot();
                if (saveBitmap(screenShot)) {
                    showAdThenSave();
                } else {
                    // On a failed write saveBitmap has already shown its toast, so the dialog only
                    // needs closing.
                    progressDialog.dismiss();
                }
            }
        }, 500);
    }

    /**
     * Adds a sticker from the downloaded grid. It belongs to no category field, so each tap
     * creates a separate view and makes it the selected one.
     */
    public void addFreeSticker(Bitmap s) {
        final StickerImageView newSticker = new StickerImageView(getApplicationContext());
        newSticker.setOperationListener(new StickerOperationListener(this, newSticker));
        rootLayout.addView(newSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(newSticker);
        selectSticker(newSticker);
        // The bitmap is set last, after the view is attached and selected, with the photo's size
        // as its bounds.
        newSticker.setBitmap(s, baseBitmap.getWidth(), baseBitmap.getHeight());
    }

    /**
     * Captures the edited photo for suit editing. It clears the tab icons, the grid and the
     * sticker edit state, then gives the delayed capture to SuitSaveDelayRunnable. With
     * isCollageSave false, saveBitmap writes the fixed Temp file.
     */
    public void saveForSuit() {
        resetCategoryIcons();
        isCollageSave = false;
        gridLayout.setVisibility(View.INVISIBLE);
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new SuitSaveDelayRunnable(this), 500);
    }

    /**
     * Dialog shown from the suit tab; the yes button gets SuitButtonConfirmListener and the no
     * button DialogCancelListener.
     */
    public void showSuitDialog() {

        final Dialog dBox = new Dialog(activityContext, R.style.IAPTheme);
        dBox.setContentView(R.layout.suit_layout_exit);
        final Button no = dBox.findViewById(R.id.dialogButton_no);
        dBox.findViewById(R.id.dialogButtonyes).setOnClickListener(new SuitButtonConfirmListener(this, dBox));
        no.setOnClickListener(new DialogCancelListener(this, dBox));
        dBox.show();
    }

    /**
     * Opens or closes the sticker panel for a tab and marks that tab's icon. It relies on
     * selectedTab still holding the previously tapped tab, so callers set selectedTab only after
     * it returns.
     */
    public void toggleGrid(int tab) {
        imageGrid.setVisibility(View.INVISIBLE);
        stickersScroll.setVisibility(View.INVISIBLE);
        // A closed panel always opens on the tapped tab and ends the call here.
        if (gridLayout.getVisibility() == View.INVISIBLE) {
            gridLayout.setVisibility(View.VISIBLE);
            stickersScroll.setVisibility(View.INVISIBLE);
            if (tab == 1) {
                hairButton.setImageResource(R.drawable.hair_1);
                return;
            } else if (tab == 2) {
                beardButton.setImageResource(R.drawable.beard_1);
                return;
            } else if (tab == 3) {
                mustacheButton.setImageResource(R.drawable.mustache_1);
                return;
            } else if (tab == 4) {
                glassButton.setImageResource(R.drawable.glass_icon_1);
                return;
            } else if (tab == 5) {
                tattooButton.setImageResource(R.drawable.tattoo_1);
                return;
            } else if (tab == 6) {
                capButton.setImageResource(R.drawable.cap_icon_1);
                return;
            } else if (tab == 7) {
                stickerButton.setImageResource(R.drawable.sticker_one);
                return;
            }
        }
        // The panel was open: close it and clear every icon before deciding whether to reopen.
        gridLayout.setVisibility(View.INVISIBLE);
        stickersScroll.setVisibility(View.INVISIBLE);
        resetCategoryIcons();
        // A different tab reopens the panel with the new icon marked, while the same tab leaves it
        // closed. For example, with hair open (selectedTab 1) a beard tap gives 1 != 2 and
        // switches, and a second hair tap closes it.
        if (selectedTab != tab) {
            gridLayout.setVisibility(View.VISIBLE);
            if (tab == 1) {
                hairButton.setImageResource(R.drawable.hair_1);
            } else if (tab == 2) {
                beardButton.setImageResource(R.drawable.beard_1);
            } else if (tab == 3) {
                mustacheButton.setImageResource(R.drawable.mustache_1);
            } else if (tab == 4) {
                glassButton.setImageResource(R.drawable.glass_icon_1);
            } else if (tab == 5) {
                tattooButton.setImageResource(R.drawable.tattoo_1);
            } else if (tab == 6) {
                capButton.setImageResource(R.drawable.cap_icon_1);
            } else if (tab == 7) {
                stickerButton.setImageResource(R.drawable.sticker_one);
            }
        }
    }

    /**
     * Places a bitmap for a category code, creating that category's sticker on first use and
     * reusing it afterwards. Codes 1 to 7 map to the sticker fields; any other code, such as 8,
     * finds no field and always gets a new sticker.
     */
    public void addSelectedImage(Bitmap bitmap, final int stickerCode) {
        // The panel closes whenever an image is placed, whether it came from a grid tap or from
        // the palette.
        gridLayout.setVisibility(View.INVISIBLE);

        StickerImageView selectSticker = null;
        if (stickerCode == 1)
            selectSticker = hairSticker;
        else if (stickerCode == 2)
            selectSticker = beardSticker;
        else if (stickerCode == 3)
            selectSticker = mustacheSticker;
        else if (stickerCode == 4)
            selectSticker = glassSticker;
        else if (stickerCode == 5)
            selectSticker = tattooSticker;
        else if (stickerCode == 6)
            selectSticker = capSticker;
        else if (stickerCode == 7)
            selectSticker = stickerSticker;

        // First use of this category: the new view fills rootLayout and is selected before it gets
        // its bitmap.
        if (selectSticker == null) {
            final StickerImageView newSticker = new StickerImageView(getApplicationContext());
            // The listener gets the category code along with the sticker view.
            newSticker.setOperationListener(new CategoryStickerOperationListener(this, newSticker, stickerCode));
            rootLayout.addView(newSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            stickerViews.add(newSticker);
            selectSticker(newSticker);

            if (stickerCode == 1) {
                hairSticker = newSticker;
            } else if (stickerCode == 2) {
                beardSticker = newSticker;
            } else if (stickerCode == 3) {
                mustacheSticker = newSticker;
            } else if (stickerCode == 4) {
                glassSticker = newSticker;
            } else if (stickerCode == 5) {
                tattooSticker = newSticker;
            } else if (stickerCode == 6) {
                capSticker = newSticker;
            } else if (stickerCode == 7) {
                stickerSticker = newSticker;
            }

            // setBitmap sizes the sticker from the photo dimensions; the reuse path below keeps
            // the current placement through swapBitmap.
            newSticker.setBitmap(bitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
            return;
        }

        // An existing category sticker keeps its current size and position through swapBitmap.
        // Only the image changes, and a hidden sticker is shown again.
        if (hairSticker != null && stickerCode == 1 && selectSticker == hairSticker) {
            selectSticker.swapBitmap(bitmap);
            if (hairSticker.getVisibility() == View.INVISIBLE)
                hairSticker.setVisibility(View.VISIBLE);

        } else if (beardSticker != null && stickerCode == 2 && selectSticker == beardSticker) {
            selectSticker.swapBitmap(bitmap);
            if (beardSticker.getVisibility() == View.INVISIBLE)
                beardSticker.setVisibility(View.VISIBLE);

        } else if (mustacheSticker != null && stickerCode == 3 && selectSticker == mustacheSticker) {
            selectSticker.swapBitmap(bitmap);
            if (mustacheSticker.getVisibility() == View.INVISIBLE)
                mustacheSticker.setVisibility(View.VISIBLE);

        } else if (glassSticker != null && stickerCode == 4 && selectSticker == glassSticker) {
            selectSticker.swapBitmap(bitmap);

            if (glassSticker.getVisibility() == View.INVISIBLE)
                glassSticker.setVisibility(View.VISIBLE);
        } else if (tattooSticker != null && stickerCode == 5 && selectSticker == tattooSticker) {
            selectSticker.swapBitmap(bitmap);

            if (tattooSticker.getVisibility() == View.INVISIBLE)
                tattooSticker.setVisibility(View.VISIBLE);
        } else if (capSticker != null && stickerCode == 6 && selectSticker == capSticker) {
            selectSticker.swapBitmap(bitmap);

            if (capSticker.getVisibility() == View.INVISIBLE)
                capSticker.setVisibility(View.VISIBLE);
        } else if (stickerSticker != null && stickerCode == 7 && selectSticker == stickerSticker) {
            selectSticker.swapBitmap(bitmap);

            if (stickerSticker.getVisibility() == View.INVISIBLE)
                stickerSticker.setVisibility(View.VISIBLE);
        } else {

            if (colorChanged)
                selectSticker.swapBitmap(bitmap);
            else
                selectSticker.setBitmap(bitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
        }
    }

    /**
     * Appends the names saved under "MyText": the count is read from "size" and entry i from "val"
     * plus i. A missing count gives 0 and adds nothing, a missing entry adds null, and calling it
     * again appends the names a second time.
     */
    public void loadStoredCategoryNames() {
        SharedPreferences prefs = getSharedPreferences("MyText",MODE_PRIVATE);
        int size = prefs.getInt("size", 0);
        for(int i=0;i<size;i++)
        {
            storedCategoryNames.add(prefs.getString("val"+i, null));
        }
    }

    /**
     * Captures rootLayout with the photo and every sticker drawn into it, at the size the layout
     * was given in onCreate.
     */
    public Bitmap getScreenShot() {

        View view = findViewById(R.id.rootRelative);
        // The drawing cache is enabled only long enough to take a copy and is turned off again
        // before drawing.
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap viewBitmap = Bitmap.createBitmap(drawingCache);
        view.setDrawingCacheEnabled(false);

        // Only the copy's width and height are used; the returned image comes from drawing the
        // view directly onto a new ARGB_8888 canvas.
        Bitmap bitmap = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);
        return bitmap;
    }

    /**
     * Renders a drawable into a new bitmap of exactly the given size, stretched to fill it, with
     * any color filter on the drawable applied. It takes height before width.
     */
    protected Bitmap drawableToBitmap(Drawable drawable, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the output size comes from the arguments, not from the
        // drawable.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the share and save screen for the file just written. It needs a successful saveBitmap
     * first so that savedFile is set, and a shown progressDialog, which it dismisses.
     */
    public void next() {
        final Intent i = new Intent(this, SaveImageActivity.class);
        // The receiving screen finds the image by this absolute path.
        i.putExtra("imagePath", savedFile.getAbsolutePath());
        i.putExtra("urlFacebookLike", "facebook_like_url");
        i.putExtra("folder", getString(R.string.directory));
        i.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
        // Started with Request_Code, so an erase result returning from it reaches
        // onActivityResult's reload branch.
        startActivityForResult(i, Request_Code);
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            next();
        } else if (requestCode == 500) {
            Intent intent;
            intent = new Intent(activityContext, Main_Suits_Activity.class);
            intent.putExtra("image_Uri", savedUri.toString());
            startActivityForResult(intent, Request_Code);
        }
        // Result code 3 under Request_Code carries the new image's URI as a string in
        // "erase_image". The image goes through the same scaling as in onCreate, and rootLayout is
        // resized to match. Stickers already placed are kept.
        if (requestCode == Request_Code && resultCode == 3) {
            InputStream in = null;
            try {
                in = activityContext.getContentResolver().openInputStream(Uri.parse(data.getStringExtra("erase_image")));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            baseBitmap = BitmapFactory.decodeStream(in);
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same bounds as onCreate: the screen width, and the screen height less 60 dp.
            baseBitmap = resizeImageToNewSize(baseBitmap, screenWidth, (int) (screenHeight - (60.0f * density)));
            bottomImage.setImageBitmap(baseBitmap);
            rootLayout.getLayoutParams().width = baseBitmap.getWidth();
            rootLayout.getLayoutParams().height = baseBitmap.getHeight();
        }
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * baseBitmap must be decoded and rootLayout sized before any sticker is added, because sticker
     * sizes use its width and height. density, categoryNames and stickersScroll must be ready
     * before buildCategoryButtons runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The database helper is created first, because both the category names below and
        // buildCategoryButtons read from it.
        dbHelper = new DB_OpenHelper(this);
        loadStoredCategoryNames();
        imageAdapter = new Imageshower(this);
        imageGrid = findViewById(R.id.gridView3);
        imageGrid.setVisibility(View.INVISIBLE);
        stickersScroll = findViewById(R.id.stickers_scroll);
        bottomImage = findViewById(R.id.bottom_image);
        rootLayout = findViewById(R.id.rootRelative);
        stickerButton = findViewById(R.id.stickers);
        closeGridButton = findViewById(R.id.close_gridview);
        gridLayout = findViewById(R.id.gridView_layout);
        bottomButtonsScroll = findViewById(R.id.BottomButtons);
        colorButton = findViewById(R.id.color);
        gridLayout.setVisibility(View.INVISIBLE);
        colorScroll = findViewById(R.id.Hair_Color);
        colorScroll.setVisibility(View.INVISIBLE);
        stickersScroll.setVisibility(View.INVISIBLE);
        // The caller must pass the photo's URI as a string in the "image_Uri" extra.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        hairButton = findViewById(R.id.hair_styles);
        beardButton = findViewById(R.id.beard);
        mustacheButton = findViewById(R.id.mustache);
        glassButton = findViewById(R.id.glass);
        tattooButton = findViewById(R.id.tattoo);
        capButton = findViewById(R.id.cap);
        try {
            // A failing query leaves both lists empty, so no category buttons are built.
            categoryNames=dbHelper.getCategoryNames();
            for (int i = 0; i < categoryNames.size(); i++) {
                // Ids are the 0-based positions, later used as the category button view ids.
                categoryIds.add(i);
            }
        } catch (Exception e) {}
        DisplayMetrics ds = getResources().getDisplayMetrics();
        screenWidth = ds.widthPixels;
        screenHeight = ds.heightPixels;
        stickerViews = new ArrayList<>();

        density = getResources().getDisplayMetrics().density;
        InputStream in = null;

        try {
            in = activityContext.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        baseBitmap = BitmapFactory.decodeStream(in);
        try {
            if (in != null) in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // For example, 1080 by 2160 px at density 3.0 gives a bounding box of 1080 by 1980 px.
        baseBitmap = resizeImageToNewSize(baseBitmap, screenWidth, (int) (screenHeight - (60.0f * density)));

        // Both fields hold the same object at this point.
        originalBitmap = baseBitmap;
        bottomImage.setImageBitmap(baseBitmap);

        // Sizing the container to the scaled photo keeps stickers within it and makes the
        // screenshot exactly the photo's size.
        rootLayout.getLayoutParams().width = baseBitmap.getWidth();
        rootLayout.getLayoutParams().height = baseBitmap.getHeight();

        stickerGrid = findViewById(R.id.gridView);
        // selectedTab tells pickOverlay which set the tapped position belongs to.
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                pickOverlay(selectedTab, position);
                resetCategoryIcons();
            }
        });

        // Closes the panel and clears the icons without changing selectedTab, so the next tap on
        // that tab opens the panel again.
        closeGridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridLayout.setVisibility(View.INVISIBLE);
                resetCategoryIcons();
            }
        });

        // Only changes margins on displays wider than 1100 px.
        setButtonLayoutForTab();

        bottomImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the bare photo ends editing of the selected sticker; returning false
                // lets the touch continue through normal handling.
                if (selectedSticker != null)
                    selectedSticker.setInEdit(false);
                return false;
            }
        });

        // Needs stickersScroll, density and the category lists above to be set.
        buildCategoryButtons();

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Adds a free sticker for the tapped downloaded image and closes the grid.
                addFreeSticker(stickerBitmaps.get(position));
                imageGrid.setVisibility(View.INVISIBLE);
            }
        });

        // Wide screens only get fading scrollbars; narrower ones also get the scroll hint, the ad
        // receiver and the banner.
        if (screenWidth > 1100) {
            if(  ! bottomButtonsScroll.isScrollbarFadingEnabled()){bottomButtonsScroll.setScrollbarFadingEnabled(true);}
        } else {
            // After 100 ms the bottom bar jumps to its right end; the receiver registered 800 ms
            // later scrolls it back to the left when the ad broadcast arrives.
            bottomButtonsScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomButtonsScroll.fullScroll(View.FOCUS_RIGHT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Listens on the local "AdLoadedNotification" action; onDestroy
                            // unregisters it.
                            LocalBroadcastManager.getInstance(ImageEditor.this).registerReceiver(adLoadedReceiver, new IntentFilter("AdLoadedNotification"));
                        }
                    }, 800);
                }
            }, 100);
            adContainer = findViewById(R.id.adView);
            // A native banner is requested only when isConnected reports a connection; otherwise
            // the ad area is removed from the layout.
            if (ConnectivityChangeReceiver.isConnected()) {
                loadBannerAd(true, false, false, false);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the local receiver before the activity's views go away.
        LocalBroadcastManager.getInstance(ImageEditor.this).unregisterReceiver(adLoadedReceiver);
        Runtime.getRuntime().gc();
        // After recycle the bitmap can't be drawn, so the field is cleared.
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        // Empties the app cache directory each time this activity is destroyed.
        ImageEditor.deleteCache(ImageEditor.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Scales a bitmap to fit inside the given box while keeping its aspect ratio, enlarging or
     * shrinking it. For example, 4000 by 3000 into 1080 by 1980 gives factors 0.27 and 0.66, takes
     * 0.27, and returns 1080 by 810. The parameters hide the fields of the same names.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int screenWidth, int screenHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaledWidth = screenWidth;
        float scaledHeight = screenHeight;
        // When the size already matches, the box size is used unchanged.
        if (bitmapHeight != screenHeight || bitmapWidth != screenWidth) {
            float scaleWidth = scaledWidth / (float) bitmapWidth;
            float scaleHeight = scaledHeight / (float) bitmapHeight;
            // The smaller factor makes the limiting side touch the box while the other stays
            // inside it.
            float scaleFactor = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            scaledWidth = ((float) bitmapWidth) * scaleFactor;
            scaledHeight = ((float) bitmapHeight) * scaleFactor;
        }
        // The float sizes are truncated, so a side can come out one pixel short of the box.
        return Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
    }

    /**
     * Writes the capture as PNG. Quality 100 has no effect for this lossless format. In collage
     * mode the name is "Photo Collage_" plus a random 0 to 999, for example "Photo
     * Collage_537.png"; a number already taken moves on to the next free one, so no older file is
     * replaced. Otherwise the fixed name "Temp_100.png" is replaced on every suit save. Only a
     * finished write inserts the MediaStore row and sets savedUri. Returns whether the file was
     * written.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is not written and gives false.
        if (bitmap != null && !bitmap.isRecycled()) {
            File file;
            if (isCollageSave) {
                // Collage saves go to "Photo Collage" at the root of external storage, and suit
                // saves to "Temp".
                file = new File(Environment.getExternalStorageDirectory() + "/" + "Photo Collage");
                Random r = new Random();
                int num = r.nextInt(1000);
                String screenShotFileName = String.format("%s_%d.png", "Photo Collage", num);
                savedFile = new File(file, screenShotFileName);
                while (savedFile.exists()) {
                    savedFile = new File(file, String.format("%s_%d.png", "Photo Collage", ++num));
                }
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/" + "Temp");
                String screenShotFileName = String.format("%s_%d.png", "Temp", 100);
                savedFile = new File(file, screenShotFileName);
            }
            // The folder is created if missing; this happens before the write so the output stream
            // can open the file.
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing file is deleted and recreated empty before being written.
            if (savedFile.exists()) {
                boolean del = savedFile.delete();
                if (del) {
                    try {
                        savedFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(savedFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The title is "Photo Collage" for both folders. DATA records the absolute path so the
            // entry points at the file just written.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Photo Collage");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, savedFile.getAbsolutePath());
            // savedUri is a file URI; showAdThenMainSuits and onActivityResult pass it on as a
            // string.
            savedUri = Uri.fromFile(savedFile.getAbsoluteFile());
            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return true;
        }
        return false;
    }

    /**
     * Spreads the tab buttons across displays wider than 1100 px by adding left margins that grow
     * with the extra width. The reference width is 1080.
     */
    public void setButtonLayoutForTab() {
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int referenceWidth=1080;

        RelativeLayout hair_layout = findViewById(R.id.hairs_layout);
        RelativeLayout beard_layout = findViewById(R.id.beard_layout);
        RelativeLayout mustache_layout = findViewById(R.id.mustache_layout);
        RelativeLayout glass_layout = findViewById(R.id.glass_layout);
        RelativeLayout tattoo_layout = findViewById(R.id.tattoo_layout);
        RelativeLayout cap_layout = findViewById(R.id.cap_layout);
        RelativeLayout suit_layout = findViewById(R.id.suit_layout);
        RelativeLayout colour_layout = findViewById(R.id.colour_layout);
        RelativeLayout sticker_layout = findViewById(R.id.stickers_layout);

        // Narrower displays keep the margins from the layout file.
        if (displayWidth > 1100) {
            // For example, 1600 px gives a difference of 52 and a divide of 26, so hair, colour,
            // cap, tattoo and stickers get 78 px, and beard, mustache, suit and glass get 26 px.
            float difference = ((displayWidth - referenceWidth) / 10.0f);
            float divide = difference / 2;

            // Posted so that each change runs once the view is attached and its RelativeLayout
            // params exist.
            hair_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams hairs_layoutParams = (RelativeLayout.LayoutParams) hair_layout.getLayoutParams();
                    hairs_layoutParams.leftMargin = (int) (difference + divide);
                    hair_layout.setLayoutParams(hairs_layoutParams);
                }
            });
            beard_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams beard_layoutParams = (RelativeLayout.LayoutParams) beard_layout.getLayoutParams();
                    beard_layoutParams.leftMargin = (int) (divide);
                    beard_layout.setLayoutParams(beard_layoutParams);
                }
            });
            mustache_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams mustache_layoutParams = (RelativeLayout.LayoutParams) mustache_layout.getLayoutParams();
                    mustache_layoutParams.leftMargin = (int) (divide);
                    mustache_layout.setLayoutParams(mustache_layoutParams);
                }
            });
            suit_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams suit_layoutParams = (RelativeLayout.LayoutParams) suit_layout.getLayoutParams();
                    suit_layoutParams.leftMargin = (int) (divide);
                    suit_layout.setLayoutParams(suit_layoutParams);
                }
            });
            colour_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams colour_layoutParams = (RelativeLayout.LayoutParams) colour_layout.getLayoutParams();
                    colour_layoutParams.leftMargin = (int) (divide + difference);
                    colour_layout.setLayoutParams(colour_layoutParams);
                }
            });
            glass_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams glass_layoutParams = (RelativeLayout.LayoutParams) glass_layout.getLayoutParams();
                    glass_layoutParams.leftMargin = (int) (divide);
                    glass_layout.setLayoutParams(glass_layoutParams);
                }
            });
            cap_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams cap_layoutParams = (RelativeLayout.LayoutParams) cap_layout.getLayoutParams();
                    cap_layoutParams.leftMargin = (int) (divide + difference);
                    cap_layout.setLayoutParams(cap_layoutParams);
                }
            });
            tattoo_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams tattoo_layoutParams = (RelativeLayout.LayoutParams) tattoo_layout.getLayoutParams();
                    tattoo_layoutParams.leftMargin = (int) (divide + difference);
                    tattoo_layout.setLayoutParams(tattoo_layoutParams);
                }
            });
            sticker_layout.post(new Runnable() {
                @Override
                public void run() {

                    RelativeLayout.LayoutParams stickers_layoutParams = (RelativeLayout.LayoutParams) sticker_layout.getLayoutParams();
                    stickers_layoutParams.leftMargin = (int) (divide + difference);
                    sticker_layout.setLayoutParams(stickers_layoutParams);
                }
            });
        }
    }

    /**
     * Set by saveBitmap after a successful write; the suit flow sends it to Main_Suits_Activity.
     */
    Uri savedUri;
    /**
     * Each field is null until its category is first used, then keeps the same view for the rest
     * of the activity.
     */
    StickerImageView capSticker=null,glassSticker=null,hairSticker=null,mustacheSticker=null,tattooSticker=null;
    StickerImageView beardSticker = null, stickerSticker = null;
    private StickerImageView previousSticker = null;

    /**
     * Chooses saveBitmap's folder and naming: SaveImage sets it to true, saveForSuit to false.
     */
    boolean isCollageSave = false;
    /**
     * When the ad broadcast arrives, the bottom bar scrolls back to its start, but only once the
     * downloaded-sticker list holds at least one image.
     */
    private BroadcastReceiver adLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(imageAdapter.getCount() != 0){
                bottomButtonsScroll.fullScroll(View.FOCUS_LEFT);
            }
        }
    };

    /**
     * Initialized with the activity itself and used for dialogs, resources and the content
     * resolver.
     */
    final Context activityContext = this;

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on.
     */
    private void selectSticker(StickerImageView stickerImageView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerImageView;
        selectedSticker.setInEdit(true);
    }

    // Scrolls the bottom buttons back to the start one pixel at a time
    final Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // At offset 0 any queued messages are removed and the loop stops.
            if (bottomButtonsScroll.getScrollX() == 0)
                scrollHandler.removeMessages(0);
            else {
                // Each message moves the bar 1 px left and queues another after 4 ms, so a 200 px
                // offset takes 200 steps, at least 800 ms.
                bottomButtonsScroll.smoothScrollBy(-1, 0);
                scrollHandler.sendMessageDelayed(new Message(), 4);
            }
            return false;
        }
    });
    /**
     * The tag set in buildCategoryButtons is the category name. imageGrid is shown straight away and fills
     * in when the task finishes.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A button built without an image has no tag, so this reads null.
            selectedCategory = (String) view.getTag();
            try{
                new ImagesConvertArrayToBitmap().execute(selectedCategory);
                imageGrid.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                // If starting the task throws, the grid is hidden again.
                imageGrid.setVisibility(View.INVISIBLE);

            }
        }
    };

    /**
     * The flags are checked in order and only the first true one is used. onCreate passes only the
     * native banner flag. Any exception while setting up the ad hides the container.
     */
    void loadBannerAd(boolean isFbNativeBanner, boolean isAdmobBanner, boolean isFbBanner, boolean isStartAppBanner) {
        try {
            if (isFbNativeBanner) {
                AdsConfig.setFbNativeBanner(ImageEditor.this, adContainer, new FacebookNativeAdErrorListener(this));
            } else if (isAdmobBanner) {
                adContainer.addView(AdsConfig.setAdmobBanner(ImageEditor.this, new AdMobFailListener(this)));
            } else if (isFbBanner) {
                adContainer.addView(AdsConfig.setFbBanner(ImageEditor.this, new FacebookAdErrorListener(this)));
            } else if (isStartAppBanner) {
                adContainer.addView(AdsConfig.setStartAppBanner(ImageEditor.this));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful collage save and picks the interstitial for this turn from
     * AdsConfig.amfbstqct. Offline, and in the paths that show no ad, it goes straight to next. In
     * the other cases the ad's callback object or the request-100 result is left to continue the
     * flow.
     */
    final void showAdThenSave() {
        if (ConnectivityChangeReceiver.isConnected()) {
            // 0 uses AdMob, 1 uses Facebook only when an ad is already loaded, 2 uses StartApp,
            // and 3 uses the full-screen ad screens.
            switch (AdsConfig.amfbstqct) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new AdmobInterstitialCallback(this));
                    break;
                case 1:
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded()) {
                        AdsConfig.setFBInterstitial(new FacebookInterstitialCallback(this));
                    } else {
                        next();
                    }
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(ImageEditor.this, StartAppAd.AdMode.AUTOMATIC, new StartAppInterstitialCallback(this));
                    break;
                case 3:
                    if (UpdateUtils.fullAdData != null) {
                        // fullAdStyle steps through the three layouts. 1 gives Basic, 2 gives
                        // Gradient, and 3 gives RoundRect and resets it to 0, so the increment
                        // below brings it back to 1.
                        if (AdsConfig.fullAdStyle == 1) {
                            // The full-screen screens return through onActivityResult with request
                            // code 100, which calls next.
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                        } else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                        } else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                        }
                        AdsConfig.fullAdStyle++;
                    } else {
                        next();
                    }
                    break;
                default:
                    next();
                    break;
            }
            // The counter moves on every online call, even when no ad was shown, and wraps after
            // 3; for example 3 becomes 4 and then 0.
            AdsConfig.amfbstqct++;
            if (AdsConfig.amfbstqct > 3) AdsConfig.amfbstqct = 0;

        } else {
            next();
        }
    }

    /**
     * Same rotation as showAdThenSave for the suit flow, using AdsConfig.amqctst with three slots:
     * AdMob, full-screen screens and StartApp. It requires savedUri, because every direct path
     * opens Main_Suits_Activity with it.
     */
    final void showAdThenMainSuits() {
        Intent intent;
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amqctst) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new AdMobClosedRedirect(this));
                    break;
                case 1:

                    if (UpdateUtils.fullAdData != null) {
                        if (AdsConfig.fullAdStyle == 1) {
                            // Request code 500 makes onActivityResult open Main_Suits_Activity
                            // when the ad screen returns.
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 500), 500);
                        } else if (AdsConfig.fullAdStyle == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 500), 500);
                        } else if (AdsConfig.fullAdStyle == 3) {
                            AdsConfig.fullAdStyle = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 500), 500);
                        }
                        AdsConfig.fullAdStyle++;
                    } else {
                        // Without full-screen ad data, the suit screen opens directly.
                        Intent i = new Intent(ImageEditor.this, Main_Suits_Activity.class);
                        i.putExtra("image_Uri", savedUri.toString());
                        startActivityForResult(i, Request_Code);
                    }

                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(ImageEditor.this, StartAppAd.AdMode.AUTOMATIC, new StartAppAdRedirect(this));
                    break;
                default:
                    intent = new Intent(ImageEditor.this, Main_Suits_Activity.class);
                    intent.putExtra("image_Uri", savedUri.toString());
                    startActivityForResult(intent, Request_Code);
                    break;
            }
            // Wraps after 2, so the three slots repeat on each online call.
            AdsConfig.amqctst++;
            if (AdsConfig.amqctst > 2) {
                AdsConfig.amqctst = 0;
            }
        } else {
            // Offline, no ad is tried and the suit screen opens at once.
            intent = new Intent(ImageEditor.this, Main_Suits_Activity.class);
            intent.putExtra("image_Uri", savedUri.toString());
            startActivityForResult(intent, Request_Code);
        }
    }

    /**
     * BitmapFactory returns null for bytes it can't decode; a null array throws here instead,
     * which buildCategoryButtons catches.
     */
    private Bitmap decodeBytes(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Fills stickerBitmaps for selectedCategory. The names list is read on the UI thread in
     * onPreExecute. Images are decoded in the background with keys of category plus index 0 to
     * n-1, so the list size sets how many are read, while the names in it are not used as keys.
     * The execute argument is ignored in favour of the field. The images are decoded into a list
     * of the task's own, which replaces stickerBitmaps on the UI thread, so the grid never reads a
     * list that the background thread is changing.
     */
    public class ImagesConvertArrayToBitmap extends AsyncTask<String, Void, String> {
        /**
         * Filled only on the background thread and handed to the UI thread in onPostExecute.
         */
        private final ArrayList<Bitmap> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so imageNames is set before the
            // loop reads its size.
            imageNames=dbHelper.getImageNames(selectedCategory);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts from an empty list, so the grid never mixes two categories after it reloads.
            for(int i=0;i<imageNames.size();i++)
            {
                // Keys are the category plus the index; for example a category X with three names
                // reads X0, X1 and X2. A null entry from decodeBytes is still added.
                byte[] b  = dbHelper.getImage((selectedCategory) +(i));
                loaded.add( decodeBytes(b));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The swap happens on the UI thread, and the whole list is replaced at once.
            stickerBitmaps = loaded;
            try{
                // Setting the adapter again makes the grid rebuild its rows from the new list and
                // its count.
                imageGrid.setAdapter(imageAdapter);
            }
            catch(Exception e)
            {
                imageGrid.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(result);
        }
    }
}
