/*
 * Shows the detail lines of one goods-check group and lets the user tick lines and edit a received
 * quantity for each line. DetailViewHolder.bind fills each recycled row: it restores the check
 * state from selectedIds, shows the saved STATISTICS_NUM or else DESC_NUM, and attaches fresh
 * listeners. The plus and minus buttons and typing all end in a TextWatcher that writes the text
 * back to the bean and into NumStore, keyed by the line's ID. Ticking a row, or pressing plus or
 * minus, sets the bean's sel flag, which is how the selection is kept on the beans.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
import com.fenravan.jjystore.mobile.beans.NumBean;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.NumStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckInfoDetailAdapter extends RecyclerView.Adapter<CheckInfoDetailAdapter.DetailViewHolder> {
    private Context context;
    private List<CheckInfoGroupBean.DataBean.DetailsBean> items = new ArrayList<>();
    /**
     * IDs of lines to show as checked, compared as strings (ID + ""). It is empty by default, so
     * no row starts checked.
     */
    private HashSet<String> selectedIds = new HashSet<>();
    /**
     * Receives every quantity edit, saved under the line's ID.
     */
    private NumStore store;

    public CheckInfoDetailAdapter(Context context,List<CheckInfoGroupBean.DataBean.DetailsBean> items) {
        this.context = context;
        this.items = items;
        this.store = new NumStore(context);
    }
    public class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView skuDesc;
        private TextView sizeDesc;
        private TextView standards;
        private TextView skuBarcode;
        private CheckBox selectBox;
        private TextView stateText;
        private TextView caseNum;
        private TextView pqNum;
        private TextView rateDiff;
        private EditText qtyInput;
        private TextView addButton;
        private TextView subButton;

        public DetailViewHolder(View view) {
            super(view);
            skuDesc = (TextView) view.findViewById(R.id.sku_desc);
            sizeDesc = (TextView) view.findViewById(R.id.size_desc);
            standards = (TextView) view.findViewById(R.id.standards);
            skuBarcode = (TextView) view.findViewById(R.id.sku_barcode);
            selectBox = (CheckBox) view.findViewById(R.id.select);
            stateText = (TextView) view.findViewById(R.id.state);
            caseNum = (TextView) view.findViewById(R.id.case_num);
            pqNum = (TextView) view.findViewById(R.id.pq_num);
            rateDiff = (TextView) view.findViewById(R.id.rate_diff);
            qtyInput = (EditText) view.findViewById(R.id.qty_input);
            addButton = (TextView) view.findViewById(R.id.add);
            subButton = (TextView) view.findViewById(R.id.sub);
        }
        public void bind(final CheckInfoGroupBean.DataBean.DetailsBean details, int position){
            skuDesc.setText(details.getSKU_DESC());
            sizeDesc.setText(details.getSIZE_DESC());
            standards.setText(details.getSTANDARDS());
            skuBarcode.setText(details.getSKU_BRCD());
            pqNum.setText(details.getPQNUM());
            rateDiff.setText(details.getRATE_DIFF());
            // Cleared before setChecked, so resetting a recycled box does not fire the previous
            // line's listener and change that other bean's sel flag.
            selectBox.setOnCheckedChangeListener(null);
            if(selectedIds.contains(details.getID()+"")){
                selectBox.setChecked(true);
                // Only a pre-selected ID sets sel to true here; an unselected ID leaves whatever
                // sel value the bean already has.
                details.setSel(true);
            }else{
                selectBox.setChecked(false);
            }
            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    details.setSel(b);
                }
            });
            caseNum.setText(details.getCASE_NUM());
            // Detach the watcher left on this recycled view by an earlier binding
            if (qtyInput.getTag() instanceof TextWatcher) {
                qtyInput.removeTextChangedListener((TextWatcher) qtyInput.getTag());
            }
            new NumBean();
            store.getNum(details.getID() + "");
            // Set while no watcher is attached, so filling the field on bind neither saves to
            // NumStore nor rewrites STATISTICS_NUM. STATISTICS_NUM is shown when it is non-empty;
            // otherwise the shipped DESC_NUM is shown.
            qtyInput.setText(CommonUtil.isNullOrEmpty(details.getSTATISTICS_NUM()) ? details.getDESC_NUM() : details.getSTATISTICS_NUM());
            // DESC_NUM must parse as a float, or parseFloat throws during binding. It is the limit
            // that the quantity checks warn against.
            final Float descNum = Float.parseFloat(details.getDESC_NUM());
            String stateName = "";
            // States 0 and 1 get their own label and colour; any other value is shown as the third
            // label in grey.
            if (details.getSTATE() == 0) {
                stateText.setTextColor(context.getResources().getColor(R.color.grey_independent));
                stateName = "未提交";
            } else if (details.getSTATE() == 1) {
                stateText.setTextColor(context.getResources().getColor(R.color.red_independent));
                stateName = "已提交";
            } else {
                stateText.setTextColor(context.getResources().getColor(R.color.grey_independent));
                stateName = "已生成";
            }
            stateText.setText(stateName);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty or non-numeric field, such as a lone ".", counts as 0, so "3" and
                    // "3.0" both work.
                    Float num =Float.parseFloat(CommonUtil.isInvalidNumber(qtyInput.getText().toString()) ? "0" : qtyInput.getText().toString());
                    // The check uses the value before the increment and only warns, so the
                    // increment still happens. With descNum 5, a field of 5 gives no toast and
                    // becomes 6.0, while a field of 6 gives a toast and becomes 7.0.
                    if(num>descNum){
                        CommonUtil.showToast(context,"收获数量大于发货数量");
                    }
                    num++;
                    // Float to string gives a decimal form such as 7.0. Setting it runs the
                    // TextWatcher, which saves the new value.
                    qtyInput.setText(num+"");
                    // Changing the quantity with a button also ticks the row, so the edited line
                    // counts as selected.
                    if(!selectBox.isChecked()){
                        selectBox.setChecked(true);
                        details.setSel(true);
                    }
                }
            });
            subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Float num =Float.parseFloat(CommonUtil.isInvalidNumber(qtyInput.getText().toString()) ? "0" : qtyInput.getText().toString());
                   // Stops at exactly 0, so pressing minus on an empty or zero field leaves it
                   // unchanged.
                   if(num==0){
                       return;
                   }
                    num--;
                    qtyInput.setText(num+"");
                    if(!selectBox.isChecked()){
                        selectBox.setChecked(true);
                        details.setSel(true);
                    }
                }
            });
            TextWatcher aWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Float num =Float.parseFloat(CommonUtil.isInvalidNumber(editable.toString()) ? "0" : editable.toString());
                    if(num>descNum){
                        CommonUtil.showToast(context,"收获数量大于发货数量");
                    }
                    // The raw text is stored, not the parsed number, so an empty or non-numeric
                    // field is saved as typed even though it counted as 0 in the check above.
                    details.setSTATISTICS_NUM(editable.toString());
                    NumBean numBean = new NumBean();
                    numBean.setId(details.getID());
                    numBean.setNum(editable.toString());
                    store.saveNum(numBean);
                }
            };
            qtyInput.addTextChangedListener(aWatcher);
            // Keeping the watcher in the tag lets the next bind of this view find it and remove it
            // before adding its own.
            qtyInput.setTag(aWatcher);
            // Puts the cursor after the restored text.
            qtyInput.setSelection(qtyInput.getText().toString().length());
        }
    }
    private ItemClickListener listener;

    /**
     * Replaces the set reference rather than filling the current set. Rows bound afterwards read
     * the new set; rows already shown keep their check state until they are bound again.
     */
    public void setSelectedIds(HashSet<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_goods_item_detail, parent, false);
        final DetailViewHolder holder = new DetailViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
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
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }
}
