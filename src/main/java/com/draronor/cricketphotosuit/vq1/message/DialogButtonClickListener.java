package com.draronor.cricketphotosuit.vq1.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draronor.cricketphotosuit.vq1.R;

import java.util.Locale;

class DialogButtonClickListener implements View.OnClickListener {
    final PlayStoreVersionDialog dialog;

    DialogButtonClickListener(PlayStoreVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on any other view id fall through and do nothing.
        if (id == R.id.md_positive_button) {
            this.dialog.getDialog().dismiss();

            try {
                if (this.dialog.activity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" +
                            this.dialog.activity.getPackageName().toLowerCase(Locale.ENGLISH)));
                    this.dialog.startActivity(intent);
                }
            } catch (Exception ignored) {
            }

            // A fatal update closes the app
            if (dialog.errorCode == 0 && dialog.activity != null) {
                dialog.activity.finish();
            }
        }
    }
}
