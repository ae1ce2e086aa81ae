/*
 * Binds similar movies, kept by reference, to item_detail_row rows, the same layout the cast and
 * trailer rows use. Each row shows the title and a poster fetched by Glide. A tap starts
 * MovieDetailActivity with the movie's integer id under movie_id, putting a new detail screen on
 * top of the current one.
 */
package ji;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvevio.imageai.R;
import com.lanvevio.imageai.activities.MovieDetailActivity;

import java.util.List;

import model.Movie;

/** The similar-movies row of the movie detail screens: a tap opens that movie's detail screen. */
public class MovieInfo extends RecyclerView.Adapter<MovieInfo.ViewHolder> {

    private final Context context;
    private final List<Movie> movies;

    public MovieInfo(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.text.setText(movie.getTitle());
        // Posters use the w342 size by default; setting imageai.image.url replaces the whole base,
        // size included, so every adapter reading the property then loads the same size.
        Glide.with(context).load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w342/") + movie.getPosterPath())
                .placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder)
                .into(holder.image);
        // movie is captured from this bind; the listener is replaced on each rebind, so a recycled
        // row opens the movie it now shows.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, MovieDetailActivity.class).putExtra("movie_id", movie.getId())));
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            text = itemView.findViewById(R.id.item_text);
        }
    }
}
