/*
 * Shows the tracks of one music list bean, each row with the track name and a download mark that
 * is visible only while the track's local path is the empty string. The whole bean can be replaced
 * through setDatas, and taps go to an OnItemClickListener with the tapped row's current adapter
 * position.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.bean.MusicListBean;

/**
 * Tracks of one category; the download mark shows while a track has no local copy.
 */
public class YyxcMusicRecycleAdapter extends RecyclerView.Adapter<YyxcMusicRecycleAdapter.ViewHolder> {

    private MusicListBean datas;
    private Context context;
    private OnItemClickListener itemClickListener;

    public YyxcMusicRecycleAdapter(MusicListBean datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards, or the rows keep
     * showing the old tracks.
     */
    public void setDatas(MusicListBean datas) {
        this.datas = datas;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yyxcmusic, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MusicListBean.ListBean bean = datas.getList().get(position);
        holder.nameView.setText(bean.getName());
        // Only an exact empty string shows the mark; a null local path hides it too, because
        // "".equals(null) is false.
        holder.downloadView.setVisibility("".equals(bean.getLocalPath()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null bean and a bean with a null list both give zero rows, so onBindViewHolder is
        // never called in those cases.
        return datas == null || datas.getList() == null ? 0 : datas.getList().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View downloadView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_yyxcmusic_name);
            downloadView = itemView.findViewById(R.id.item_yyxcmusic_download);
        }
    }
}
