/*
 * Feeds an item_poster grid in one of two modes, chosen by the constructor. Exactly one of shows
 * and records is non-null, and getItemCount and onBindViewHolder branch on records. Show items
 * open ShowDetailActivity. Records open the movie or show screen according to their type.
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
import com.lanvevio.imageai.activities.MovieDetailActivity2;
import com.lanvevio.imageai.activities.ShowDetailActivity;

import java.util.List;

import bj.TvShow;
import mi.MovieInfo;

/**
 * The TV poster grid of the list screens. A tap opens the show's detail screen.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private final Context context;
    private final List<TvShow> shows;
    /**
     * Null in show mode; when non-null it decides both the count and the binding.
     */
    private final List<MovieInfo> records;

    public ItemAdapter(Context context, List<TvShow> shows) {
        this.context = context;
        this.shows = shows;
        this.records = null;
    }

    /**
     * The continue-watching grid (recent: true): the player's records. A tap opens the title's
     * movie or show screen, whose play button resumes it.
     */
    public ItemAdapter(Context context, List<MovieInfo> records, boolean recent) {
        this.context = context;
        this.shows = null;
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false);
        // The parent must be a RecyclerView whose layout manager is already set. A horizontal one
        // gives items a fixed poster width so they sit side by side.
        if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
            // A row (the show screen's similar shows): items at a poster's width, side by side.
            item.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.row_poster_width);
        }
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // In record mode the shows list is null, so the method must return before reaching it.
        if (records != null) {
            bindRecord(holder, records.get(position));
            return;
        }
        final TvShow show = shows.get(position);
        holder.title.setText(show.getName());
        // The system property imageai.image.url overrides the default base, and the poster path is
        // appended to it unchanged.
        Glide.with(context)
                .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + show.getPosterPath())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowDetailActivity.class);
                intent.putExtra("tv_show_id", show.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever list the constructor supplied.
        return records != null ? records.size() : shows.size();
    }

    private void bindRecord(ViewHolder holder, MovieInfo record) {
        holder.title.setText(record.getTitle());
        // The record's getCastImageUrl value serves as the poster image.
        Glide.with(context)
                .load(record.getCastImageUrl())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.poster);
        holder.itemView.setOnClickListener(v -> {
            // Type "tvshow" opens the show screen with tv_show_id; any other type opens the movie
            // screen with movie_id.
            boolean isShow = "tvshow".equals(record.getType());
            Intent intent = new Intent(context, isShow ? ShowDetailActivity.class : MovieDetailActivity2.class);
            // The id is parsed when tapped, so a non-numeric video id throws NumberFormatException
            // at that moment.
            intent.putExtra(isShow ? "tv_show_id" : "movie_id", Integer.parseInt(record.getVideoId()));
            context.startActivity(intent);
        });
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
