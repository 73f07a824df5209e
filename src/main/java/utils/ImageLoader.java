/*
 * Fetches an image by URL through Universal Image Loader, re-encodes the decoded bitmap as PNG and
 * passes the bytes to a listener. The library singleton is configured only on the first call, so
 * the context and options from later calls are ignored. The listener must be set before a load
 * finishes, or that load's bytes are dropped.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ImageLoader {

    private ImageBytesListener listener;
    private byte[] imageBytes;

    public void loadImage(Context context, String url) {
        DebugLog.log("LoadImage", "loadUsingUIL called....................!");
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .build();

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();

        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }

        // Only success is handled. On failure or cancellation no callback reaches the listener.
        imageLoader.loadImage(url, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageBytes=stream.toByteArray();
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
