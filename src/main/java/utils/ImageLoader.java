package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Loads an image by URL and hands it to the listener as PNG bytes.
 */
public class ImageLoader {

    private ImageBytesListener listener;
    private byte[] imageBytes;

    public void loadImage(Context context, String url) {
        DebugLog.log("LoadImage", "loadUsingUIL called....................!");
        com.e.a.b.d_2 imageLoader = com.e.a.b.d_2.a();

        com.e.a.b.c_2 options = new com.e.a.b.c_2.a_2()
                .c(true).a(true)
                .d();

        com.e.a.b.e_2 config = new com.e.a.b.e_2.a_2(context)
                .a(options)
                .a(new com.e.a.a.b.a.d_2())
                .a(3).a()
                .a(com.e.a.b.a.g.LIFO).b();

        // The configuration is applied only on the first call. Later calls reuse the already
        // initialised loader.
        if (!imageLoader.b()) {
            imageLoader.a(config);
        }

        imageLoader.a(url, new com.e.a.b.f.c_2() {

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes=stream.toByteArray();
                // Set the listener before the load finishes. Without one, the bytes are dropped.
                if (listener != null) {
                    listener.onBytesReady(imageBytes);
                } else {
                    imageBytes = null;
                }
            }
        });
    }

    public void setListener(ImageBytesListener listener) {
        this.listener = listener;
    }

    public interface ImageBytesListener {
        void onBytesReady(byte[] bytes);
    }
}
