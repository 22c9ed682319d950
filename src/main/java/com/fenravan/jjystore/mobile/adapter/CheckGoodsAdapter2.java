/*
 * Shows a list of goods-check records as rows of the check_goods_item layout, one row per
 * CheckGoodsBean.DataBean. onCreateViewHolder inflates a row and looks up its text views once in
 * GoodsViewHolder. onBindViewHolder then fills them through bind and, if a listener was set, wires
 * a row click that reports the row's current position. The list given to the constructor is kept
 * by reference, so the caller changes that list and notifies the adapter to refresh the rows.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.CheckGoodsBean;
import com.fenravan.jjystore.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckGoodsAdapter2 extends RecyclerView.Adapter<CheckGoodsAdapter2.GoodsViewHolder> {
    /**
     * Starts empty, but the constructor replaces it with the caller's list, which may be null.
     */
    private List<CheckGoodsBean.DataBean> goods = new ArrayList<>();

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView orderTypeText;
        private TextView actionText;
        private TextView dateText;
        private TextView vehicleText;
        private TextView tNumText;
        private TextView saleGroupText;
        private TextView cartonText;

        public GoodsViewHolder(View view) {
            super(view);
            orderTypeText = (TextView) view.findViewById(R.id.order_type);
            actionText = (TextView) view.findViewById(R.id.action);
            vehicleText = (TextView) view.findViewById(R.id.vehicle_num);
            dateText = (TextView) view.findViewById(R.id.time);
            tNumText = (TextView) view.findViewById(R.id.t_num);
            saleGroupText = (TextView) view.findViewById(R.id.sale_grp);
            cartonText = (TextView) view.findViewById(R.id.carton_nbr);
        }

        public void bind(CheckGoodsBean.DataBean data) {
            orderTypeText.setText(data.getORDER_TYPE_NAME());
            // Made visible on every bind, so each row shows the same fixed action label whatever
            // state the recycled view was in.
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("查看");
            // Joins vehicle number and driver, e.g. vehicle 123 with driver D gives "123 (D)".
            vehicleText.setText(data.getVEHICLE_NUMBER() + " (" + data.getDRIVER() + ")");
            // The text from CommonUtil.formatDate has each slash turned into a dash, so a result
            // like a/b/c reads a-b-c.
            dateText.setText(CommonUtil.formatDate(data.getBUSINESS_DATE()).replace("/", "-"));
            tNumText.setText(data.getT_NUM());
            saleGroupText.setText(data.getSALE_GRP());
            cartonText.setText(data.getALT_CARTON_NBR());
        }
    }

    private ItemClickListener listener;


    public CheckGoodsAdapter2(Context context, List<CheckGoodsBean.DataBean> goods) {
        this.goods = goods;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_goods_item, parent, false);
        final GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        holder.bind(goods.get(position));
        // The click handler is attached only when a listener is already set at bind time; rows
        // bound before setListener get no handler until they are bound again.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than using the bound position, so
                    // the reported index stays right after items shift without a rebind.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return goods != null ? goods.size() : 0;
    }
}
