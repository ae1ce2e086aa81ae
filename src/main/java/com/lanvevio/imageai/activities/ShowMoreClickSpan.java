/*
 * Clickable "more" link that TruncatedTextLayoutListener places at the end of a shortened
 * TextView. A tap opens a TextDialog with the full title and message stored in that listener,
 * using its activity's support fragment manager.
 */
package com.lanvevio.imageai.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lanvevio.imageai.R;

import dialogs.TextDialog;

import androidx.core.content.ContextCompat;

public class ShowMoreClickSpan extends ClickableSpan {
    public final TruncatedTextLayoutListener truncatedTextLayoutListener;

    public ShowMoreClickSpan(TruncatedTextLayoutListener truncatedTextLayoutListener) {
        this.truncatedTextLayoutListener = truncatedTextLayoutListener;
    }

    @Override
    public void onClick(View view) {
        FragmentManager supportFragmentManager = truncatedTextLayoutListener.movieDetailActivity2.getSupportFragmentManager();
        TextDialog.show(
                supportFragmentManager,
                truncatedTextLayoutListener.dialogTitle,
                truncatedTextLayoutListener.dialogMessage
        );

    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // This runs after super, so the accent color and the missing underline replace the default
        // link styling.
        textPaint.setColor(ContextCompat.getColor(truncatedTextLayoutListener.movieDetailActivity2, R.color.mColorAccent));
        textPaint.setUnderlineText(false);
    }
}
