/*
 * Builds a non-cancelable alert popup from a layout resource and sizes each part in proportion to
 * the screen height, using 1280 pixels as the reference height. The constructor calls setupView,
 * which inflates the layout, finds the views, calls layoutViews, then sets the message, the
 * visible buttons and the title. layoutViews depends on scaleSize writing into the shared width
 * and height fields, so each pair is read right after its own scaleSize call. Callers give all
 * buttons one click listener and tell them apart through the public button fields.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;

public class CustomAlertDialog extends Dialog{

    private FrameLayout contentFrame;
    private TextView titleView, messageView;
    public Button yesButton, noButton, okButton, closeButton;
    private LinearLayout buttonHolder;
    int width, height, screenHeight;

    public CustomAlertDialog(Context context, String message, int buttonType) {
        super(context, R.style.Theme_Transparent);
        // Back presses and outside touches do not close the dialog, so a button listener has to
        // dismiss it.
        this.setCancelable(false);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setupView(message, "Alert", buttonType);
    }

    /**
     * Type 1 shows only the OK button; every other value, including 0 or a negative, shows Yes and
     * No. The close button keeps whatever visibility the layout gives it.
     */
    private void showButtons(int buttonType){

        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        switch (buttonType) {
            case 1:
                okButton.setVisibility(View.VISIBLE);
                break;
            default :
                yesButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales a design size meant for a 1280-pixel-high screen and keeps its aspect ratio,
     * truncating with integer division. With screenHeight 1920, scaleSize(650, 450) gives width
     * 1920*650/1280 = 975 and height 975*450/650 = 675.
     */
    private void scaleSize(int toW, int toH) {

        width = (screenHeight * toW ) / 1280;
        height = ( width * toH ) / toW;
    }

    private void styleButton(Button button, int size) {
        button.setTypeface(SPreferenceManager.getAppTypeface());
        // The size is in raw pixels, so size 17 becomes scale(34), which is 51 px on a
        // 1920-pixel-high screen.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size * 2));
    }

    private void styleTextView(TextView textView, int size) {
        textView.setTypeface(SPreferenceManager.getAppTypeface());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(size * 2));
    }

    private void setupView(String message, String Title, int BT) {

        // The content view has to be set before any findViewById call below, or every lookup
        // returns null.
        setContentView(R.layout.cutome_alert_popup);

        contentFrame = (FrameLayout) findViewById(R.id.frmAlertContent);
        messageView = (TextView) findViewById(R.id.alertcontent);
        buttonHolder = (LinearLayout) findViewById(R.id.llAlertButtonHolder);
        // to show 3 Buttons
        yesButton = (Button) findViewById(R.id.alertBtnYes);
        noButton = (Button) findViewById(R.id.alertBtnNo);
        okButton = (Button) findViewById(R.id.alertBtnOk);
        titleView = (TextView) findViewById(com.facebook.R.id.alertTitle);
        closeButton = (Button) findViewById(R.id.alertBtnClose);

        // This call comes only after all the views are found, because it casts and edits the
        // layout params of each one.
        layoutViews();
        setMessageText(message);
        showButtons(BT);
        setTitleText(Title);
    }

    private int scale(int value) {
        return (screenHeight * value) / 1280;
    }

    private void layoutViews() {

        scaleSize(650, 450);

        // These casts need the views to sit directly inside FrameLayouts in the layout. The params
        // are changed in place and take effect when the dialog is first laid out.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        contentParams.width = width;
        contentParams.height = height;
        contentParams.topMargin = scale(20);

        int margin = scale(20);
        contentFrame.setPadding(margin, 0, margin, 0);

        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.bottomMargin = scale(30);


        scaleSize(450, 76);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.width = width;
        titleParams.height = height;

        scaleSize(80, 80);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = width;
        closeParams.height = height;
        closeParams.topMargin = scale(7);

        FrameLayout.LayoutParams buttonHolderParams = (FrameLayout.LayoutParams) buttonHolder.getLayoutParams();
        buttonHolderParams.bottomMargin = scale(40);

        // to show 3 buttons
        scaleSize(230, 80);
        LinearLayout.LayoutParams yesButtonParams = (LinearLayout.LayoutParams) yesButton.getLayoutParams();
        yesButtonParams.width = width;
        yesButtonParams.height = height;

        LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        okButtonParams.width = width;
        okButtonParams.height = height;

        LinearLayout.LayoutParams noButtonParams = (LinearLayout.LayoutParams) noButton.getLayoutParams();
        noButtonParams.width = width;
        noButtonParams.height = height;
        // Only the No button gets a left margin, which leaves a gap after Yes when both are shown
        // side by side.
        noButtonParams.leftMargin = scale(20);

        styleTextView(messageView, 15);
        styleTextView(titleView, 17);
        styleButton(yesButton, 17);
        styleButton(noButton, 17);
        styleButton(okButton, 17);
    }

    private void setMessageText(String message) {
        messageView.setText(message);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * One listener handles all four buttons. It can compare the clicked view with the public
     * button fields to tell which one was pressed.
     */
    public void setButtonListener(View.OnClickListener clickListener) {
        yesButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
