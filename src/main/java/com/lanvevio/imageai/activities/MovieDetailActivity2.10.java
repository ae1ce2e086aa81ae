package com.lanvevio.imageai.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.lanvevio.imageai.R;
import config.ApiConstants;
import api.ApiClient;
import api.MovieApi;
import java.text.SimpleDateFormat;
import java.util.Date;
import base.BaseActivity;
import models.Cast;
import models.MovieCredits;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailActivity2 extends BaseActivity {

    public final void checkMovieAvailability() {
        Date releaseDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            releaseDate = sdf.parse(subtitleText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or unparseable date leaves releaseDate null, so nothing happens: no toast and
        // no navigation.
        if (releaseDate == null) return;

        Date currentDate = new Date();

        // The parsed date is midnight local time, so a movie released today counts as released.
        if (releaseDate.after(currentDate)) {
            // movie release date is in the future
            Toast.makeText(MovieDetailActivity2.this, R.string.movie_not_published, Toast.LENGTH_SHORT).show();
        } else {
            // When showBadge is set, the user chooses in a dialog. Otherwise the links screen
            // opens straight away.
            if (showBadge) {
                new AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
                        .setTitle(getResources().getString(R.string.continue_watching_title))
                        .ʻʼᵎـʻٴˑʽʻʼᵢʻˈٴʻˈⁱᵢˎـʼⁱـʻﹳᵢˎـיˈـʿʾᵔـייᵔﹳⁱٴٴᐧˎיʾٴˊˋᵔˈיʼʼˈʿʼʻʻˑˈˈˎᵢٴٴᵎﾞʼˋʼﹳـʿﾞٴʼٴˋﾞﾞˈˎʼˋʼיᐧﹳᵢˎˑʻᵔـיʻיٴٴ(getResources().getString(R.string.continue_watching_message))
                        .ʻʿˎﾞᵔʿᵔﾞﾞˎʼᵢᵢـᐧʻˋʻˋʻˋיʾיˎˈᵔʿˋᵎʼﾞˈˎˋⁱיʾᵎʻʻˋˎיʽﹳᵎיᵢˎⁱʻˋʻˊʻʽʼᵢᵔˈᵎˑʻʿᐧיʻⁱיﾞᵢˊˈﾞᵔˋיʻʾʻˑٴʼיٴٴˎᐧᵔˊˊיˋˎˋˊᵢʻʿ(getResources().getString(R.string.continue_watching_yes), (di, i) -> onConfirmClick(di, i))
                        .ʻʼᵔיⁱʽٴˎˊʾʻˈٴᵎﾞˈᵢʻᵎˋٴʻٴⁱᐧʾʻˑʼʿᵢˑˈٴˈˋˈⁱʻיᐧᵔיﾞﹳᵢʼᵢⁱʾיʿˊﾞˑˋʼᵢˎʾˎᵢˎˎﾞʻˋᵎˋיˈᵎʼʻʿˋٴˋʻʽʼـʻˎʻٴـˊˋˋʾˊʻʻᵎˈˊⁱˑˎ(getResources().getString(R.string.pick_new), (di, i) -> onCancelClick(di, i))
                        .ʻˈᵎٴˎᵢˋˋʻⁱٴˎﹳʻٴיᵔᵔˈʻʽᵢʻᵔـٴˈـיʻᐧᵢᐧˋʽˈˎʻᵔˎˎٴˊˋיٴⁱˈʻʼˊʼʼﾞـˎʻٴˎᵔʾʼٴٴʻʽʻˋʼʾʿʼˋˈˋᵎᵔﾞˋיˎᵔיˑˎˋיٴٴˑـʾʻٴʻٴٴᵔᵎˎ();
            } else {
                openLinksActivity();
            }
        }
    }

    public final void openLinksActivity() {
        Intent intent = new Intent(MovieDetailActivity2.this, LinksActivity.class);
        intent.putExtra("type", "movie");
        intent.putExtra("server", "number");
        intent.putExtra("videoID", String.valueOf(toolbar));
        intent.putExtra("imdbID", stringValue1);
        intent.putExtra("title", stringValue2);
        intent.putExtra("castImageUrl", titleText3);
        intent.putExtra("videoDate", subtitleText);
        // CLEAR_TOP brings back an existing LinksActivity in the task and finishes the activities
        // above it, so a second one is not stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void loadMovieCredits() {
        component3 = ApiClient.getClient(this).create(MovieApi.class).getMovieCredits(toolbar, ApiConstants.API_KEY, "en-US");
        component3.enqueue(new Callback<MovieCredits>() {
            @Override
            public void onFailure(Call<MovieCredits> call, Throwable e) {

            }

            @Override
            public void onResponse(Call<MovieCredits> call, Response<MovieCredits> response) {
                if (!response.isSuccessful()) {
                    // retry the request with a fresh copy of the call
                    component3 = call.clone();
                    component3.enqueue(this);
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCasts() == null) {
                    return;
                }

                // Null entries and entries without a name are skipped. The rest are appended to
                // castList.
                for (Cast cast : response.body().getCasts()) {
                    if (cast != null && cast.getName() != null) castList.add(cast);
                }
                // The cast section is only ever shown here, never hidden.
                if (!castList.isEmpty()) {
                    castLayout.setVisibility(View.VISIBLE);
                }

                castAdapter.notifyDataSetChanged();

            }

        });
    }

}
