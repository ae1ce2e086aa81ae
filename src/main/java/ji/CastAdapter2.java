/*
 * Binds a list of cast members, kept by reference, to item_detail_row rows. onBindViewHolder sets
 * the name and asks Glide for the profile photo at the base address plus the member's profile
 * path. The ViewHolder looks up its two views once per row, so rebinding a recycled row does not
 * search the layout again.
 */
package ji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvevio.imageai.R;

import java.util.List;

import models.CastMember;

/** The cast row of a movie detail screen: each member's photo and name. */
public class CastAdapter2 extends RecyclerView.Adapter<CastAdapter2.ViewHolder> {

    private final Context context;
    private final List<CastMember> cast;

    public CastAdapter2(Context context, List<CastMember> cast) {
        this.context = context;
        this.cast = cast;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CastMember member = cast.get(position);
        holder.text.setText(member.getName());
        // The system property imageai.image.url, when set, replaces the whole base address; a null
        // profile path is joined as the text null, so that load fails and the error placeholder
        // shows.
        Glide.with(context).load(System.getProperty("imageai.image.url", "https://image.tmdb.org/t/p/w185/") + member.getProfilePath())
                .placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return cast.size();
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
