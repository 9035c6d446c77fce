/*
 * Runs when the daily alarm broadcast arrives. It picks a random quote from punList, stores the
 * full text in the "MyPref" preferences under "message", and posts a notification whose tap opens
 * pun_of_day. The notification text is shortened to 35 characters. On Android O and later, a
 * high-importance channel is created once before use.
 */
package x.great.famous.quotes.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class notification_receiver extends BroadcastReceiver {

    private NotificationManager notifManager;
    String cutPun;



    @Override
    public void onReceive(Context context, Intent intent) {


        String[] array = context.getResources().getStringArray(R.array.punList);
        int randomNumber = new Random().nextInt(array.length);


        String pun = array[randomNumber];


        // A quote over 35 characters keeps its first 35 plus "...", so a 40-character quote shows
        // as 38 characters. The stored text is still the full quote.
        if(pun.length() > 35){

            cutPun = pun.substring(0,35) + "...";
        }
        else {

            cutPun = pun;
        }

        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefseditor = prefs.edit();
        prefseditor.putString("message",pun);
        prefseditor.apply();

        Intent notificationIntent = new Intent(context, pun_of_day.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent. CLEAR_TOP clears
        // activities above an existing pun_of_day instead of stacking another copy.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelID = "x";

        if(notifManager == null){

            notifManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Channel creation is skipped when the channel exists, so its name and importance stay
            // as first created.
            if (notifManager.getNotificationChannel(channelID) == null) {

                NotificationChannel notificationChannel = new NotificationChannel(channelID, "Your Daily Quote", importance);

                notifManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, channelID);

            builder.setContentIntent(notifyPendingIntent);
            builder.setSmallIcon(android.R.drawable.sym_action_chat);
            builder.setContentTitle("Your Daily Quote");
            builder.setContentText(cutPun);
            builder.setTicker("Your Daily Quote");
            builder.setAutoCancel(true);


        }else {
            builder = new NotificationCompat.Builder(context,channelID);

            builder.setContentIntent(notifyPendingIntent);
            builder.setSmallIcon(android.R.drawable.sym_action_chat);
            builder.setContentTitle("Your Daily Quote");
            builder.setContentText(cutPun);


            builder.setAutoCancel(true);

        }

        Notification notification = builder.build();
        // The fixed id 0 makes each new notification replace the previous one if it is still
        // shown.
        notifManager.notify(0,notification);

    }
}
