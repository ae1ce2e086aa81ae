package adapter;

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

import models.CastMember;

/**
 * The cast row of the show screen: each member's photo and name.
 */
public class CastAdapter extends RecyclerView.Adapter<CastAdapter.ViewHolder> {

    private final Context context;
    private final List<CastMember> cast;

    public CastAdapter(Context context, List<CastMember> cast) {
        this.context = context;
        this.cast = cast;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CastMember member = cast.get(position);
        holder.name.setText(member.getName());
        Glide.with(context)
                .load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w500/") + member.getProfilePath())
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return cast.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.image_poster);
            name = itemView.findViewById(R.id.text_title);
        }
    }
}
