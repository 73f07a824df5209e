package com.welritia.solitairethreemultiplayer;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.Timer;

public class MainActivity extends AndroidApplication implements OnClickListener {

	FrameLayout slot0Sizer;
	FrameLayout slot1Sizer;
	FrameLayout slot2Sizer;
	FrameLayout slot3Sizer;
	FrameLayout slot4Sizer;

	FrameLayout slot5Sizer;
	FrameLayout slot6Sizer;
	FrameLayout slot7Sizer;
	FrameLayout slot8Sizer;
	FrameLayout slot9Sizer;
	FrameLayout slot10Sizer;

	FrameLayout slot11Sizer;
	FrameLayout slot12Sizer;
	FrameLayout slot13Sizer;

	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;

	/**
	 * These handlers are static, so they outlive any single activity instance until they are
	 * reassigned or cleared.
	 */
	public static Handler messageHandler;
	public static Handler connectionHandler;

	private int layoutCount = 0;
	Timer idleTimer;

	adapters.ChatAdapter chatAdapter;

	// Records each slot's on-screen position whenever its layout changes.
	private void registerSlotLayoutListeners() {

		// Slot i always writes slotLocations[i], so the array needs at least fourteen entries.
		slot0Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// getLocationOnScreen writes x into index 0 and y into index 1, so each
						// slotLocations entry must be an int array of at least two elements.
						slot0Sizer.getLocationOnScreen(slotLocations[0]);
						// This counts callbacks, not layouts. Every global layout pass fires all
						// fourteen listeners, so one pass adds 14. The listeners are never
						// removed, so the count keeps growing for the life of the views.
						layoutCount++;
						// Connectors are redrawn after each slot reports, so one pass can redraw
						// up to fourteen times. Earlier calls in a pass may see positions that
						// later listeners have not yet refreshed.
						drawConnectors();

					}
				});
		slot1Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot1Sizer.getLocationOnScreen(slotLocations[1]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot2Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot2Sizer.getLocationOnScreen(slotLocations[2]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot3Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot3Sizer.getLocationOnScreen(slotLocations[3]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot4Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot4Sizer.getLocationOnScreen(slotLocations[4]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot5Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot5Sizer.getLocationOnScreen(slotLocations[5]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot6Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot6Sizer.getLocationOnScreen(slotLocations[6]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot7Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot7Sizer.getLocationOnScreen(slotLocations[7]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot8Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot8Sizer.getLocationOnScreen(slotLocations[8]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot9Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot9Sizer.getLocationOnScreen(slotLocations[9]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot10Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot10Sizer.getLocationOnScreen(slotLocations[10]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot11Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot11Sizer.getLocationOnScreen(slotLocations[11]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot12Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot12Sizer.getLocationOnScreen(slotLocations[12]);
						layoutCount++;
						drawConnectors();
					}
				});

		slot13Sizer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						slot13Sizer.getLocationOnScreen(slotLocations[13]);
						layoutCount++;
						drawConnectors();
					}
				});
	}

	private void createMessageHandler() {
		// The Handler binds to the Looper of the calling thread, so this must run on a thread that
		// has one, such as the UI thread.
		messageHandler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Returning false lets the Handler go on to its own handleMessage.
				boolean returnVal = false;

				return returnVal;
			}

		});
	}

	private void showDisconnectDialog() {

		// Posting to the UI thread lets network or timer threads call this method, because dialogs
		// may only be built and shown there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Builder dialogBuilder = new AlertDialog.Builder(
						MainActivity.this);
				dialogBuilder.setTitle(" Something went wrong");
				// The dialog cannot be cancelled, so the user can only leave through Ok, which
				// runs the cleanup before finishing.
				dialogBuilder
						.setMessage(
								"Sorry, you were disconnected from server "
										+ "due slow Internet/No internet connection. Mean while the game you were playing is ended already.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Clearing the static handler stops later messages from
										// reaching an activity that is finishing.
										connectionHandler = null;
										GameState.reset();
										// The timer may never have been started. Cancelling it
										// stops any tasks still scheduled.
										if (idleTimer != null) {
											idleTimer.cancel();
										}

										finish();
									}
								});

				try {
					// show() throws when the activity window is no longer valid, for example while
					// the activity is finishing.
					dialogBuilder.create().show();
				} catch (Exception e) {

					// This fallback only shows a toast and finishes. It does not clear
					// connectionHandler, reset GameState or cancel the timer.
					Toast.makeText(
							MainActivity.this,
							"Sorry, you were disconnected from server "
									+ "due slow Internet/No internet connection. Mean while the game you were playing is ended already.",
							Toast.LENGTH_SHORT).show();

					e.printStackTrace();

					finish();

				}

			}

		});
	}

}
