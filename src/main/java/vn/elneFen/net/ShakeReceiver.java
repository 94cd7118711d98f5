/*
 * Broadcast receiver whose onReceive is empty, so any intent it gets is ignored.
 */
package vn.elneFen.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShakeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
