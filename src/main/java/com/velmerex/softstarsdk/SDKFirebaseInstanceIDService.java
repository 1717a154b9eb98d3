/*
 * Receives Firebase messaging token refreshes and hands each new token to the base service
 * unchanged.
 */
package com.velmerex.softstarsdk;

import com.google.firebase.messaging.FirebaseMessagingService;

public class SDKFirebaseInstanceIDService extends FirebaseMessagingService {

	
	@Override 
	public void onNewToken(String token) {
		super.onNewToken(token);		 
		 
	}

}
