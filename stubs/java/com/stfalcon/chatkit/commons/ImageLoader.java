// Stand-in for com.stfalcon.chatkit.commons.ImageLoader (ChatKit, not served): loads a message or avatar image.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
