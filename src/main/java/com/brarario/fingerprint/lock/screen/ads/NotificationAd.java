/*
 * Posts an ad notification built entirely from stored settings, and does nothing when pref_on_ads
 * is false. The title, text and tap URL come from SharedPrefs. A large icon is added only if a
 * JPEG at FingerLock/icon.jpeg on external storage decodes. The same id serves as the notification
 * id and as the PendingIntent request code, so a repeat call with that id replaces the earlier
 * notification.
 */
package com.brarario.fingerprint.lock.screen.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.brarario.fingerprint.lock.screen.R;
import com.brarario.fingerprint.lock.screen.main.util.SharedPrefs;

import java.io.File;

public class NotificationAd {

    @SuppressWarnings("deprecation")
    public void show(Context context, int id) {
        if (!SharedPrefs.getBoolean(context, "pref_on_ads"))
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPrefs.getString(context, "pref_dads_url")));
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.finger_1)
                .setContentTitle(SharedPrefs.getString(context, "pref_dads_title"))
                .setContentText(SharedPrefs.getString(context, "pref_dads_text"))
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);

        File icon = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "FingerLock/icon.jpeg");
        Bitmap largeIcon = BitmapFactory.decodeFile(icon.getAbsolutePath());
        // decodeFile returns null when the file is missing or undecodable, and the notification is
        // then posted without a large icon.
        if (largeIcon != null)
            builder.setLargeIcon(largeIcon);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.getNotification());
    }
}
