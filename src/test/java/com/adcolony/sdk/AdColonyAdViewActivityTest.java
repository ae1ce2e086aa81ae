/*
 * Builds the activity through onCreate only, then checks by reflection that the base onCreate ran
 * and that the activity finished itself.
 */
package com.adcolony.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdViewActivityTest {
    @Test
    public void withNoAdHeldTheScreenFinishesAfterTheBaseOnCreate() {
        AdColonyAdViewActivity activity = Robolectric.buildActivity(AdColonyAdViewActivity.class).create().get();
        // On a device, an onCreate that leaves mCalled false makes the framework throw
        // SuperNotCalledException.
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mCalled"));
        // isFinishing is already true once finish has been called, before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
