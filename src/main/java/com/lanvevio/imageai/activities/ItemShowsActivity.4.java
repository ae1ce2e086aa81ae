package com.lanvevio.imageai.activities;

import android.view.MenuItem;
import com.lanvevio.imageai.R;
import ej.FeatureFlags;
import ej.FeatureInitializer;
import qq.BaseActivity;

public class ItemShowsActivity extends BaseActivity {

    // Checks whether the given id appears in the comma-separated id list
    public final boolean isIdListed(int id) {
        String[] ids = FeatureFlags.idList.split(",");
        if (ids.length > 0) {
            for (String screenId : ids) {
                // Entries are trimmed and blank ones skipped, so a list like " 4, ,7" matches 7.
                screenId = screenId.trim();
                if (!screenId.isEmpty()) {
                    // The isInteger check lets non-numeric entries be skipped instead of throwing.
                    if (isInteger(screenId) && Integer.parseInt(screenId) == id) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for text that fits an int, so "99999999999" returns false.
     */
    public final boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e1) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each field stays null until its request starts, hence the separate checks.
        if (posterCall != null) posterCall.cancel();
        if (tvIdCall != null) tvIdCall.cancel();
        if (seasonNoCall != null) seasonNoCall.cancel();
        if (request != null) request.cancel();
        if (requestQueue != null) requestQueue.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initFeatures() {
        // Each enabled loader runs into the same container, in this fixed order.
        if (FeatureFlags.primaryLoaderEnabled) {
            FeatureInitializer.loadPrimary(this, featureContainer);
        }
        if (FeatureFlags.secondaryLoaderEnabled) {
            FeatureInitializer.loadSecondary(this, featureContainer);
        }
        if (FeatureFlags.tertiaryLoaderEnabled) {
            FeatureInitializer.loadTertiary(this, featureContainer);
        }
        if (FeatureFlags.quaternaryLoaderEnabled) {
            FeatureInitializer.loadQuaternary(this, featureContainer);
        }
    }
}
