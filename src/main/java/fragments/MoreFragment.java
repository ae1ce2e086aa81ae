/*
 * Inflates the More screen and turns two rows into plain links: My List opens ItemWishListActivity
 * and sign-in opens TraktLoginActivity. Neither intent carries extras, and the fragment keeps no
 * fields, so each recreated view is wired again from scratch.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.ItemWishListActivity;
import com.lanvevio.imageai.activities.TraktLoginActivity;

public class MoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.row_my_list).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ItemWishListActivity.class)));
        view.findViewById(R.id.row_sign_in).setOnClickListener(v ->
                startActivity(new Intent(getContext(), TraktLoginActivity.class)));
        return view;
    }
}
