/*
 * Inflates the Movies tab and links each of its four category rows to ItemMovieActivity, passing
 * the category as an integer extra.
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

public class MoviesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        // Each row opens the list screen of its category; the types follow the rows' order.
        int[] rows = {R.id.row_now_showing_movies, R.id.row_popular_movies, R.id.row_upcoming_movies, R.id.row_top_rated_movies};
        for (int i = 0; i < rows.length; i++) {
            // i is not effectively final, so the lambda captures this copy; the rows map to 1 now
            // showing, 2 popular, 3 upcoming and 4 top rated, leaving 5 and 6 to the provider
            // grid.
            final int type = i + 1;
            view.findViewById(rows[i]).setOnClickListener(v ->
                    startActivity(new Intent(getContext(), ItemMovieActivity.class).putExtra("type_view_all_movies", type)));
        }
        return view;
    }
}
