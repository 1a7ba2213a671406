/*
 * Shows sample video thumbnails from a list of bitmaps kept in step with a list of video paths.
 * The row count comes from the paths, and each row shows the bitmap at its position, or the
 * launcher icon while that bitmap is null. A tap reports the current adapter position so the
 * caller can look up the matching video path.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvolin.yyxc.R;

import java.util.ArrayList;

/**
 * Sample videos: one frame thumbnail each, the launcher icon while a thumbnail is missing.
 */
public class SpalRecycleAdapter extends RecyclerView.Adapter<SpalRecycleAdapter.ViewHolder> {

    private ArrayList<String> videoPaths;
    /**
     * Indexed by the same positions as videoPaths, so it must have at least as many entries; a
     * null entry shows the launcher icon.
     */
    private ArrayList<Bitmap> thumbnails;
    private Context context;
    private OnItemClickListener itemClickListener;

    public SpalRecycleAdapter(ArrayList<String> videoPaths, ArrayList<Bitmap> thumbnails, Context context) {
        this.videoPaths = videoPaths;
        this.thumbnails = thumbnails;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Bitmap bitmap = thumbnails.get(position);
        // The icon is set explicitly so a recycled row does not keep the previous row's thumbnail.
        if (bitmap == null) {
            holder.imageView.setImageResource(R.mipmap.ic_launch_new);
        } else {
            holder.imageView.setImageBitmap(bitmap);
        }
        // The listener reads the position at tap time and skips the call while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null path list counts as empty rather than throwing.
        return videoPaths == null ? 0 : videoPaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_spal_img);
        }
    }
}
