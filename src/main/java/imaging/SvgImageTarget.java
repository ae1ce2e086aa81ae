/*
 * A Glide target that puts a decoded SvgDrawable into its ImageView.
 */
package imaging;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import svg.SvgDrawable;

/** Shows an SVG image in an ImageView; a picture is drawn in software. */
public class SvgImageTarget extends ImageViewTarget<SvgDrawable> {

    public SvgImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(SvgDrawable resource) {
        // Set before the drawable is attached, so its first draw already runs on a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setImageDrawable(resource);
    }
}
