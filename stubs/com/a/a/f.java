// Stand-in for the image library's loader under its shrunk name (com.a.a.f): a(Context) gets the
// loader, a(url, view) displays; both hand on to com.image.loader.ImageLoader.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

public class f {
    private final ImageLoader loader;

    private f(ImageLoader loader) {
        this.loader = loader;
    }

    public static f a(Context context) {
        return new f(ImageLoader.with(context));
    }

    public void a(String url, ImageView imageView) {
        loader.display(url, imageView);
    }
}
