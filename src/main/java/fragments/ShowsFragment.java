/*
 * Inflates the TV Shows tab and links each of its four category rows to ItemShowsActivity, passing
 * the category under its own extra key.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.ItemShowsActivity;

public class ShowsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shows, container, false);
        // Each row opens the list screen of its category; the types follow the rows' order.
        int[] rows = {R.id.row_airing_today_tv_shows, R.id.row_on_the_air_tv_shows, R.id.row_popular_tv_shows, R.id.row_top_rated_tv_shows};
        for (int i = 0; i < rows.length; i++) {
            // A per-iteration copy for the lambda: 1 airing today, 2 on the air, 3 popular, 4 top
            // rated; reordering the array changes which list each row opens.
            final int type = i + 1;
            view.findViewById(rows[i]).setOnClickListener(v ->
                    startActivity(new Intent(getContext(), ItemShowsActivity.class).putExtra("type_view_all_tv_shows", type)));
        }
        return view;
    }
}
