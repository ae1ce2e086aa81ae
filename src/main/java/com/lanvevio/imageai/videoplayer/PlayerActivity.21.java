package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;
import java.util.ArrayList;
import util.AnalyticsHelper;
import base.BaseActivity;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public final void showSubtitleLanguageDialog(ArrayList list) {
        ArrayList list2 = sortedLanguageNames(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.open_subtitles_language_dialog_title));
        // Cancelable, so back or an outside tap closes the dialog without calling the item
        // handler.
        builder.setCancelable(true);
        PlayerActivity activity = this;
        // The tapped index points into the sorted list2, so both lists go to the handler to map
        // the choice back to the original entries.
        builder.setItems((CharSequence[]) list2.toArray(new String[0]), (s2, s3) -> activity.onSubtitleLanguageSelected(list2,
                list, s2, s3));
        builder.show();
    }

    public final void showSubtitlesDialog(ArrayList list) {
        String[] displayNames = toDisplayNames(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.open_subtitles_dialog_title));
        builder.setCancelable(true);
        PlayerActivity activity = this;
        builder.setItems(displayNames, (di, i) -> activity.onSubtitleSelected(list,
                di, i));
        builder.show();
    }

    // Tints the button's left icon and its text white when enabled, grey otherwise.
    public final void setButtonEnabled(Button button, boolean enable) {
        // The button must have a left compound drawable; index 0 is the left slot and is null when
        // none is set.
        Drawable[] compoundDrawables = button.getCompoundDrawables();
        if (enable) {
            // SRC_ATOP recolors the icon while keeping its transparent areas.
            compoundDrawables[0].setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            compoundDrawables[0].setColorFilter(getResources().getColor(R.color.grey_60), PorterDuff.Mode.SRC_ATOP);
            button.setTextColor(getResources().getColor(R.color.grey_60));
        }
    }

    public final void let(Boolean enable) {
        // Unboxing means a null enable throws here.
        if (enable) {
            // The webview path logs no position or duration; only the exoplayer path reads them
            // from poster.
            AnalyticsHelper.logPlayback(this, episodes, seasonTitle, seasonUrl, thumbnailUrl, null, null, videoUrl, "webview");
        } else {
            AnalyticsHelper.logPlayback(this, episodes, seasonTitle, seasonUrl, thumbnailUrl, String.valueOf(poster.getCurrentPosition()), String.valueOf(poster.getDuration()), videoUrl, "exoplayer");
        }
    }
}
