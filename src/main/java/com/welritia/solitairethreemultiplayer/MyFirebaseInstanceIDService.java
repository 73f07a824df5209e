/*
 * Keeps the latest Firebase instance ID token in a static field whenever Firebase reports a
 * refresh, and prints it.
 */
package com.welritia.solitairethreemultiplayer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService 
{
	static String token;

	@Override
	public void onTokenRefresh() 
	{
		/* Get updated InstanceID token. */
		token = FirebaseInstanceId.getInstance().getToken();
		System.out.println("Token---->" + token);
	}

}
