// Stand-in for the image library's ImageFetcher: the same job as com.image.loader.ImageLoader.
package com.image.cache;

import android.content.Context;

import com.image.loader.ImageLoader;

public class ImageFetcher {
    public static ImageLoader getInstance(Context context) {
        return ImageLoader.with(context);
    }
}
