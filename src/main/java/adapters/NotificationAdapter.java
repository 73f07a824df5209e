/*
 * Shows notification rows of the types "chat", "Free Magic" and "buddy" from a static list. Each
 * bind sets the button labels and message for the row's type and loads the sender's avatar. An
 * Accept or Decline tap stores the item in Activity_Notification.removedItem and messages that
 * activity's handler. It then emits one or more "req" socket events chosen by the item's type.
 * Taps within 500 ms of the last handled tap are dropped. Sizes scale against a 720x1280 reference
 * screen.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairethreemultiplayer.Activity_Notification;
import com.welritia.solitairethreemultiplayer.Activity_PrivateChat;
import com.welritia.solitairethreemultiplayer.CommonHelper;
import com.welritia.solitairethreemultiplayer.Login;
import com.welritia.solitairethreemultiplayer.R;
import com.welritia.solitairethreemultiplayer.SocketActivity;
import com.welritia.solitairethreemultiplayer.GameState;

import java.util.ArrayList;

import models.NotificationData;

import org.json.JSONObject;

import utils.DebugLog;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Static so the static holder class can read items by adapter position. Each constructor
	 * replaces it.
	 */
	public static  ArrayList<NotificationData>
			notifications;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Static so the holder can start the private chat activity with it.
	 */
	public static Context context;
	/**
	 * Static so applyLayout and scaledSize in the static holder can read them.
	 */
	private static int screenHeight, screenWidth;
	Activity activity;
	LayoutInflater inflater;

	public NotificationAdapter(Context context, ArrayList<NotificationData> arrayList) {
		NotificationAdapter.notifications = arrayList;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		NotificationAdapter.context = context;
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		// The context passed in must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}
	public static class NotificationViewHolder extends RecyclerView.ViewHolder
			implements OnClickListener {
		RelativeLayout container;
		ImageView userImage; // avatar of the user
		TextView nameText; // text view to display name of the user
		TextView acceptButton; // button to accept the notification
		TextView cancelButton; // button to decline the notification
		TextView messageText;
		/**
		 * Time of this holder's last handled tap. It starts at 0, so the first tap always passes
		 * the 500 ms check.
		 */
		Long lastClickTime=(long) 0;
		 public NotificationViewHolder(View itemView) {
			super(itemView);
			container = (RelativeLayout)itemView.findViewById (R.id.ContainerQuests);
			userImage = (ImageView) itemView.findViewById(R.id.userimage);
			
			nameText = (TextView) itemView.findViewById(R.id.txtName);
			acceptButton = (TextView) itemView.findViewById(R.id.btnaccept);
			acceptButton.setOnClickListener(this);
			cancelButton = (TextView) itemView.findViewById(R.id.btncancel);
			cancelButton.setOnClickListener(this);
			messageText = (TextView) itemView.findViewById(R.id.txtMessage);
			
			applyLayout(itemView);
			
			
		}
		 /**
		  * Sends a Message with what set to 82789 to Activity_Notification's handler, and does
		  * nothing if no handler exists.
		  */
		 private void refreshNotifications() {
			    Message mHutRegister = new Message();
                mHutRegister.what = 82789;
                if(Activity_Notification.notificationHandler != null){
                Activity_Notification.notificationHandler
                        .sendMessage(mHutRegister);
                }
                
                
		}
		 /**
		  * Emits "req" with event "DUN" and the notification id under "nid". A failure is logged
		  * and swallowed.
		  */
		 private void sendDeleteNotification(String notificationId){
			 try {
						JSONObject data = new JSONObject();
						data.put("nid",notificationId);
						
						JSONObject mRecharge1Object = new JSONObject();
						mRecharge1Object.put("data", data);
						mRecharge1Object.put("en", "DUN");
						SocketActivity.emitEvent(
								"req",
								mRecharge1Object);
					} catch (Exception e) {
						DebugLog.log("NotificationAdapter -> UserHolder", "sendDUN == EXP == "+e);
						e.printStackTrace();
					}
		 }
		 /**
		  * Emits "req" with event "GN" carrying the current user id.
		  */
		 private void sendNotificationEvent(){
			 JSONObject data;
				JSONObject mRechargeObject;
				try {
					data = new JSONObject();
					data.put("userId", GameState.userId);
					mRechargeObject = new JSONObject();
					mRechargeObject.put("data", data);
					mRechargeObject.put("en", "GN");
					SocketActivity.emitEvent(
							"req", mRechargeObject);
				} catch (Exception e) {
					DebugLog.log("NotificationAdapter -> UserHolder", "sendNotificationEvent == EXP == "+e);
					e.printStackTrace();
				}
		 }
		 /**
		  * Scales a reference pixel size by screen height in integer arithmetic before it becomes
		  * a float: 20 on a 1920 px screen gives 30.
		  */
		 public float scaledSize(int sWidth) {
				return (screenHeight * sWidth / 1280);
			}
		 public void applyLayout (View convertView) {
				RelativeLayout.LayoutParams masterParam = (RelativeLayout.LayoutParams) convertView
						.findViewById(R.id.ContainerNotification)
						.getLayoutParams();
				// Row height is 80*screenHeight/1280, which is 80 px at the reference height.
				masterParam.height = 80 * screenHeight / 1280;
				
				RelativeLayout.LayoutParams pm2 = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
				pm2.height =65*screenHeight/1280;
				pm2.width =65*screenHeight/1280;
				
				RelativeLayout.LayoutParams pm22 = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.linearLayout).getLayoutParams();
				pm22.rightMargin =10*screenWidth/720;
				
				LinearLayout.LayoutParams btnacceptParams = (LinearLayout.LayoutParams) acceptButton
						.getLayoutParams();
				int btnacceptHeight=56*screenHeight/1280;
				// Width keeps a 124:56 ratio to height: at 1280 px the button is 56 px high and
				// 124 px wide.
				btnacceptParams.width =btnacceptHeight*124/56;
				btnacceptParams.height =btnacceptHeight;
				int btnacceptpadding=7*screenHeight/1280;
				acceptButton.setPadding(0, 0, 0, btnacceptpadding);
				
				LinearLayout.LayoutParams btncancelParams = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				int btncancelHeight=56*screenHeight/1280;
				btncancelParams.width =btncancelHeight*124/56;
				btncancelParams.height =btncancelHeight;
				int btncancelpadding=7*screenHeight/1280;
				cancelButton.setPadding(0, 0, 0, btncancelpadding);
				LinearLayout.LayoutParams txtNameParam =(LinearLayout.LayoutParams)nameText.getLayoutParams();
				txtNameParam.width =250*screenWidth/720;
				txtNameParam.leftMargin =100*screenWidth/720;
				
				LinearLayout.LayoutParams txtMessageParam =(LinearLayout.LayoutParams)messageText.getLayoutParams();
				txtMessageParam.width =250*screenWidth/720;
				txtMessageParam.leftMargin =100*screenWidth/720;
				acceptButton.setTypeface(Login.appTypeface);
				acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
				
				cancelButton.setTypeface(Login.appTypeface);
				cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
				
				String acceptBtnText="CHAT";
				String cancelBtnText="DECLINE";
				
				// Shrinks both button fonts to 15 when either label is longer than ten characters.
				// With the labels set here, both stay at 20.
				if(acceptBtnText.length()>10 || cancelBtnText.length()>10){
					acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
					cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
				}
				
				nameText.setTypeface(Login.appTypeface);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
				
				messageText.setTypeface(Login.appTypeface);
				messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(18));

				
			}
		
		@Override
		public void onClick(View v1) {
			// NO_POSITION means the holder is not bound to a current item, so there is nothing to
			// look up.
			if (getAdapterPosition() == RecyclerView.NO_POSITION)
				return;
			 // Drops taps within 500 ms of the last handled one. The timestamp updates only for
			 // taps that pass this check.
			 if(SystemClock.elapsedRealtime()-lastClickTime>=500l){
			if(v1.getId()==R.id.btnaccept){
			      // accept button pressed
			      NotificationData coinTemp =notifications.get(getAdapterPosition());
				  // Stored before the handler message is sent, so the handler can read which item
				  // was acted on.
				  Activity_Notification.removedItem=coinTemp;
			    refreshNotifications();
			    
			    DebugLog.log("NotificationAdapter -> UserHolder", "Notification type = "+coinTemp.getType());
			    // Type matching here ignores case, and the branches for each type act as follows.
			    if(coinTemp.getType().equalsIgnoreCase("Free Magic")){
			    	// Accepting "Free Magic" deletes the notification, then sends "GN".
			    	sendDeleteNotification(coinTemp.getNotificationId());
			    	sendNotificationEvent();
			    	
			    }
			    else if(coinTemp.getType().equalsIgnoreCase("chat")){
			    	
			    	// Accepting a chat emits nothing and opens the private chat with the sender
			    	// id, name and image URL as the extras "oid", "n" and "p".
			    	Intent privateChat = new Intent(context, Activity_PrivateChat.class);
					privateChat.putExtra("oid", coinTemp.getSenderId());
					privateChat.putExtra("n", coinTemp.getName());
					privateChat.putExtra("p", coinTemp.getImageUrl());
					context.startActivity(privateChat);
					
			    }
			    else if(coinTemp.getType().equalsIgnoreCase("buddy")){
			    	// Accepting a buddy request sends "DUN", then "AB" with the sender under
			    	// "bdid", then "GN". If building "AB" throws, "DUN" has already gone and "GN"
			    	// is skipped.
			    	try{
			    		sendDeleteNotification(coinTemp.getNotificationId());
					JSONObject data = new JSONObject();
					data.put("bdid",coinTemp.getSenderId());
					data.put("uid", GameState.userId);
					JSONObject mRecharge1Object = new JSONObject();
					mRecharge1Object.put("data", data);
					mRecharge1Object.put("en", "AB");
					SocketActivity.emitEvent(
							"req",
							mRecharge1Object);
					sendNotificationEvent();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			      }//else buddy
			      
			    }//accept
			 
			    else if(v1.getId()==R.id.btncancel){
			    	// decline button pressed
			    	NotificationData coinTemp =notifications.get(getAdapterPosition());
				  Activity_Notification.removedItem=coinTemp;
				  refreshNotifications();
				  
				  // Declining a chat sends "DCM" with the sender under "fu", then "GGCH". No "DUN"
				  // is sent for it.
				  if(coinTemp.getType().equalsIgnoreCase("chat")){
					  try{
						JSONObject data = new JSONObject();
						data.put("fu", coinTemp.getSenderId());
						data.put("userId", GameState.userId);
						JSONObject mRecharge1Object = new JSONObject();
						mRecharge1Object.put("data", data);
						mRecharge1Object.put("en", "DCM");
						SocketActivity.emitEvent(
								"req",
								mRecharge1Object);
						
						JSONObject datas = new JSONObject();
						datas.put("userId", GameState.userId);
						JSONObject mRecharge1Objects = new JSONObject();
						mRecharge1Objects.put("data", datas);
						mRecharge1Objects.put("en", "GGCH");
						SocketActivity.emitEvent(
								"req",
								mRecharge1Objects);
					  }catch(Exception e){
						  e.printStackTrace();
					  }
				  }else{
					  // Every non-chat type declines the same way: "DUN", then "RBR", then "GN".
					  // Free Magic rows hide this button in bindNotification.
					  try{
							sendDeleteNotification(coinTemp.getNotificationId());
					JSONObject data = new JSONObject();
					data.put("bdid",coinTemp.getSenderId());
					data.put("uid", GameState.userId);
					
					JSONObject mRecharge1Object = new JSONObject();
					mRecharge1Object.put("data", data);
					mRecharge1Object.put("en", "RBR");
					SocketActivity.emitEvent(
							"req",
							mRecharge1Object);
					sendNotificationEvent();
					  }catch(Exception e){
						  e.printStackTrace();
					  }
				  }
			     
			     }
			 lastClickTime = SystemClock.elapsedRealtime();
			 }
			
		}
		
	}

	/**
	 * Inflates one notification row. The holder's constructor wires both button clicks and sizes
	 * the row.
	 */
	public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
		 View view = LayoutInflater.from(parent.getContext()).inflate(
                 R.layout.notificationrow, parent, false);
                 NotificationViewHolder holder = new NotificationViewHolder(view);
	        	 return holder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return (RecyclerView.ViewHolder) createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindNotification((NotificationViewHolder) holder, position);
	}
	public void bindNotification (NotificationViewHolder holder, int position) {
		NotificationData coinTemp = notifications.get(position);
		holder.nameText.setText(coinTemp.getName());
		// Reset on every bind because Free Magic rows hide it and holders are reused.
		holder.cancelButton.setVisibility(View.VISIBLE);
		if(coinTemp
				.getType().equals("chat")){
			holder.acceptButton.setText("CHAT");
			holder.cancelButton.setText("DECLINE");
			// The empty-string concatenation turns a null message into the text "null".
			holder.messageText.setText(""+coinTemp.getMessage());
		}
		else if(coinTemp
				.getType().equals("Free Magic")){
			holder.acceptButton.setText("ACCEPT");
			holder.cancelButton.setVisibility(View.GONE);
			String message="Sent you <m> magic...";
			// With a magic count of 5 the message reads "Sent you 5 magic...".
			message=message.replace("<m>", coinTemp.getMagicCount()+"");
			holder.messageText.setText(message);
		}
		else if(coinTemp
				.getType().equals("buddy")){
			holder.acceptButton.setText("ACCEPT");
			holder.cancelButton.setText("DECLINE");
			holder.messageText.setText("Sent a buddy request...");
		}
		// Any URL containing "https" is used as it is. Anything else is treated as relative and
		// added to the end of CommonHelper.imagesUrl.
		if(coinTemp
				.getImageUrl().contains("https")){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(coinTemp
					.getImageUrl(), holder.userImage, imageOptions);
		}else{
			String finalImageUrl = CommonHelper.imagesUrl
					+ coinTemp
						.getImageUrl();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(finalImageUrl,
					holder.userImage, imageOptions);
		}
		
	}

		 
}
