/* Stand-in for AdColony's expanded banner view (ads are not rebuilt). */
package r5;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final int orientation;
    private final AdListener listener;

    public AdView(Context context, int orientation, AdListener listener) {
        super(context);
        this.orientation = orientation;
        this.listener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    public AdListener getListener() {
        return listener;
    }

    public void reset() {
    }

    public void close() {
    }
}
