/*
 * Robolectric tests that start MainActivity through its launch intent and check the app by visible
 * effects: the card stack, views, toasts, clipboard, started intents, the "card_list" preference,
 * the alarm and the notification. Every test starts with Start.launch and reads the quote on top
 * with Start.topQuote. The helpers here only simulate touches and read that shared state.
 */
package x.great.famous.quotes.music;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicQuotesTest {

    private static ToggleButton toggle(MainActivity activity) {
        // The favourites toggle is not looked up by id here but taken as the second child of the
        // card stack's parent, so reordering that layout breaks this cast.
        return (ToggleButton) ((ViewGroup) activity.findViewById(R.id.container).getParent()).getChildAt(1);
    }

    /**
     * The touch goes down at x=50 and ends at toX with y unchanged, so the stack sees a distance
     * of toX - 50. For example, 400 gives 350, 250 gives 200, and 50 gives 0, which the stack
     * takes as a tap.
     */
    private static void drag(View stack, float toX) {
        // Lets the stack lay out its cards first, as a frame does on a phone.
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, 50, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Call this only after a copy: with an empty clipboard getPrimaryClip gives null and this
        // line throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String favourites(Context context) {
        // This is the raw stored string, so one saved quote reads as quote + "@" and none reads as
        // "".
        return context.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("card_list", "");
    }

    @Test
    public void startShowsPunListRotatedUnderTheActionBar() throws Exception {
        MainActivity activity = Start.launch();
        List<String> punList = Arrays.asList(activity.getResources().getStringArray(R.array.punList));
        // card_list must start at the quote on top and wrap around the resource array. For
        // example, with five quotes and the top at index 3, the order is 3, 4, 0, 1, 2.
        int first = punList.indexOf(Start.topQuote(activity));
        assertTrue(first >= 0);
        for (int i = 0; i < punList.size(); i++) {
            assertEquals(punList.get((first + i) % punList.size()), activity.card_list.get(i));
        }
        assertEquals(punList.size(), activity.card_list.size());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share_but));
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.clear_fav_list));
        // Non-empty text on the ad view shows that loadAd ran, since the stub banner only gets
        // text there.
        assertFalse(((TextView) activity.findViewById(R.id.adView)).getText().toString().isEmpty());
    }

    @Test
    public void longDragDiscardsTheTopCardAndTapCopiesTheNextOne() throws Exception {
        MainActivity activity = Start.launch();
        View stack = activity.findViewById(R.id.container);
        // A distance of 350 discards the card, so count steps to 1 and the second quote comes on
        // top.
        drag(stack, 400);
        assertEquals(1, activity.count);
        assertEquals(activity.card_list.get(1), Start.topQuote(activity));

        // No movement ends as a tap on the new top card, which copies that card's quote.
        drag(stack, 50);
        assertEquals(activity.card_list.get(1), clipboardText(activity));
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortDragPutsTheCardBack() throws Exception {
        MainActivity activity = Start.launch();
        // A distance of 200 is too short to discard, so count stays 0 and the first card returns
        // to its place.
        drag(activity.findViewById(R.id.container), 250);
        assertEquals(0, activity.count);
        assertEquals(activity.card_list.get(0), Start.topQuote(activity));
    }

    @Test
    public void toggleAddsTheQuoteOnTopOnceAndRemovesIt() throws Exception {
        MainActivity activity = Start.launch();
        String quote = Start.topQuote(activity);
        ToggleButton toggle = toggle(activity);
        // Checking the toggle saves the quote on top followed by its '@' separator.
        toggle.performClick();
        assertEquals(quote + "@", favourites(activity));
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());

        // Resetting the toggle and clicking checks it again on the same quote. The string does not
        // change, so a saved quote is never appended twice.
        toggle.setChecked(false);
        toggle.performClick();
        assertEquals(quote + "@", favourites(activity));

        // This click unchecks the toggle and removes the quote, leaving the empty string with no
        // stray '@'.
        toggle.performClick();
        assertEquals("", favourites(activity));
        assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCopyTakeTheQuoteOnTopAndNothingOnceAllAreSwiped() throws Exception {
        MainActivity activity = Start.launch();
        String quote = Start.topQuote(activity);
        shadowOf(activity).clickMenuItem(R.id.share_but);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent reaches the chooser wrapped as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(quote, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.copy_but_but);
        assertEquals(quote, clipboardText(activity));
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());

        // One long drag per card empties the stack; after that, share, copy and toggle have no
        // quote to act on, and the earlier clipboard text stays.
        for (int i = 0; i < activity.card_list.size(); i++) {
            drag(activity.findViewById(R.id.container), 400);
        }
        shadowOf(activity).clickMenuItem(R.id.share_but);
        shadowOf(activity).clickMenuItem(R.id.copy_but_but);
        toggle(activity).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(quote, clipboardText(activity));
        assertEquals("", favourites(activity));
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() throws Exception {
        MainActivity activity = Start.launch();
        Uri market = Uri.parse("market://details?id=x.great.famous.quotes.music");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=x.great.famous.quotes.music");
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Registering only the web page makes the market intent fail,
        // so the web fallback is started.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        // Once the market URI resolves too, it is the one started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void favouritesScreenListsTheSavedQuotesAndClearsThem() throws Exception {
        MainActivity activity = Start.launch();
        ToggleButton toggle = toggle(activity);
        toggle.performClick();
        drag(activity.findViewById(R.id.container), 400);
        // After the discard these two clicks leave the second quote saved behind the first, so the
        // screen lists two rows in saved order.
        toggle.performClick();
        toggle.performClick();
        shadowOf(activity).clickMenuItem(R.id.fav_list);
        faveList faves = Robolectric.buildActivity(faveList.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = faves.findViewById(R.id.fave_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.card_list.get(0), list.getAdapter().getItem(0));
        assertEquals(activity.card_list.get(1), list.getAdapter().getItem(1));
        // Only the clear item is left after faveList removes the others from the shared menu.
        assertEquals(1, shadowOf(faves).getOptionsMenu().size());

        shadowOf(faves).clickMenuItem(R.id.clear_fav_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", favourites(faves));
        // A new screen rereads the preference, which shows the clear was stored, not only shown.
        faves = Robolectric.buildActivity(faveList.class).setup().get();
        assertEquals(0, ((ListView) faves.findViewById(R.id.fave_list)).getAdapter().getCount());
    }

    @Test
    public void dailyAlarmPostsTheCutQuoteAndOpensItWhole() throws Exception {
        MainActivity activity = Start.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Launching schedules exactly one repeating alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(55, at.get(Calendar.MINUTE));
        // The trigger is the next 8:55, within a day. The minute of slack allows a trigger set at
        // or just before the moment the test runs.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - 60000);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the pending broadcast and idling the looper lets the receiver save a quote and
        // post the notification.
        alarm.operation.send();
        shadowOf(activity.getMainLooper()).idle();
        String quote = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("message", "");
        assertTrue(activity.card_list.contains(quote));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Quotes longer than 35 characters are cut to their first 35 plus "...", so a 50-character
        // quote shows 38 characters.
        String shown = quote.length() > 35 ? quote.substring(0, 35) + "..." : quote;
        assertEquals("Your Daily Quote", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(shown, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's tap intent opens pun_of_day, which must show the quote uncut.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        pun_of_day day = Robolectric.buildActivity(pun_of_day.class, open).setup().get();
        assertEquals(quote, ((TextView) day.findViewById(R.id.pun_text)).getText().toString());
    }
}
