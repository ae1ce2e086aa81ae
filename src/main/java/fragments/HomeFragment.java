/*
 * Inflates the home screen and makes its continue-watching row open ItemRecentActivity, with no
 * extras. The fragment keeps no fields, so a view recreated on return is simply wired again.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.ItemRecentActivity;

public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.row_continue_watching).setOnClickListener(v ->
                startActivity(new Intent(getContext(), ItemRecentActivity.class)));
        return view;
    }
}
