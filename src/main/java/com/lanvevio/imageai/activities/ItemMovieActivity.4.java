package com.lanvevio.imageai.activities;

import android.view.MenuItem;

import base.BaseActivity;
import feature.FeatureFlags;
import feature.FeatureInitializer;

public class ItemMovieActivity extends BaseActivity {

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Any of these may never have been set, so each is null-checked before cancel.
        if (poster != null) {
            poster.cancel();
        }

        if (tvId != null) {
            tvId.cancel();
        }

        if (seasonNo != null) {
            seasonNo.cancel();
        }

        if (request != null) {
            request.cancel();
        }

        if (requestQueue != null) {
            requestQueue.cancel();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back, but the event still reaches the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }


    // Checks whether the comma-separated list of numbers contains the given index.
    public final boolean containsIndex(int index) {

        // Blank, non-integer or out-of-int-range entries are skipped, so "1, 3,x" matches index 3
        // and nothing else.
        String[] variable = FeatureFlags.isLoaded.split(",");

        if (variable.length > 0) {
            for (String s : variable) {
                String trimmed = s.trim();
                if (!trimmed.isEmpty() && isNumeric(trimmed)) {
                    if (Integer.parseInt(trimmed) == index) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * True only for text Integer.parseInt accepts; "12.5" and "9999999999" give false.
     */
    public final boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void refreshState() {

        // Flags are independent, so any mix of these calls can run, always in this order.
        if (FeatureFlags.request) {
            FeatureInitializer.applyRequest(this, forbiddenCheck);
        }

        if (FeatureFlags.secondaryEnabled) {
            FeatureInitializer.applySecondary(this, forbiddenCheck);
        }

        if (FeatureFlags.textView) {
            FeatureInitializer.applyTextView(this, forbiddenCheck);
        }

        if (FeatureFlags.extendedEnabled) {
            FeatureInitializer.applyExtended(this, forbiddenCheck);
        }

    }



}
