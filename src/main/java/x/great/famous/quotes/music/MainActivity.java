/*
 * Shows the quotes from the punList string array as a swipeable card stack that starts at a random
 * quote, and schedules a daily broadcast to notification_receiver. The field count is the index of
 * the top card in card_list. discarded advances it, and the favourite toggle, share, copy and tap
 * handlers all read card_list.get(count). Favourites live in the "PREFS" preferences under
 * "card_list" as one string of entries, each followed by "@". saveArrayList appends to that string
 * and removeFave cuts entries from it. Menu items share or copy the current card, open the
 * favourites screen, or open the store listing.
 */
package x.great.famous.quotes.music;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.wenchao.cardstack.CardStack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements CardStack.CardEventListener {

    CardStack cardstack;
    ArrayList<String> card_list;
    SwipeCardAdapter swipe_card_adapter;
    /**
     * Index of the current top card. It starts at 0 and rises by one for each discarded card, so
     * it equals card_list.size() once the stack is empty.
     */
    int count = 0;
    ToggleButton toggleButton;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        // This runs on every launch, so the alarm is scheduled again each time the activity is
        // created.
        alarmManager();

        String[] array = getResources().getStringArray(R.array.punList);

        //creating new list for randomly starting values
        card_list = new ArrayList<>();
        // generating random number to use as starting index
        int randomNumber = new Random().nextInt(array.length);
        // The list is the same array rotated to start at a random index. For example, with length
        // 5 and index 2 the order is 2, 3, 4, 0, 1, so every quote appears once.
        // looping through the array from random location to end for first half
        for (int i = randomNumber; i < array.length; i++) {
            card_list.add(array[i]);
        }
        // looping through the array again from beginning to index where loop started
        for (int i = 0; i < randomNumber; i++) {
            card_list.add(array[i]);
        }

        cardstack = findViewById(R.id.container);
        cardstack.setContentResource(R.layout.layout_card);
        cardstack.setStackMargin(10);
        // The activity receives the swipe and tap callbacks defined below.
        cardstack.setListener(MainActivity.this);

        // The adapter stores this same card_list reference, so an index taken from count matches
        // the card the stack shows.
        swipe_card_adapter = new SwipeCardAdapter(getApplicationContext(), 0, card_list);
        cardstack.setAdapter(swipe_card_adapter);


    }

    /**
     * Schedules a daily repeating alarm at 08:55 local time that broadcasts to
     * notification_receiver. If 08:55 has already passed today, the first trigger moves to
     * tomorrow. For example, a call at 10:00 first fires at 08:55 the next day, while a call at
     * 08:00 fires the same day. AlarmManager.RTC does not wake a sleeping device, so delivery can
     * wait until the device wakes.
     */
    public void alarmManager() {

        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 55); //change these 2 to correct time (in 24hr formatting)
        long calendarTimeInMilliseconds = calendar.getTimeInMillis();
        long currentTimeInMillis = calendar2.getTimeInMillis();
        Intent notifyIntent = new Intent(getApplicationContext(), notification_receiver.class);
        // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // setRepeating replaces any earlier alarm instead of adding another.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (calendarTimeInMilliseconds >= currentTimeInMillis) {
            alarmManager.setRepeating(AlarmManager.RTC,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    notifyPendingIntent);
        } else {
            calendar.add(Calendar.DATE, 1);
            alarmManager.setRepeating(AlarmManager.RTC,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    notifyPendingIntent);
        }

    }

    /**
     * The checked state after the click decides whether the current card is added to or removed
     * from favourites.
     */
    public void onToggleClicked(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        // No card is on top once every card has been swiped away.
        if (count >= card_list.size()) {
            return;
        }

        if (on) {

            saveArrayList();
        } else {
            removeFave();

        }
    }


    private void saveArrayList() {

        StringBuilder stringBuilder = new StringBuilder();

        String string = card_list.get(count);
        SharedPreferences mPrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        String defaultValue = "";
        String stringLoaded = mPrefs.getString("card_list", defaultValue);


        if (("@" + stringLoaded).contains("@" + string + "@")) {

            Toast.makeText(getApplicationContext(), "Added to Favourites", Toast.LENGTH_SHORT).show();
            return;


        }


        stringBuilder.append(stringLoaded + string).append("@");
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString("card_list", stringBuilder.toString());
        // commit writes synchronously before returning, unlike apply.
        mEditor.commit();
        Toast.makeText(getApplicationContext(), "Added to Favourites", Toast.LENGTH_SHORT).show();


    }

    /**
     * Deletes the current card's entry and its trailing "@" from the stored string. For stored
     * "a@b@c@" and card "b", location is 2, and characters 2 and 3 are removed, leaving "a@c@".
     * When the card is not stored, the string is written back unchanged, but the removal toast
     * still shows.
     */
    public void removeFave(){

        //taking current quote & converting to string
        String string = card_list.get(count);
        SharedPreferences mPrefs= getSharedPreferences("PREFS", MODE_PRIVATE);
        String defaultValue ="";
        String stringLoaded = mPrefs.getString("card_list", defaultValue);

        StringBuilder stringBuilder = new StringBuilder(stringLoaded);
        // Matching "@" + entry + "@" in "@" + stringLoaded finds whole entries only, at the entry's own index.
        int location = ("@" + stringLoaded).indexOf("@" + string + "@");
        if(location != -1){

            stringBuilder.delete(

                    location, location + string.length()+1);
        }
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString("card_list", stringBuilder.toString());
        mEditor.commit();
        Toast.makeText(getApplicationContext(),"Removed from Favourites",Toast.LENGTH_SHORT).show();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mymenu, menu);
            // The clear_fav_list item is removed right after inflation, so it never appears on
            // this screen.
            menu.removeItem(R.id.clear_fav_list);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share_but: {
                // Share and copy both stop once the stack is empty, because card_list.get(count)
                // would be out of range.
                if (count >= card_list.size()) {
                    break;
                }

                String string = card_list.get(count);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareSubject = "Hello????";


                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, string);

                // createChooser shows the app picker each time rather than going straight to a
                // default share target.
                startActivity(Intent.createChooser(sharingIntent, "Share"));
                break;
            }
            case R.id.fav_list:{

                Intent intent = new Intent(this, faveList.class);
                startActivity(intent);
                break;
            }

            case R.id.copy_but_but: {
                if (count >= card_list.size()) {
                    break;
                }

                String string = card_list.get(count);
                // Gets a handle to the clipboard service.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("your text", string);
                // Set the clipboard's primary clip.
                clipboardManager.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                break;
            }

            case R.id.rate_app:{
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }


            default:
                return super.onOptionsItemSelected(item);


        }
        // Handled items also reach the superclass after their break, and its result is what the
        // menu system receives.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void discarded(int index, int direction) {
        // The discarded card was at index count, so the next card in card_list becomes the top
        // one.
        count++;
    }


    @Override
    public boolean swipeEnd(int section, float distance) {
        // Only a drag longer than 300 returns true, so 350 does and 250 does not. The section
        // argument is ignored.
        return distance > 300;
    }

    @Override
    public boolean swipeContinue(int section, float distanceX, float distanceY) {
        // Returns false and takes no action during the drag, the same as swipeStart.
        return false;
    }

    @Override
    public boolean swipeStart(int section, float distance) {
        return false;
    }

    @Override
    public void topCardTapped() {

        // Tapping copies the top card's text, using the same steps as the copy menu item.
        String string = card_list.get(count);
        // Gets a handle to the clipboard service.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("your text", string);
        // Set the clipboard's primary clip.
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();

    }
}
