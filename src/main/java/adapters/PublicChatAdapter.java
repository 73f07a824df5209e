/*
 * Shows public chat messages in a RecyclerView, one row per PublicChatMessage. Each bind draws the
 * sender name in yellow and the text in white as HTML, picks a bubble depending on whether the
 * sender is the current user, and sets the text size from the stored screen height. The message
 * list is a static field, so the adapter constructed last supplies the list that every instance
 * reads.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SPreferenceManager;
import com.welritia.solitairethreemultiplayer.GameState;

import models.PublicChatMessage;

import java.util.ArrayList;

public class PublicChatAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;
    /**
     * Static, so every adapter instance shows the list passed to the most recent constructor. The
     * reference itself is stored, so changes to that list reach the screen only after the adapter
     * is notified.
     */
    public static ArrayList<PublicChatMessage> messages;
    PublicChatMessage message;
    int screenSize;
    Activity activity;

    public PublicChatAdapter(Context c, ArrayList<PublicChatMessage> messages) {
        this.messages = messages;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) c;
        screenSize = SPreferenceManager.screenHeight;

        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView messageView;

        public ViewHolder(View v) {
            super(v);

            messageView = (TextView) v.findViewById(R.id.message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        bindMessage((ViewHolder) viewHolder, i);
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowpublicchat, parent, false);
        return new ViewHolder(v);
    }


    public void bindMessage(ViewHolder holder, int position) {

        message = messages.get(position);
        // Name and text are HTML-escaped before they go inside the font tags, so markup characters
        // in a message show as plain text. String.valueOf turns a null name or text into the word
        // null.
        String color = "<font color=#FFFF00>" + TextUtils.htmlEncode(String.valueOf(message.getSenderName())) + ": </font>" + "<font color=#FFFFFF>" + TextUtils.htmlEncode(String.valueOf(message.getText())) + "         </font";
        holder.messageView.setText(Html.fromHtml(color));


        // Own messages get a different bubble than other players' messages
        if (message.getSenderId().equals(GameState.userId)) {
            holder.messageView.setBackgroundResource(R.drawable.currentuserchatpopup);
        } else {
            holder.messageView.setBackgroundResource(R.drawable.oppuserchatpopup);
        }

        holder.messageView.setTypeface(Login.appTypeface);
        // The integer math runs before the float conversion. On a 1920 px tall screen this gives
        // 1920*25/1280 = 37 px, with 37.5 truncated.
        holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize * 25 / 1280);
    }


}
