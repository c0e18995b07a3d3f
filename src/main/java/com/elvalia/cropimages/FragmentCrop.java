/*
 * Hosts a CropImageView for one bitmap and reports the user's choice through the listener. The
 * bitmap may be set before or after the view exists: setBitmap stores it and pushes it to the view
 * if there is one, and onCreateView pushes whatever is stored. Either order ends with the bitmap
 * shown.
 */
package com.elvalia.cropimages;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draronor.cricketphotosuit.vq1.R;
import com.edmodo.cropper.CropImageView;

/**
 * Shows a bitmap in a crop window. Apply hands the chosen rectangle, in pixels of that bitmap, to
 * the CropListener; cancel tells it nothing was cropped.
 */
public class FragmentCrop extends Fragment implements View.OnClickListener {
    Bitmap bitmap;
    CropListener cropListener;
    CropImageView cropImageView;

    /** The bitmap to crop; null releases the one held. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null is stored but not pushed, so the view keeps showing its current image until
        // another bitmap is set.
        if (bitmap != null && cropImageView != null) {
            cropImageView.setImageBitmap(bitmap);
        }
    }

    public void setCropListener(CropListener cropListener) {
        this.cropListener = cropListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        cropImageView = view.findViewById(R.id.crop_image_view);
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
        }
        view.findViewById(R.id.crop_apply).setOnClickListener(this);
        view.findViewById(R.id.crop_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (cropListener == null) {
            // Without a listener, a tap does nothing, for apply and cancel alike.
            return;
        }
        if (v.getId() == R.id.crop_apply) {
            // The library gives the rectangle in the bitmap's own pixels as floats, and each part
            // is rounded separately; e.g. left 10.4 and width 99.6 give x 10 and width 100.
            RectF r = cropImageView.getActualCropRect();
            cropListener.cropApply(Math.round(r.left), Math.round(r.top), Math.round(r.width()), Math.round(r.height()));
        } else {
            // Any other registered view is the cancel button.
            cropListener.cropCancelled();
        }
    }

    public interface CropListener {
        void cropApply(int x, int y, int width, int height);

        void cropCancelled();
    }
}
