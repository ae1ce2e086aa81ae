/*
 * Only wraps a Picture that SvgModule has already rendered; drawing and sizing are
 * PictureDrawable's own.
 */
package svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/** An SVG image rendered to a picture, as Glide delivers it for .svg addresses. */
public class SvgDrawable extends PictureDrawable {

    public SvgDrawable(Picture picture) {
        super(picture);
    }
}
