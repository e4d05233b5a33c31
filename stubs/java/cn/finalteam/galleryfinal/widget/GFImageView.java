/*
 * Stand-in for GalleryFinal's GFImageView, not the library's code: the ImageView that an ImageLoader fills.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
