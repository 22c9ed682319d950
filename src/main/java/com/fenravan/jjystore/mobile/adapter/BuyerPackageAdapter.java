/*
 * Two-level RecyclerView adapter: each outer row shows an invoice number and holds an inner
 * RecyclerView listing that invoice's goods lines through GoodsAdapter. GoodsAdapter is an inner
 * class, so it inflates its rows with the outer adapter's context. A null list at either level
 * counts as zero rows.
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
import com.fenravan.jjystore.mobile.beans.BuyerPackageBean;

import java.util.List;

/**
 * Tab 2 of ILSShop_BuyerListActivity (收货信息-单品): one row per invoice, with its goods nested,
 * each goods line showing the received and real sums and the quantity per store. The list is kept
 * by reference, so the activity's clear and addAll show after notifyDataSetChanged.
 */
public class BuyerPackageAdapter extends RecyclerView.Adapter<BuyerPackageAdapter.PackageHolder> {

    private Context context;
    private List<BuyerPackageBean.DataBean> packages;

    public BuyerPackageAdapter(Context context, List<BuyerPackageBean.DataBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_buyer_package_item_layout, parent, false);
        return new PackageHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int position) {
        BuyerPackageBean.DataBean item = packages.get(position);
        holder.invoiceText.setText("发货单号 " + item.getINVOICE());
        // A layout manager and a new GoodsAdapter are set on every bind, so a recycled row shows
        // the current invoice's goods and not those of the row it last held.
        holder.goodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.goodsList.setAdapter(new GoodsAdapter(item.getList()));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing in size().
        return packages != null ? packages.size() : 0;
    }

    public class PackageHolder extends RecyclerView.ViewHolder {
        private TextView invoiceText;
        private RecyclerView goodsList;

        public PackageHolder(View itemView) {
            super(itemView);
            invoiceText = (TextView) itemView.findViewById(R.id.package_invoice_text);
            goodsList = (RecyclerView) itemView.findViewById(R.id.package_goods_list);
        }
    }

    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
        private List<BuyerPackageBean.DataBean.ListBean> goods;

        GoodsAdapter(List<BuyerPackageBean.DataBean.ListBean> goods) {
            this.goods = goods;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_buyer_package_goods_item_layout, parent, false);
            return new GoodsHolder(view);
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            BuyerPackageBean.DataBean.ListBean item = goods.get(position);
            // E.g. name "Milk" with number "A1" shows as "Milk(A1)".
            holder.nameText.setText(item.getGOODS_NAME() + "(" + item.getGOODS_NO() + ")");
            holder.sumText.setText("门店入库数: " + item.getRECEIPT_SUM() + "  实际分货数: " + item.getREAL_SUM());
            StringBuilder stores = new StringBuilder();
            if (item.getReceList() != null) {
                for (BuyerPackageBean.DataBean.ListBean.ReceListBean store : item.getReceList()) {
                    // The newline goes only between stores, e.g. two stores give "S1: 5 / 4" and
                    // "S2: 3 / 3" on two lines with no trailing newline; each line is name,
                    // receipt quantity, then real quantity.
                    if (stores.length() > 0) {
                        stores.append("\n");
                    }
                    stores.append(store.getSTORE_NAME()).append(": ").append(store.getRECEIPT_QUANTITY()).append(" / ").append(store.getREAL_QUANTITY());
                }
            }
            // Set even when empty, so a recycled holder does not keep another line's store list.
            holder.storeText.setText(stores.toString());
        }

        @Override
        public int getItemCount() {
            // A goods line list of null gives no inner rows.
            return goods != null ? goods.size() : 0;
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView sumText;
            private TextView storeText;

            GoodsHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.package_goods_name_text);
                sumText = (TextView) itemView.findViewById(R.id.package_goods_sum_text);
                storeText = (TextView) itemView.findViewById(R.id.package_goods_store_text);
            }
        }
    }
}
