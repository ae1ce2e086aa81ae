/*
 * Stand-in for the AdColony SDK's internal base activity of its ad screens (ads are not rebuilt):
 * the orientation the ad asks for and the view it shows.
 */
package r5;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class BaseActivity extends Activity {
    public int orientation;
    public View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(orientation);
        contentView = new FrameLayout(this);
        setContentView(contentView);
    }
}
