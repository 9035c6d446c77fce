/*
 * Feeds card_list strings to the card stack. getCount reads the list directly because the list is
 * never passed to the ArrayAdapter superclass.
 */
package x.great.famous.quotes.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SwipeCardAdapter extends ArrayAdapter <String> {

    ArrayList<String> card_list;


    public SwipeCardAdapter(Context context, int resource, ArrayList<String> card_list) {
        super(context, resource);

        this.card_list = card_list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fills the supplied convertView instead of inflating one, so it requires a view that
        // contains tv_card_number.
        TextView textView = convertView.findViewById(R.id.tv_card_number);

        textView.setText(card_list.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return card_list.size();
    }
}
