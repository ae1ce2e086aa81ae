/*
 * Binds watch providers to poster rows, each showing the provider name and its logo, loaded by
 * Glide from the image base address. The click handler decides the target screen from the
 * adapter's context. The adapter must therefore be built with the activity itself as context for
 * the TV-show branch to be taken.
 */
package ji;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.ItemMovieActivity;
import com.lanvevio.imageai.activities.ItemShowsActivity;

import java.util.List;

import wi.Provider;

/**
 * The grid of watch providers (type 5) of both list screens. A tap opens type 6, the provider's
 * titles, of the screen that holds the grid: TV shows in ItemShowsActivity, movies elsewhere.
 */
public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.ViewHolder> {

    private final Context context;
    private final List<Provider> providers;

    /**
     * Both screens pass true as the third argument.
     */
    public MovieGridAdapter(Context context, List<Provider> providers, boolean grid) {
        this.context = context;
        this.providers = providers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Provider provider = providers.get(position);
        holder.title.setText(provider.getProviderName());
        // imageai.image.url, when set, replaces the base; the logo path is appended, so a null
        // path becomes the text null and falls to the error placeholder.
        Glide.with(context)
                .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + provider.getLogoPath())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An application or wrapped context fails the instanceof test and sends the tap to
                // the movie screen.
                boolean shows = context instanceof ItemShowsActivity;
                Intent intent = new Intent(context, shows ? ItemShowsActivity.class : ItemMovieActivity.class);
                // The extra key follows the chosen screen, the same keys MoviesFragment and
                // ShowsFragment use for types 1 to 4; the provider's id and name travel with it.
                intent.putExtra(shows ? "type_view_all_tv_shows" : "type_view_all_movies", 6);
                intent.putExtra("provider_id", provider.getProviderId());
                intent.putExtra("provider_name", provider.getProviderName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.image_poster);
            title = itemView.findViewById(R.id.text_title);
        }
    }
}
