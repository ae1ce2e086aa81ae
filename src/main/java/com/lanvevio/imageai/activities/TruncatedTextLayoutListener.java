/*
 * Shortens a TextView whose text runs past its maximum line count and ends it with a tappable
 * "more" that opens the full text in a dialog. It is registered as a global layout listener, so
 * the measured layout is available. On its first callback it unregisters itself, checks the line
 * count, and if needed swaps in a spannable that carries a ShowMoreClickSpan.
 */
package com.lanvevio.imageai.activities;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TruncatedTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final String dialogTitle;
    public final String dialogMessage;
    public final MovieDetailActivity2 movieDetailActivity2;

    public TruncatedTextLayoutListener(MovieDetailActivity2 movieDetailActivity2, TextView textView, String dialogTitle, String dialogMessage) {
        this.movieDetailActivity2 = movieDetailActivity2;
        this.textView = textView;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
    }

    @Override
    public void onGlobalLayout() {
        // This is removed first so that the setText below, which causes another layout pass, does
        // not run this method again and shorten the text twice.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Cut the text to the visible lines and append a clickable "more" link
        if (textView.getLineCount() > textView.getMaxLines()) {
            int lineEnd = textView.getLayout().getLineEnd(textView.getMaxLines() - 1);
            // Drops 10 characters to fit the 9-character "...  more", e.g. end 120 keeps 110
            // characters. An end below 10 keeps none.
            String text = textView.getText().subSequence(0, Math.max(0, lineEnd - 10)) + "...  more";
            SpannableString spanText = new SpannableString(text);
            // The last 4 characters are exactly "more", so only that word is clickable.
            spanText.setSpan(new ShowMoreClickSpan(this), text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanText);
            // Without LinkMovementMethod the TextView would not pass taps to the span.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
