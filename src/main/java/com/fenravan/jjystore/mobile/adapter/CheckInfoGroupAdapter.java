/*
 * Shows goods-check detail lines grouped by sale group, and each group row holds its own nested
 * RecyclerView. GroupViewHolder.bind sets the group title and gives the inner list a new
 * CheckInfoDetailAdapter over that group's details, laid out with a vertical LinearLayoutManager.
 * The outer list of groups is kept by reference from the constructor, so changes to it show once
 * the adapter is notified.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
import com.fenravan.jjystore.mobile.util.NumStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckInfoGroupAdapter extends RecyclerView.Adapter<CheckInfoGroupAdapter.GroupViewHolder> {
    private Context context;
    private List<CheckInfoGroupBean.DataBean> groups = new ArrayList<>();

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RecyclerView detailList;

        public GroupViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.text);
            detailList = (RecyclerView) view.findViewById(R.id.detail_list);
        }

        public void bind(CheckInfoGroupBean.DataBean data, int position) {
            // The title shows the name, then the code in brackets, e.g. name N and code 10 give "N
            // (10)".
            titleText.setText(data.getSALE_GRP_NAME() + " (" + data.getSALE_GRP() + ")");
            if (data != null && data.getDetails() != null) {
                // A new detail adapter is made on every bind. Each bind therefore starts that
                // group with an empty selected-ID set, and the quantities it shows come back from
                // the beans' STATISTICS_NUM.
                CheckInfoDetailAdapter adapter = new CheckInfoDetailAdapter(context, data.getDetails());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                detailList.setLayoutManager(linearLayoutManager);
                detailList.setAdapter(adapter);
                // Turns off the inner list's own nested scrolling, so the group's lines move with
                // the outer list instead of scrolling separately.
                detailList.setNestedScrollingEnabled(false);
            }
        }
    }

    private ItemClickListener listener;

    public void setSelectedIds(HashSet<String> selectedIds) {

    }

    public CheckInfoGroupAdapter(Context context, List<CheckInfoGroupBean.DataBean> groups) {
        new HashSet<>();
        this.context = context;
        this.groups = groups;
        new NumStore(context);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_goods_item_group, parent, false);
        final GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {
        holder.bind(groups.get(position), position);
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero group rows.
        return groups != null ? groups.size() : 0;
    }
}
