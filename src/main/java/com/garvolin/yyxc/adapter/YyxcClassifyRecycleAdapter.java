/*
 * Renders a list of category beans as text rows and forwards row taps to an OnItemClickListener.
 * The chosen row's name is tinted pink and every other row is dark grey. The list is held by
 * reference and returned by getDatas, so a caller can change choose flags on it in place and then
 * notify the adapter to rebind.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.bean.YyxcClassifyBean;

import java.util.ArrayList;

/**
 * Music categories; the chosen one is highlighted.
 */
public class YyxcClassifyRecycleAdapter extends RecyclerView.Adapter<YyxcClassifyRecycleAdapter.ViewHolder> {

    /**
     * Held, not copied; a null list yields zero rows.
     */
    private ArrayList<YyxcClassifyBean> datas;
    private Context context;
    private OnItemClickListener itemClickListener;

    public YyxcClassifyRecycleAdapter(ArrayList<YyxcClassifyBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public ArrayList<YyxcClassifyBean> getDatas() {
        return datas;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yyxcclassify, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        YyxcClassifyBean bean = datas.get(position);
        holder.nameView.setText(bean.getClassify());
        // The colour is recomputed on each bind from the choose flag alone, so a changed flag
        // shows only after that row is rebound.
        holder.nameView.setTextColor(Color.parseColor(bean.isChoose() ? "#E93A75" : "#333333"));
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after items move; it is NO_POSITION (-1) while the row is being
                // removed.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_yyxcclassify_name);
        }
    }
}
