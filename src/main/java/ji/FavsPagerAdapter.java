/*
 * Supplies the two pages of My List: position 0 is movies and position 1 TV shows, told apart only
 * by the "shows" argument.
 */
package ji;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvevio.imageai.R;

import fragments.FavsFragment;

/**
 * My List's two tabs: the saved movies, then the saved TV shows.
 */
public class FavsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FavsPagerAdapter(FragmentManager fragmentManager, Context context) {
        // With this behavior only the visible tab reaches onResume, so FavsFragment reloads its
        // list each time its tab becomes current.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FavsFragment();
        Bundle arguments = new Bundle();
        // Any position other than 1 gives the movies tab.
        arguments.putBoolean("shows", position == 1);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 1 ? R.string.title_shows : R.string.title_movies);
    }
}
