/*
 * Reuses the effect bar but keeps each render in result and shows it in its own preview instead of
 * sending it on. Apply sends result with a copy of the parameter, so later changes here do not
 * alter what the receiver holds; cancel only notifies. setBitmap resets both parameter and result,
 * so a new bitmap starts at effect 0 and full strength.
 */
package com.elvalia.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * The effect bar over a full preview of the bitmap, with apply and cancel: apply hands the result
 * and its settings to the FullBitmapReady listener, cancel tells it nothing changed.
 */
public class FullEffectFragment extends EffectFragment {
    FullBitmapReady fullBitmapReady;
    ImageView preview;
    Bitmap result;

    public void setFullBitmapReady(FullBitmapReady fullBitmapReady) {
        this.fullBitmapReady = fullBitmapReady;
    }

    /** A new bitmap to work on, with no effect chosen yet. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        parameter = new Parameter();
        // Until an effect is chosen, the result is the source itself, so applying with no change
        // hands back the same bitmap.
        result = bitmap;
        // The preview is null before onCreateView, which then shows result itself.
        if (preview != null) {
            preview.setImageBitmap(result);
            amountBar.setProgress(parameter.amount);
        }
    }

    @Override
    int layoutId() {
        return R.layout.fragment_full_effect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the effect buttons and the slider and assigns amountBar, which
        // setBitmap also uses.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        preview = view.findViewById(R.id.effect_preview);
        preview.setImageBitmap(result);
        view.findViewById(R.id.effect_apply).setOnClickListener(this);
        view.findViewById(R.id.effect_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.effect_apply) {
            if (fullBitmapReady != null && result != null) {
                fullBitmapReady.onBitmapReady(result, new Parameter(parameter));
            }
        } else if (v.getId() == R.id.effect_cancel) {
            if (fullBitmapReady != null) {
                fullBitmapReady.onCancel();
            }
        } else {
            // Every remaining click comes from an effect button, which the parent handles.
            super.onClick(v);
        }
    }

    @Override
    void effectChanged() {
        // Overrides the parent so the render goes to the preview instead of the BitmapReady
        // listener.
        if (bitmap != null) {
            result = Effects.apply(bitmap, parameter);
            preview.setImageBitmap(result);
        }
    }

    public interface FullBitmapReady {
        void onBitmapReady(Bitmap bitmap, Parameter p);

        void onCancel();
    }
}
