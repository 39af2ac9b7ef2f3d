// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging): the
// service that push messages are handed to (no push server reaches this machine; tests call it).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    /** Hook: a new registration token was issued (none is here). */
    public void onNewToken(String token) {
    }

    /** Messages arrive by start requests, not by binding. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
