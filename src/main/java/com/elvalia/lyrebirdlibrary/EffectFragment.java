/*
 * Offers the effects as buttons and a strength slider. Both write into parameter, and after each
 * change a new bitmap is rendered from the source through Effects.apply. Button tags index the
 * effects in the order of R.array.effect_names. Subclasses swap the layout through layoutId and
 * override effectChanged to decide where the result goes.
 */
package com.elvalia.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * A bar of colour effects and a strength slider for a bitmap. Each choice hands the bitmap with
 * that effect to the BitmapReady listener.
 */
public class EffectFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    Bitmap bitmap;
    /**
     * The current choice, shared by both controls: buttons set effect, the slider sets amount, and
     * both feed the next render.
     */
    Parameter parameter = new Parameter();
    BitmapReady bitmapReady;
    SeekBar amountBar;

    /** The bitmap the effects are applied to; it is not changed. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapReady(BitmapReady bitmapReady) {
        this.bitmapReady = bitmapReady;
    }

    int layoutId() {
        return R.layout.fragment_effect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        LinearLayout list = view.findViewById(R.id.effect_list);
        String[] names = getResources().getStringArray(R.array.effect_names);
        for (int i = 0; i < names.length; i++) {
            Button button = new Button(getContext());
            button.setText(names[i]);
            // The tag is the array index, which onClick reads back as the effect number.
            button.setTag(i);
            button.setOnClickListener(this);
            list.addView(button);
        }
        amountBar = view.findViewById(R.id.effect_amount);
        // The slider starts at the parameter's amount, so it matches what the first render will
        // use.
        amountBar.setProgress(parameter.amount);
        amountBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        parameter.effect = (Integer) v.getTag();
        effectChanged();
    }

    /** Hands on the bitmap with the current effect. */
    void effectChanged() {
        if (bitmap != null && bitmapReady != null) {
            // Each render starts again from the source bitmap, so repeated choices never stack on
            // earlier results.
            bitmapReady.onBitmapReady(Effects.apply(bitmap, parameter));
        }
    }

    /**
     * No render happens while dragging; onStopTrackingTouch renders once, when the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        parameter.amount = seekBar.getProgress();
        effectChanged();
    }

    public interface BitmapReady {
        void onBitmapReady(Bitmap bitmap);
    }
}
