/*
 * Lists preset chat lines. Tapping one sends its row index to the server as a socket request and
 * closes the hosting activity. The constructor stores the list, activity and context in static
 * fields that the static ViewHolder reads, so every holder acts on what the last constructed
 * adapter set. Each holder sets its font, text size and bubble size once, all scaled from the
 * screen height.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class StaticChatAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    public static ArrayList<String> messages;
    /**
     * These are static so the nested ViewHolder, which holds no adapter reference, can reach them.
     * The constructor must therefore run before any holder is built or clicked.
     */
    public static Activity activity;
    public static Context context;


    public StaticChatAdapter(Context c, ArrayList<String> messages) {
        this.messages = messages;
        activity = (Activity) c;
        this.context = c;


        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView messageView;


        public ViewHolder(View v) {
            super(v);

            messageView = (TextView) v.findViewById(R.id.txtMessage);
            messageView.setOnClickListener(this);

            messageView.setTypeface(Login.appTypeface);
            // scaledSize reads the static context, so this depends on the constructor having
            // stored it.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));

            int height = v.getResources().getDisplayMetrics().heightPixels;
            int width = v.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            // Keeps the 594:65 design ratio at 65 units high. At a 1920 px height the bubble is
            // 1920*65/1280 = 97 px high and 97*594/65 = 886 px wide, with each step truncated.
            param.width = height * 65 / 1280 * 594 / 65;
            param.height = height * 65 / 1280;


        }

        // Scales a size designed for a 1280 px tall screen to the current screen height
        public float scaledSize(int pixel) {
            // Integer arithmetic truncates before the result becomes a float. For example, 25 on a
            // 1920 px screen gives 37.
            return pixel * context.getResources().getDisplayMetrics().heightPixels / 1280;
        }

        @Override
        public void onClick(View view) {
            // Ignores a tap on a row that is being removed or not yet laid out, where
            // getAdapterPosition returns NO_POSITION.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            int id = view.getId();

            switch (id) {
                case R.id.txtMessage:
                    String message = messages.get(getAdapterPosition());
                    try {
                        JSONObject data = new JSONObject();

                        // Only the row index is sent as mid. The message text is not part of the
                        // request.
                        data.put("mid", getAdapterPosition());
                        data.put("type", "normal");

                        JSONObject req = new JSONObject();
                        req.put("data", data);
                        req.put("en", "SCM");
                        // The request goes out as a req event whose en field names the action and
                        // whose data carries the payload.
                        SocketActivity.emitEvent("req", req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when building the request threw, so the screen closes after every
                    // tap on a line.
                    activity.finish();

                    break;

            }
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
                .inflate(R.layout.rawplayingstaticchat, parent, false);
        return new ViewHolder(v);
    }


    public void bindMessage(ViewHolder holder, int position) {
        holder.messageView.setText(messages.get(position));
    }


}
