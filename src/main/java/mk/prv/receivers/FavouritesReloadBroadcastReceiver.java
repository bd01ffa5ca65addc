/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package mk.prv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FavouritesReloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
