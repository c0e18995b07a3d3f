/*
 * Shows an update prompt as a DialogFragment. newInstance stores the title, message and error
 * level in the fragment arguments, and onCreateDialog removes the window title and sets an
 * animation. onCreateView reads the arguments back into fields, captures the host activity, and
 * binds the texts and the positive button to DialogButtonClickListener, which reads activity and
 * errorCode. show adds the fragment with commitAllowingStateLoss and drops an
 * IllegalStateException.
 */
package com.draronor.cricketphotosuit.vq1.message;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draronor.cricketphotosuit.vq1.R;

public class PlayStoreVersionDialog extends DialogFragment {
    Activity activity;
    int errorCode;
    String message;
    /**
     * Created with the fragment, but its onClick reads activity and errorCode, which are only set
     * in onCreateView.
     */
    View.OnClickListener positiveButtonListener = new DialogButtonClickListener(this);
    String title;

    public static PlayStoreVersionDialog newInstance(String title, String message, int errorLevel) {
        PlayStoreVersionDialog dialog = new PlayStoreVersionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);
        args.putInt("err", errorLevel);
        // Values are kept in arguments because the framework restores them when it re-creates the
        // fragment, while plain fields would be lost.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialStyledDialogs_DialogAnimationNormal;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_play_store_version, container);
        TextView titleView = dialogView.findViewById(R.id.md_styled_dialog_title);
        TextView messageView = dialogView.findViewById(R.id.md_styled_dialog_description);
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("msg");
        // The err key holds one of VersionModel's UPDATE_ levels. A value of 0 makes the button
        // close the activity.
        this.errorCode = getArguments().getInt("err");
        this.activity = getActivity();
        titleView.setText(this.title);
        messageView.setText(this.message);
        dialogView.findViewById(R.id.md_positive_button).setOnClickListener(this.positiveButtonListener);
        return dialogView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss allows the dialog to be added even after the host has saved
            // its state, at the cost of the add being lost if that state is later restored.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
