/*
 * Binds the user's saved works to rows showing a preview image loaded by Glide and the file name.
 * The list can be swapped with setDatas, and the type read or changed with getType and setType. A
 * row tap reports its current adapter position to itemClickListener.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.bean.MineVideoPhotoBean;

import java.util.ArrayList;

/**
 * The user's works of one type ("video" or "photo"): preview and file name.
 */
public class MineRecycleAdapter extends RecyclerView.Adapter<MineRecycleAdapter.ViewHolder> {

    private ArrayList<MineVideoPhotoBean> datas;
    /**
     * Held for callers through getType and setType; binding is the same for every type.
     */
    private String type;
    private Context context;
    private OnItemClickListener itemClickListener;

    public MineRecycleAdapter(ArrayList<MineVideoPhotoBean> datas, String type, Context context) {
        this.datas = datas;
        this.type = type;
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDatas(ArrayList<MineVideoPhotoBean> datas) {
        // Only replaces the reference, so RecyclerView learns of the new list only after the
        // caller calls a notify method.
        this.datas = datas;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MineVideoPhotoBean bean = datas.get(position);
        holder.nameView.setText(bean.getFileName());
        // Glide reads a frame of a local video as well as an image.
        Glide.with(context).load(bean.getFileLocalPath()).into(holder.imageView);
        // The position is read when the tap happens, not when the row was bound, so it still
        // matches after items move.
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
        ImageView imageView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_mine_img);
            nameView = itemView.findViewById(R.id.item_mine_name);
        }
    }
}
