package ji;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevio.imageai.R;

import java.util.List;

import model.Video;

/**
 * The trailer row of the detail screens. A tap opens the trailer's YouTube address.
 */
public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.ViewHolder> {

    private final Context context;
    private final List<Video> videos;

    public TrailerAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Video video = videos.get(position);
        holder.name.setText(video.getName());
        holder.thumbnail.setImageResource(R.drawable.poster_placeholder);
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video.getKey()))));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_poster);
            name = itemView.findViewById(R.id.text_title);
        }
    }
}
