package adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.MainActivity;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.ResultCodes;

import utils.DebugLog;

import java.util.ArrayList;

/**
 * This class is used to display the chat messages list.
 *
 */
public class ChatAdapter extends BaseAdapter
{
     Context context;
     ChatViewHolder holder;
     ArrayList<String> messages;
     Activity activity;


    /**
     * This is constructor used to intialize the values
     */
     public ChatAdapter(ArrayList<String> messages, Context context)
     {
         this.messages=messages;
         this.context=context;
         activity=(Activity) context;
     }


    /**
     * This method is used for getting the size of message list
     */
    @Override
    public int getCount()
    {
        return messages.size();
    }

    /**
     *This method returns item position message of selected list item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     *This method is used to get the item id for selected list item
     * of chat message list
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This method is used to get the Chat message in the list
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Screen size is read on every bind, though only the first inflate uses it.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Size and typeface are set only for new rows; recycled rows just get new text.
        if (convertView == null) {
            holder = new ChatViewHolder();
            convertView = inflater.inflate(R.layout.chatadapter, parent,false);
            holder.messageText = (TextView)convertView.findViewById(R.id.chatMessage);

            FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) holder.messageText.getLayoutParams();
            // Row height scales from a 1280 reference; 60*1920/1280 = 90 px on a 1920-high screen.
            fLayoutParams.height = 60*screenHeight/1280;

            holder.messageText.setTypeface(Login.appTypeface);
            holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24*screenHeight/1280);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        holder.messageText.setText(messages.get(position));

        // Listener is set on each bind so the captured position matches the row's current message.
        holder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Message message = new Message();
                    message.what = ResultCodes.CODE_203;
                    // Only the position is sent; the handler must resolve it against the same
                    // message list.
                    message.obj = position;
                    // Tapping a message hands it to MainActivity via a CODE_203 message on its
                    // handler; any failure is only logged.
                    MainActivity.animHandler.sendMessage(message);
                    DebugLog.log("ChatAdapter","_chat send message");

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * This class is used to display the message
     *
     */
    class ChatViewHolder
    {
        TextView messageText;
    }

}
