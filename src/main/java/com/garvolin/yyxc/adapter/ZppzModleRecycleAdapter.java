/*
 * Binds photo-text template entries to grid cells that show each template's name and a preview
 * image loaded by Glide from the entry's img value. Cell taps are passed to an OnItemClickListener
 * with the tapped cell's adapter position. The list is held by reference and has no setter, so it
 * can change only in place, followed by a notify call.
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
import com.garvolin.yyxc.bean.ZppzModleBean;

import java.util.List;

/**
 * Photo-text template grid: preview image and name.
 */
public class ZppzModleRecycleAdapter extends RecyclerView.Adapter<ZppzModleRecycleAdapter.ViewHolder> {

    private List<ZppzModleBean.ListBean> datas;
    private Context context;
    private OnItemClickListener itemClickListener;

    public ZppzModleRecycleAdapter(List<ZppzModleBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_morehb, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ZppzModleBean.ListBean bean = datas.get(position);
        holder.nameView.setText(bean.getName());
        // Each bind starts a new Glide load into the recycled image view, which replaces any
        // earlier request on that view; the load is tied to the adapter's context.
        Glide.with(context).load(bean.getImg()).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is taken at tap time, so it is NO_POSITION (-1) if the cell is
                // being removed.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_morehb_img);
            nameView = itemView.findViewById(R.id.item_morehb_name);
        }
    }
}
