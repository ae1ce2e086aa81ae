package com.lanvevio.imageai.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvevio.imageai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreSectionsTest {

    @Test
    public void homeAndMoreRowsOpenContinueWatchingMyListAndSignIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE)
                .edit().putBoolean("firstTime", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] rows = {
                {R.id.navigation_home, R.id.row_continue_watching, ItemRecentActivity.class},
                {R.id.navigation_more, R.id.row_my_list, ItemWishListActivity.class},
                {R.id.navigation_more, R.id.row_sign_in, TraktLoginActivity.class},
        };
        for (Object[] row : rows) {
            activity.bottomNavigation.setSelectedItemId((int) row[0]);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById((int) row[1]).performClick();
            assertEquals(((Class<?>) row[2]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
