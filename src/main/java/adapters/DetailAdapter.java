/*
 * Binds each Season in the given list to an item_season row showing the name, the episode count
 * with a localized word and the date, and a poster loaded by Glide. A tap starts EpisodeActivity
 * with the show and season details as extras. The list is stored as given, not copied.
 */
package adapters;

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
import com.lanvevio.imageai.activities.EpisodeActivity;

import java.util.List;

import bj.Season;

/**
 * The season list of the show screen. A tap opens the season's episodes.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {

    private final List<Season> seasons;
    private final Context context;

    public DetailAdapter(List<Season> seasons, Context context) {
        this.seasons = seasons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Season season = seasons.get(position);
        holder.name.setText(season.getSeasonName());
        // The text is the count, the localized episodes string, a bar, and then the season date.
        holder.info.setText(season.getSeasonEpisodes() + " " + context.getString(R.string.episodes) + " | " + season.getSeasonDate());
        Glide.with(context)
                .load(season.getSeasonPoster())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.image);
        // The listener is set again on every bind because holders are recycled; it captures the
        // season for this position.
        holder.itemView.setOnClickListener(v -> {
            // These extra keys are the data EpisodeActivity receives; renaming one on either side
            // breaks the hand-off.
            Intent intent = new Intent(context, EpisodeActivity.class);
            intent.putExtra("title", season.getShowName());
            intent.putExtra("seasonTitle", season.getSeasonName());
            intent.putExtra("seasonNo", season.getSeasonNumber());
            intent.putExtra("tvId", season.getShowId());
            intent.putExtra("backDrop", season.getShowBackdrop());
            intent.putExtra("poster", season.getShowPoster());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    /**
     * Looks up the three views once, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_season);
            name = itemView.findViewById(R.id.text_season_name);
            info = itemView.findViewById(R.id.text_season_info);
        }
    }
}
