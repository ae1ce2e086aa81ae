/*
 * Shows one My List tab as a three-column grid of saved titles, filled from FavoritesManager each
 * time the tab resumes. onCreateView inflates the layout and keeps the grid and the empty-list
 * label in fields. onResume, which the lifecycle runs after it, then reads the "shows" argument to
 * pick the store key and item type, builds a fresh adapter and shows or hides the label.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;

import java.util.List;

import adapters.ItemAdapter;
import bj.TvShow;
import favorites.FavoritesManager;
import ji.MovieListAdapter;
import model.Movie;

/**
 * One tab of My List: the saved movies, or with the argument "shows" the saved TV shows. A tap
 * opens the title's screen.
 */
public class FavsFragment extends Fragment {

    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favs, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_favs);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        emptyView = view.findViewById(R.id.tv_noitem_favs);
        return view;
    }

    // Read again on every return, so a title saved or removed on its screen shows here.
    @Override
    public void onResume() {
        super.onResume();
        List<?> items;
        // requireArguments throws when no arguments were set; FavsPagerAdapter always sets the
        // "shows" flag, false for the first tab.
        if (requireArguments().getBoolean("shows")) {
            List<TvShow> shows = FavoritesManager.getFavorites(getContext(), "tvshow", TvShow.class);
            recyclerView.setAdapter(new ItemAdapter(getContext(), shows));
            items = shows;
        } else {
            List<Movie> movies = FavoritesManager.getFavorites(getContext(), "movie", Movie.class);
            recyclerView.setAdapter(new MovieListAdapter(getContext(), movies));
            items = movies;
        }
        // Checked on every resume, so removing the last title brings the label back.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
