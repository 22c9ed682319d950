/*
 * Binds a list of want-order rows to RecyclerView rows inflated from row_yh_item. Each holder
 * looks up its five text views once when it is created, and bind fills them from one item whenever
 * the row is shown. The list passed in is kept as the same reference, so later changes to it
 * appear once the adapter is notified.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.YHItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 要货明细列表：每行一条门店要货（商品、门店、要货量、要货日期、汇总状态），只读
 */
public class YHItemAdapter extends RecyclerView.Adapter<YHItemAdapter.YHViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports 0, so no row is ever bound against it.
     */
    private List<YHItem.DataBean> items = new ArrayList<>();

    private Context context;

    public YHItemAdapter(Context context, List<YHItem.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public YHViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_yh_item, parent, false);
        return new YHViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YHViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so get never runs on a null or
        // too short list.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class YHViewHolder extends RecyclerView.ViewHolder {

        private TextView goodsView, statusView, storeView, qtyView, dateView;

        public YHViewHolder(View itemView) {
            super(itemView);
            goodsView = (TextView) itemView.findViewById(R.id.goodsname);
            statusView = (TextView) itemView.findViewById(R.id.status_txt);
            storeView = (TextView) itemView.findViewById(R.id.storename);
            qtyView = (TextView) itemView.findViewById(R.id.qty);
            dateView = (TextView) itemView.findViewById(R.id.timeval);
        }

        public void bind(YHItem.DataBean item) {
            // The goods name is followed by its PLU code in brackets: name 苹果 with code 1001 shows
            // as "苹果(1001)".
            goodsView.setText(item.getFNAME() + "(" + item.getPLUCODE() + ")");
            // 汇总状态与查询条件一致：0 未汇总，1 汇总中
            String state = item.getHZSTATE();
            // Only "0" and "1" are mapped to labels; any other code is shown exactly as received.
            statusView.setText("0".equals(state) ? "未汇总" : "1".equals(state) ? "汇总中" : state);
            storeView.setText(item.getSTORENAME());
            qtyView.setText(item.getYHQTY());
            dateView.setText(item.getYHDATE());
        }
    }
}
