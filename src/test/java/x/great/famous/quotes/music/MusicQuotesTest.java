package x.great.famous.quotes.music;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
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
        return (ToggleButton) ((ViewGroup) activity.findViewById(R.id.container).getParent()).getChildAt(1);
    }

    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String favourites(Context context) {
        return context.getSharedPreferences("PREFS", 0).getString("card_list", "");
    }

    @Test
    public void startShowsPunListRotatedUnderTheActionBar() throws Exception {
        MainActivity activity = Start.launch();
        List<String> punList = Arrays.asList(activity.getResources().getStringArray(R.array.punList));
        int first = punList.indexOf(Start.topQuote(activity));
        assertTrue(first >= 0);
        for (int i = 0; i < punList.size(); i++) {
            assertEquals(punList.get((first + i) % punList.size()), activity.card_list.get(i));
        }
        assertEquals(punList.size(), activity.card_list.size());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share_but));
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.clear_fav_list));
        assertFalse(((TextView) activity.findViewById(R.id.adView)).getText().toString().isEmpty());
    }

    @Test
    public void toggleAddsTheQuoteOnTopOnceAndRemovesIt() throws Exception {
        MainActivity activity = Start.launch();
        String quote = Start.topQuote(activity);
        ToggleButton toggle = toggle(activity);
        toggle.performClick();
        assertEquals(quote + "@", favourites(activity));
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());

        toggle.setChecked(false);
        toggle.performClick();
        assertEquals(quote + "@", favourites(activity));

        toggle.performClick();
        assertEquals("", favourites(activity));
        assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCopyTakeTheQuoteOnTop() throws Exception {
        MainActivity activity = Start.launch();
        String quote = Start.topQuote(activity);
        shadowOf(activity).clickMenuItem(R.id.share_but);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(quote, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.copy_but_but);
        assertEquals(quote, clipboardText(activity));
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() throws Exception {
        MainActivity activity = Start.launch();
        Uri market = Uri.parse("market://details?id=x.great.famous.quotes.music");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=x.great.famous.quotes.music");
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }
}
