/*
 * Makes the tappable "more" link that TruncateTextListener appends to shortened text. Tapping it
 * opens a TextDialog with the listener's title and full message, and the link is drawn in the
 * accent colour without an underline.
 */
package com.lanvevio.imageai.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lanvevio.imageai.R;

import dialogs.TextDialog;

import androidx.core.content.ContextCompat;

public class ReadMoreSpan extends ClickableSpan {

    public final TruncateTextListener truncateListener;

    public ReadMoreSpan(TruncateTextListener truncateListener) {
        this.truncateListener = truncateListener;
    }

    @Override
    public void onClick(View widget) {
        FragmentManager fm = truncateListener.activity.getSupportFragmentManager();
        TextDialog.show(fm, truncateListener.title, truncateListener.message);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after the default link styling so these values override its colour and underline.
        ds.setColor(ContextCompat.getColor(truncateListener.activity, R.color.mColorAccent));
        ds.setUnderlineText(false);
    }

}
