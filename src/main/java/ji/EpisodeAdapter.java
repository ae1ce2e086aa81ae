/*
 * Lists the episodes of one season, each row showing number and title, air date, runtime and
 * overview, and a still from the episode's image address. A tap goes to the listener set through
 * setOnEpisodeClickListener, which may be set after the adapter is attached, since the click
 * handler reads the field only when tapped. Whether the episode has saved progress is asked of
 * AnalyticsHelper at that moment, so it reflects anything played since the row was bound.
 */
package ji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvevio.imageai.R;

import java.util.List;

import bj.Episode;
import li.AnalyticsHelper;

/**
 * The episode list of one season. A tap hands the episode, its air date and whether it has saved
 * progress to the listener.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

    public interface OnEpisodeClickListener {
        void onEpisodeClick(int season, int episode, String date, boolean hasSaveProgress);
    }

    private final List<Episode> episodes;
    private final Context context;
    private OnEpisodeClickListener listener;

    public EpisodeAdapter(List<Episode> episodes, Context context) {
        this.episodes = episodes;
        this.context = context;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_season, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Episode episode = episodes.get(position);
        // For episode 3 titled Pilot the name reads "3. Pilot"; the info line puts date and
        // runtime on one line and the overview on the next.
        holder.name.setText(episode.getEpisodeNumber() + ". " + episode.getTitle());
        holder.info.setText(episode.getAirDate() + " | " + episode.getRuntime() + " min\n" + episode.getOverview());
        Glide.with(context)
                .load(episode.getImageUrl())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            // The store keys every field as text, so season and episode numbers are turned into
            // strings; for show 42, season 1, episode 2 the lookup key is tvshow/42/1/2.
            String season = String.valueOf(episode.getSeasonNo());
            String number = String.valueOf(episode.getEpisodeNumber());
            // Saved progress is a stored play address for this very episode.
            boolean hasSaveProgress = AnalyticsHelper.getPlayUrl(context, String.valueOf(episode.getTvId()), "tvshow", season, number) != null;
            listener.onEpisodeClick(episode.getSeasonNo(), episode.getEpisodeNumber(), episode.getAirDate(), hasSaveProgress);
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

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
