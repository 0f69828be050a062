/*
 * Shows episodes as numbered cells. Row n shows the text n+1, styled by whether that Episode
 * reports itself selected, and a tap on the number passes the view and position to an optional
 * OnEpisodeClickListener. The adapter keeps the caller's list, so the selection shown changes only
 * when rows are rebound after the Episode objects change.
 */
package com.lansavo.dianboss.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.model.Episode;

import com.wlh18410866902.chb.R;

import java.util.List;

public class VideoEpisodeAdapter extends RecyclerView.Adapter<VideoEpisodeAdapter.EpisodeViewHolder> {

    /**
     * The same list object the caller passed in; its size is the item count, and it is read on
     * each bind.
     */
    public List<Episode> episodes;
    public Context context;

    public interface OnEpisodeClickListener {
        void onEpisodeClick(View view, int position);
    }

    public OnEpisodeClickListener listener;

    public VideoEpisodeAdapter(Context context, List<Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    public void setListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        holder.numberText.setText((position + 1) + "");
        // Both branches set the text color and the background, so a recycled row never keeps the
        // style of the episode it showed before.
        if (episodes.get(position).isSelected()) {
            holder.numberText.setTextColor(context.getResources().getColor(com.mobile.auth.R.color.colorPrimary));
            holder.numberText.setBackground(context.getResources().getDrawable(R.drawable.bq));
        } else {
            holder.numberText.setTextColor(context.getResources().getColor(R.color.hu));
            holder.numberText.setBackground(context.getResources().getDrawable(R.drawable.br));
        }
        // The listener field is read at click time, so setListener may be called after binding,
        // and clicks are ignored while it is null. The position passed is the one from this bind.
        holder.numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEpisodeClick(v, position);
                }
            }
        });
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.ju);
        }
    }
}
