/*
 * Reads the '@'-joined favourites from the "card_list" preference and shows one quote per row. The
 * single menu action empties both the stored string and the shown rows. That action reaches the
 * rows through the adapter that onCreate sets up, so onCreate must run first.
 */
package x.great.famous.quotes.music;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the favourites that MainActivity stores in "PREFS" as "A@B@", one a row.
 */
public class faveList extends AppCompatActivity {

    ArrayAdapter<String> fave_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fave_list);

        String stringLoaded = getSharedPreferences("PREFS", MODE_PRIVATE).getString("card_list", "");
        // split drops trailing empty strings, so "A@B@" gives the two rows A and B. The result is
        // copied into an ArrayList because Arrays.asList is fixed-size, and both remove and the
        // adapter's clear would throw on it.
        ArrayList<String> fave_list = new ArrayList<>(Arrays.asList(stringLoaded.split("@")));
        // An empty string splits into one empty entry, which is no favourite.
        fave_list.remove("");
        fave_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fave_list);
        ((ListView) findViewById(R.id.fave_list)).setAdapter(fave_adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mymenu, menu);
        // The items that act on the card stack or reopen this screen belong to MainActivity.
        menu.removeItem(R.id.share_but);
        menu.removeItem(R.id.fav_list);
        menu.removeItem(R.id.copy_but_but);
        menu.removeItem(R.id.rate_app);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_fav_list) {
            SharedPreferences.Editor mEditor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
            mEditor.putString("card_list", "");
            // commit writes at once, so a favourites screen opened next reads the empty string.
            // Clearing the adapter empties the shown list without a reload.
            mEditor.commit();
            fave_adapter.clear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
