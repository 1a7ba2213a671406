/*
 * Binds VIP price options to cards, each with its own background resource and text for days, price
 * and free days. A tap on a card reports its current adapter position to itemClickListener, so the
 * caller can read the chosen option from its own list.
 */
package com.garvolin.yyxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolin.yyxc.R;
import com.garvolin.yyxc.bean.VipPriceBean;

import java.util.ArrayList;

/**
 * VIP price cards: days, price and free days over the card's own background.
 */
public class VipRecycleAdapter extends RecyclerView.Adapter<VipRecycleAdapter.ViewHolder> {

    private ArrayList<VipPriceBean> datas;
    private Context context;
    private OnItemClickListener itemClickListener;

    public VipRecycleAdapter(ArrayList<VipPriceBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VipPriceBean bean = datas.get(position);
        // getBgId must be a drawable resource id; it is applied to the whole card on every bind,
        // so a recycled card takes the new option's background.
        holder.itemView.setBackgroundResource(bean.getBgId());
        holder.dayView.setText(bean.getDay());
        holder.priceView.setText(bean.getPrice());
        holder.freeDayView.setText(bean.getFreeDay());
        // The position is read at tap time, so it still matches the option after items move.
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
        TextView dayView, priceView, freeDayView;

        ViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.item_vip_day);
            priceView = itemView.findViewById(R.id.item_vip_price);
            freeDayView = itemView.findViewById(R.id.item_vip_freeday);
        }
    }
}
