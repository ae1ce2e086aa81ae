package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import com.lanvevio.imageai.R;
import dj.SubtitleInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qq.BaseActivity;

import tc.n_2;
import tc.x_2;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity{
    public final void addSubtitle(String stringUrl, String format, String language) {
        if (TrackOption.containsKey2(playlist, stringUrl)) return;

        TrackOption op_25
                = new TrackOption(stringUrl, null, format, language);
        playlist.add(op_25);

        playSubtitles(op_25);
    }
    public final ArrayList<SubtitleInfo> distinctTracks(List<SubtitleInfo> modelAries) {
        final ArrayList<SubtitleInfo> track = new ArrayList<>();
        for (SubtitleInfo trackAries : modelAries) {
            // Membership uses SubtitleInfo.equals, so the first of any equal entries is kept and
            // the input order is preserved. The linear contains makes this quadratic in the list
            // size.
            if (!track.contains(trackAries) && isValidSubtitle(trackAries)) {
                track.add(trackAries);
            }
        }
        return track;
    }
    public final ArrayList<SubtitleInfo> filterByLanguage(ArrayList<SubtitleInfo> subtitleInfos, String language) {
        ArrayList<SubtitleInfo> filteredSubtitles = new ArrayList<>();
        for (SubtitleInfo subtitleInfo : subtitleInfos) {
            // The language argument must not be null. Entries whose language name is null never
            // match.
            if (language.equals(subtitleInfo.getLanguageName())) {
                filteredSubtitles.add(subtitleInfo);
            }
        }
        return filteredSubtitles;
    }
    public final String[] toDisplayNames(ArrayList<SubtitleInfo> array) {
        String[] finalArray = new String[array.size()];
        for(int i =0; i<array.size(); i++){
            // A null language or file name is concatenated as the text "null".
            finalArray[i] = array.get(i).getLanguageName() +" - "+ array.get(i).getSubFileName();
        }
        return finalArray;
    }
    public final ArrayList<String> sortedLanguageNames(ArrayList<SubtitleInfo> subtitleInfos) {
        ArrayList<String> languageNames = new ArrayList<>();
        for (SubtitleInfo subtitleInfo : subtitleInfos) {
            String languageName = subtitleInfo.getLanguageName();
            // Null and empty names are skipped, and each name is added once before sorting.
            if (languageName != null && !languageName.isEmpty()) {
                if (!languageNames.contains(languageName)) {
                    languageNames.add(languageName);
                }
            }
        }
        // Natural String order is case-sensitive, so "Zulu" sorts before "arabic".
        Collections.sort(languageNames);
        return languageNames;
    }
    public n_2.a_2 createRequestOptions(){
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("agent", getString(R.string.user_agent));

        return new x_2.b_2
                ()
                .ʻʻˋᵎٴʼﾞᵎᐧˑʿʻˋיʻˋﹳٴʼᵢˎʿᵎٴٴﾞˑᵔʻʾﹳˋᵢᵢˋיʻٴˋʼʼʽٴᵎᵢʻʻﾞٴיʻיᵎˎᵢᵔʼﹳᵔיʿʽʼʽיᵔᵢˑˈᵢᐧʻٴᵔʾʻˎᵢٴᵔⁱˋⁱˎʿᵔˎˎˑᵎʻˎـᵎᵔﹳᐧˎˎˎ
                        (extraHeaders);

    }

    public void hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            // If the controller is null on API 30+, the bars stay visible because the legacy flags
            // are not applied.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
                insetsController.hide(WindowInsets.Type.navigationBars());
                // This lets content lay out under the hidden bars instead of leaving insets.
                getWindow().setDecorFitsSystemWindows(false);
            }
        } else {
            // Immersive sticky fullscreen with hidden navigation on older versions
            getWindow().getDecorView().setSystemUiVisibility(4871);
        }
    }
}
