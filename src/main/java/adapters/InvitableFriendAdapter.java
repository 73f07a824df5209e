/*
 * Shows friends as grid cells, each with an avatar, the first word of the name and a checkbox.
 * Checked states live in the static map Activity_inviatable_frd_list.checkedStates, keyed by name.
 * getView restores each box from that map and every tick writes back to it, so the adapter keeps
 * no selection state of its own. Cells are sized from screen pixels on first inflation and reused
 * through a FriendViewHolder tag.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_inviatable_frd_list;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;

import utils.DebugLog;

/**
 * *  Adapter Used for showing checkboxes on grid view
 */
public class InvitableFriendAdapter extends BaseAdapter {

    private Context context;
    private String[] names;
    private String[] imageUrls;
    FriendViewHolder holder;
    private boolean multiSelect = false;
    private int gridSize;

    public InvitableFriendAdapter(Context c, String[] names, String[] imageUrls, boolean multiSelect, int gridSize) {
        DebugLog.log("adapter_invitable_frnd", "called constructor");
        context = c;
        this.names = names;
        // A null names array becomes empty, so getCount returns 0 and no row touches imageUrls.
        if (this.names == null) this.names = new String[0];
        // Not null-checked: getView indexes it by the same position as names, so it must be at
        // least as long.
        this.imageUrls = imageUrls;
        this.multiSelect = multiSelect;
        this.gridSize = gridSize;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new FriendViewHolder();
            View grid = new View(context);
            grid = inflater.inflate(R.layout.grid_items, parent, false);

            // Sizes scale from the device's pixel size; cell height is 70 units against 1280, for
            // example 105 px on a 1920-high screen.
            final int screenHeight = context.getResources().
                    getDisplayMetrics().heightPixels;
            final int screenWidth = context.getResources().
                    getDisplayMetrics().widthPixels;

            grid.getLayoutParams().height = screenHeight * 70 / 1280;
            holder.checkBox = (CheckBox) grid.findViewById(R.id.itemCheckBox);
            holder.image = (ImageView) grid.findViewById(R.id.grid_item_image_OnTap);
            holder.name = (TextView) grid.findViewById(R.id.grid_item_text_onTap);
            holder.progress = (ProgressBar) grid.findViewById(R.id.progressPreloader);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 20 / 1280);
            holder.name.setTypeface(Login.appTypeface);


            RelativeLayout.LayoutParams fbFrdCheckParms = (RelativeLayout.
                    LayoutParams) grid.findViewById
                    (R.id.itemCheckBox).getLayoutParams();
            // Checkbox is 25 units high and 26/25 as wide, with side margins of 4/26 of its width:
            // 25, 26 and 4 px at 1280 high, and 37, 38 and 5 px at 1920.
            int fbFrdCheckheight = screenHeight * 25 / 1280;
            int fbFrdCheckwidth = (fbFrdCheckheight * 26) / 25;
            fbFrdCheckParms.height = fbFrdCheckheight;
            fbFrdCheckParms.width = fbFrdCheckwidth;
            fbFrdCheckParms.leftMargin = (fbFrdCheckwidth * 4) / 26;
            fbFrdCheckParms.rightMargin = (fbFrdCheckwidth * 4) / 26;

            RelativeLayout.LayoutParams fbFrdImgConParms = (RelativeLayout.
                    LayoutParams) grid.findViewById
                    (R.id.image_con).getLayoutParams();
            fbFrdImgConParms.width = screenWidth * 40 / 720;

            ProgressBar progressBar = (ProgressBar) grid.findViewById(R.id.progressPreloader);
            // Horizontal padding is a quarter of the image container width (10 px when that width
            // is 40 on a 720-wide screen), which shrinks the spinner inside the image slot.
            int padingHorizaontal = (fbFrdImgConParms.width * 10) / 40;
            int paddingVertical = screenHeight * 10 / 1280;
            progressBar.setPadding(padingHorizaontal, paddingVertical,
                    padingHorizaontal, paddingVertical);

            grid.setTag(holder);

            convertView = grid;
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        try {
            // Shows only the text before the first space, so "first last" becomes "first"; if this
            // throws, the error is logged and the text is not set.
            holder.name.setText(names[position].split(" ")[0]);
        } catch (Exception ex) {
            DebugLog.log("adapter_invitable_frnd", "" + ex);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrls[position],
                holder.image, imageOptions);
        // Detach the old listener first: a recycled cell still holds the listener for its previous
        // name, and setChecked would fire it and store this state under that name.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean isChecked = false;
        try {
            // get returns null for a name never ticked, and unboxing that null into a boolean
            // throws NullPointerException; it is caught here, so such names show unchecked.
            isChecked = Activity_inviatable_frd_list.checkedStates.get(names[position]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.checkBox.setChecked(isChecked);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("checked changed : ", "" + isChecked);

                // Keyed by name, not position, so two friends with the same name share one checked
                // state.
                Activity_inviatable_frd_list.checkedStates.put(names[position], isChecked);
            }

        });
        return convertView;
    }

    class FriendViewHolder {
        ImageView image;
        TextView name;
        CheckBox checkBox;
        ProgressBar progress;
    }

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

}
