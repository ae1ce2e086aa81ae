/*
 * Inflates the discover layout and wires its two provider rows to the movie and show list screens.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.ItemMovieActivity;
import com.lanvevio.imageai.activities.ItemShowsActivity;

public class DiscoverFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The two provider grids (type 5) of the list screens.
        view.findViewById(R.id.row_movies_providers).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ItemMovieActivity.class).putExtra("type_view_all_movies", 5)));
        // Both rows send the same value 5, but under different extra keys, type_view_all_movies
        // and type_view_all_tv_shows. Each list screen must read its own key for the value to take
        // effect.
        view.findViewById(R.id.row_tv_shows_providers).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ItemShowsActivity.class).putExtra("type_view_all_tv_shows", 5)));
        return view;
    }
}
