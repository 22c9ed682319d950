package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;

import java.util.List;

/**
 * Scanned rows to correct (ILSShopScanCheckInfoActivity): each row shows the goods and the
 * shipped number, and writes the count typed into et_newnum into its bean, which the screen reads
 * back.
 */
public class CheckInfoAdapter extends RecyclerView.Adapter<CheckInfoAdapter.InfoViewHolder> {
    private List<CheckInfoGroupBean.DataBean.DetailsBean> items;

    public CheckInfoAdapter(Context context, List<CheckInfoGroupBean.DataBean.DetailsBean> items) {
        this.items = items;
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        private TextView skuDesc;
        private TextView skuBarcode;
        private TextView descNum;
        private EditText newNum;
        private CheckInfoGroupBean.DataBean.DetailsBean bound;

        public InfoViewHolder(View view) {
            super(view);
            skuDesc = (TextView) view.findViewById(R.id.sku_desc);
            skuBarcode = (TextView) view.findViewById(R.id.sku_barcode);
            descNum = (TextView) view.findViewById(R.id.descNum);
            newNum = (EditText) view.findViewById(R.id.et_newnum);
            newNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound != null) {
                        bound.setSTATISTICS_NUM(s.toString());
                    }
                }
            });
        }

        public void bind(CheckInfoGroupBean.DataBean.DetailsBean details) {
            skuDesc.setText(details.getSKU_DESC() + " " + details.getSIZE_DESC());
            skuBarcode.setText(details.getSKU_BRCD());
            descNum.setText(details.getDESC_NUM() + details.getCODE_DESC());
            bound = null;
            newNum.setText(details.getSTATISTICS_NUM());
            bound = details;
        }
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_info, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
