/*
 * Cuts a TextView's text down to its maximum line count after layout and ends it with a "...
 * more" link. The listener must be added to the view's ViewTreeObserver. On the first layout pass
 * it removes itself. If the text overflows, it swaps in a spannable whose ReadMoreSpan shows the
 * full message in a dialog.
 */
package com.lanvevio.imageai.activities;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TruncateTextListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TextView textView;
    public final String title, message;
    public final ShowDetailActivity activity;

    public TruncateTextListener(ShowDetailActivity activity, TextView textView, String title, String message) {
        this.activity = activity;
        this.textView = textView;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout pass triggered by setText below does not run this again.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (textView.getLineCount() > textView.getMaxLines()) {
            int lineEnd = textView.getLayout().getLineEnd(textView.getMaxLines() - 1);
            // Drops 10 characters to make room for the 9-character suffix. Example: maxLines 3,
            // lineEnd 120 keeps 110 characters; an end below 10 keeps none.
            String text = textView.getText().subSequence(0, Math.max(0, lineEnd - 10)) + "...  more";
            SpannableString ss = new SpannableString(text);
            ReadMoreSpan readMoreSpan = new ReadMoreSpan(this);
            // The span covers only "more".
            ss.setSpan(readMoreSpan, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Without LinkMovementMethod the span would not receive clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
