// Stand-in for the Facebook SDK 4.x ShareDialog: there is no Facebook service, so a shown link is reported shared, on the main thread: as the SDK's share screen returns, the host activity gets the activity result (request code 0xface + 1, RESULT_OK), then the registered callback its answer.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.lang.reflect.Method;

public class ShareDialog {

	private static final int SHARE_REQUEST_CODE = 0xface + 1;

	private final Activity activity;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only ShareLinkContent can show here; the SDK accepts other share content types too.
	 */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final ShareLinkContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity != null && content != null && content.getContentUrl() != null) {
					returnToHost();
				}
				if (callback == null) {
					return;
				}
				if (content == null || content.getContentUrl() == null) {
					callback.onError(new FacebookException("Must specify a non-null ShareLinkContent with a content URL"));
				} else {
					callback.onSuccess(new Sharer.Result(null));
				}
			}
		});
	}

	/** Activity.onActivityResult is protected: the stand-in calls it as the system would. */
	private void returnToHost() {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, SHARE_REQUEST_CODE, Activity.RESULT_OK, new Intent());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
