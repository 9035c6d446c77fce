/*
 * Shows the "message" entry of the "MyPref" preferences unchanged in the pun_text view; an absent
 * entry shows empty text.
 */
package x.great.famous.quotes.music;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Opened from the daily notification: shows the whole quote that notification_receiver saved.
 */
public class pun_of_day extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pun_of_day);

        String message = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("message", "");
        ((TextView) findViewById(R.id.pun_text)).setText(message);
    }
}
