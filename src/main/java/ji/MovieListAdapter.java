/*
 * Binds movies, kept by reference, to item_poster cells of a grid; FavsFragment also uses it for
 * the saved-movies tab. Each cell shows the title and a w500 poster loaded by Glide. A tap starts
 * MovieDetailActivity2 with the movie's id under movie_id, while the similar-movies row opens
 * MovieDetailActivity instead.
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
import com.lanvevio.imageai.activities.MovieDetailActivity2;

import java.util.List;

import model.Movie;

/**
 * The movie poster grid of the list screens. A tap opens the movie's detail screen.
 */
public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.ViewHolder> {

    private final Context context;
    private final List<Movie> movies;

    public MovieListAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Movie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        // The placeholder is shown while loading, so a recycled cell does not keep the previous
        // movie's poster; a null poster path is joined as the text null and ends at the error
        // placeholder.
        Glide.with(context)
                .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + movie.getPosterPath())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.poster);
        // A new listener per bind, holding the final movie of this position, keeps taps in step
        // with what the recycled cell shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MovieDetailActivity2.class);
                intent.putExtra("movie_id", movie.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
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
