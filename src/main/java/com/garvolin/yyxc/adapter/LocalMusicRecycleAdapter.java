/*
 * Binds a list of local music tracks to rows showing a name, a formatted duration and a play or
 * stop icon. Each row has two click targets: the icon reports to audioPlayListener and the rest of
 * the row to itemClickListener, both with the row's current adapter position. The icon follows
 * each bean's isPlay flag, so the caller changes that flag and rebinds the row to switch the icon.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.bean.LocalMusicBean;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.util.ArrayList;

/**
 * Local tracks: name, duration and a play/stop icon with its own click listener.
 */
public class LocalMusicRecycleAdapter extends RecyclerView.Adapter<LocalMusicRecycleAdapter.ViewHolder> {

    private ArrayList<LocalMusicBean> datas;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Kept separate from itemClickListener, because the icon's own click listener takes the tap
     * and it does not reach the row.
     */
    private OnItemClickListener audioPlayListener;

    public LocalMusicRecycleAdapter(ArrayList<LocalMusicBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAudioPlayListener(OnItemClickListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_localmusic, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LocalMusicBean bean = datas.get(position);
        holder.nameView.setText(bean.getName());
        // The duration is stored in milliseconds.
        holder.durationView.setText(GeneralUtils.stampToDate(Long.parseLong(bean.getDuration())));
        holder.playView.setImageResource(bean.isPlay() ? R.mipmap.item_stop : R.mipmap.item_play);
        // Listeners are set on every bind and checked for null at click time, so they can be set
        // after the list is shown.
        holder.playView.setOnClickListener(v -> {
            if (audioPlayListener != null) {
                // getAdapterPosition is read at click time, so the position stays correct after
                // items above move; it is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                audioPlayListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, durationView;
        ImageView playView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_localmusic_name);
            durationView = itemView.findViewById(R.id.item_localmusic_duration);
            playView = itemView.findViewById(R.id.item_localmusic_play);
        }
    }
}
