package com.fenravan.jjystore.mobile.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.CollectItem;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Adapter for the collect rows. Each row edits one CollectItem.DataBean in place, so the list
 * passed in is the data the rest of the screen reads back; nothing is copied.
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder>{

    private ItemClickListener listener;

    /**
     * Codes whose rows are checked. A row's own checkbox adds its code or removes it, so a row
     * bound again after scrolling keeps its tick.
     */
    private HashSet<String> checkedCodes = new HashSet<>();

    private List<CollectItem.DataBean> items = new ArrayList<>();

    /**
     * Kept as BigDecimal so the shop price formula can do 1 - loss/100 without float error.
     */
    private BigDecimal one = new BigDecimal("1");

    private BigDecimal hundred = new BigDecimal("100");

    private Context context;

    /**
     * The list is kept by reference, so later changes to it show only after a notify call on the
     * adapter. The context is used for dialogs, toasts and prefs.
     */
    public CollectAdapter(Context context,List<CollectItem.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final CollectViewHolder holder, int position) {
        holder.bind(items.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, not at bind time, because a
                    // recycled holder's bind position goes stale.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

        }


    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_collect,parent,false);
        return new CollectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }


    /**
     * Replaces the set rather than copying it, so later changes the caller makes to the set are
     * seen on the next bind.
     */
    public void setCheckedCodes(HashSet<String> checkedCodes) {
        this.checkedCodes = checkedCodes;
    }

    /**
     * 建议汇总数量提示
     * @param name
     * @param suggest
     * @param ztzzl
     */
    public void showSummaryConfirm(String name,String suggest,String ztzzl) {
        // The dialog is shown before setContentView, so the custom layout replaces the
        // AlertDialog's default content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure, null, false);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(view);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_mesage);
        titleView.setText("提示");
        messageView.setText("商品" +
                name +
                "建议汇总数量" +
                suggest + "，实际汇总数量" +
                ztzzl +
                "，是否继续汇总？");

        Button btn_sure = (Button) view.findViewById(R.id.dialog_sure_btn);
        // Both buttons only close the dialog. The quantity is already stored before this dialog
        // opens, so neither choice undoes it.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        Button btn_cancel = (Button) view.findViewById(R.id.dialog_cancel_btn);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * 汇总修改控件对象
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        private TextView nameView;

        private TextView yhqQtyView;

        private EditText zcqQtyInput;

        private EditText unitPriceInput;

        private TextView sumPriceView;

        private EditText predLossInput;

        private TextView shopPriceView;

        private TextView yzcqQtyView;

        private EditText manFeeInput;

        private EditText stuFeeInput;

        public CollectViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.check);
            nameView = (TextView) itemView.findViewById(R.id.name);
            yhqQtyView = (TextView) itemView.findViewById(R.id.yhqty);
            zcqQtyInput = (EditText) itemView.findViewById(R.id.zcqty);
            unitPriceInput = (EditText) itemView.findViewById(R.id.price);
            sumPriceView = (TextView) itemView.findViewById(R.id.sumprice);
            predLossInput = (EditText) itemView.findViewById(R.id.predloss);
            shopPriceView = (TextView) itemView.findViewById(R.id.shopprice);
            yzcqQtyView = (TextView) itemView.findViewById(R.id.yzcqty);
            manFeeInput = (EditText) itemView.findViewById(R.id.manfee);
            stuFeeInput = (EditText) itemView.findViewById(R.id.stufee);

        }

        /**
         * Binding runs again each time a holder is recycled. Every old watcher is removed before
         * its setText call, so filling in new values does not write this row's data into the bean
         * of the row shown before.
         */
        public void bind(final CollectItem.DataBean dataBean) {

            //如果被选中，勾选
            // The listener of the row bound before is taken off first, so setting this row's
            // state does not record it under that row's code.
            checkBox.setOnCheckedChangeListener(null);
            if (checkedCodes.contains(dataBean.getPLUCODE())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            //监听选中状态
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedCodes.add(dataBean.getPLUCODE());
                        zcqQtyInput.setFocusable(true);
                        zcqQtyInput.setFocusableInTouchMode(true);
                        zcqQtyInput.requestFocus();
                        zcqQtyInput.setSelection(zcqQtyInput.getText().toString().length());//光标移到最后
                        InputMethodManager imm = (InputMethodManager) zcqQtyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(zcqQtyInput, 0);
                    } else {
                        checkedCodes.remove(dataBean.getPLUCODE());
                    }
                }
            });

            yzcqQtyView.setText(dataBean.getYZCQTY());
            // trim() runs on FNAME, so a null name throws here.
            nameView.setText(dataBean.getFNAME().trim() + "(" + dataBean.getPLUCODE() + ")");
            yhqQtyView.setText(dataBean.getYHQTY());
            sumPriceView.setText(CommonUtil.isEmpty(dataBean.getSumPrice()) ? "" : dataBean.getSumPrice());
            shopPriceView.setText(CommonUtil.isEmpty(dataBean.getShopPrice()) ? "" : dataBean.getShopPrice());

            //解除数量监听器
            if (zcqQtyInput.getTag() instanceof TextWatcher) {
                zcqQtyInput.removeTextChangedListener((TextWatcher)zcqQtyInput.getTag()); // 移除
            }
            // This setText must come after the old watcher is removed, or the old row's watcher
            // would fire and write into the wrong bean.
            zcqQtyInput.setText(dataBean.getZCQTY());

            //解除损耗监听器
            if (predLossInput.getTag() instanceof TextWatcher){
                predLossInput.removeTextChangedListener((TextWatcher)predLossInput.getTag()); // 移除
            }
            predLossInput.setText(dataBean.getPREDLOSS());

            //解除价格监听器
            if (unitPriceInput.getTag() instanceof TextWatcher){
                unitPriceInput.removeTextChangedListener((TextWatcher)unitPriceInput.getTag()); // 移除
            }

            //解除管理费监听器
            if (manFeeInput.getTag() instanceof TextWatcher){
                manFeeInput.removeTextChangedListener((TextWatcher) manFeeInput.getTag());
            }
            // An empty fee shows as "0". The fee watcher is not attached yet, so the bean keeps
            // its empty value until the user edits the field.
            manFeeInput.setText(CommonUtil.isEmpty(dataBean.getManFee())?"0":dataBean.getManFee());

            //解除徒弟费监听器
            if (stuFeeInput.getTag() instanceof TextWatcher){
                stuFeeInput.removeTextChangedListener((TextWatcher) stuFeeInput.getTag());
            }
            stuFeeInput.setText(CommonUtil.isEmpty(dataBean.getStuFee())?"0":dataBean.getStuFee());

            //价格eidttext赋值
            unitPriceInput.setText(CommonUtil.isEmpty(dataBean.getuPrice())?"":dataBean.getuPrice());


            //给修改数量添加监听
            TextWatcher qtyWathcer = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //规范数量的输入格式
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    //将小数点后的数字根据保留的小数位进行截取
                    if(s.toString().contains(".")) {
                        // Number of digits after the dot. For "1.234" that is 5 - 1 - 1 = 3, which
                        // is more than 2, so the text is cut to "1.23".
                        if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 1 + 2);
                            zcqQtyInput.setText(s);
                            zcqQtyInput.setSelection(s.length());
                        }
                    }
                    if(s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        zcqQtyInput.setText(s);
                        zcqQtyInput.setSelection(2);
                    }

                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")) {
                            zcqQtyInput.setText(s.subSequence(0, 1));
                            zcqQtyInput.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    //数量为空时直接返回，避免解析时报NumberFormatException
                    if (CommonUtil.isEmpty(s.toString())) {
                        return;
                    }

                    if (s.toString().length()==1&&".".equals(s.toString())){
                        return;
                    }
                    if (CommonUtil.isInvalidNumber(s.toString())) {
                        return;
                    }
                    //控制输入00
                    if(s.toString().startsWith("0") && s.toString().trim().length()==2&&!s.toString().contains(".")){
                        zcqQtyInput.setText(s.toString().replace("0",""));
                        if (!CommonUtil.isEmpty(s.toString().replace("0",""))){
                            zcqQtyInput.setSelection(1);
                        }
                    }
                    // An empty price counts as 0, so the sum becomes 0 instead of failing to
                    // parse.
                    float unitPrice = Float.parseFloat(CommonUtil.isEmpty(unitPriceInput.getText().toString())?"0":unitPriceInput.getText().toString());
                    float zcqty = Float.parseFloat(CommonUtil.isEmpty(s.toString())?"0":s.toString());

                    //设置dataBean的数量为zcqQtyInput的值
                    dataBean.setZCQTY(zcqty + "");

                    //读取配置的数量比例
                    double cckc = Double.parseDouble(PrefsUtil.getString(context,"quantity"));

                    //实汇输入数量大的时候弹出提示，金额照算
                    if(zcqty >= Double.parseDouble(dataBean.getZCQTYSTR())*(cckc + 1)){

                        showSummaryConfirm(dataBean.getFNAME() + "(" + dataBean.getPLUCODE() + ")",dataBean.getZCQTYSTR(),zcqty + "");

                    }

                    //计算单个金额
                    BigDecimal bg1 = new BigDecimal(Float.toString(unitPrice));
                    BigDecimal bg2 = new BigDecimal(Float.toString(zcqty));
                    sumPriceView.setText(String.valueOf(bg1.multiply(bg2).doubleValue()));

                    //将汇总金额填充到item的对象中
                    dataBean.setSumPrice(String.valueOf(bg1.multiply(bg2).doubleValue()));

                    //计算门店价
                    float predloss = Float.parseFloat(CommonUtil.isEmpty(predLossInput.getText().toString())?"0":predLossInput.getText().toString());
                    BigDecimal bg4 = new BigDecimal(Float.toString(predloss));
                    float qty = unitPrice * zcqty;
                    BigDecimal bg3 = new BigDecimal(Float.toString(qty));
                    BigDecimal bg5 = new BigDecimal(Float.toString(zcqty));
                    //实际收货数量 = 商品出库数量（zcqty）*（1-预估损耗）
                    BigDecimal bg6 = one.subtract(bg4.divide(hundred));
                    // A zero quantity or a loss of 100 would make the divisor zero, so the
                    // shop price keeps its old value.
                    if(bg5.compareTo(BigDecimal.ZERO) == 0 || bg6.compareTo(BigDecimal.ZERO) == 0) {
                        return;
                    }
                    // Shop price = amount / (qty × (1 - loss/100)), rounded to 4 places. For
                    // example, price 10, qty 5 and loss 20 give 50 / (5 × 0.8) = 12.5000.
                    BigDecimal res = bg3.divide((bg5.multiply(bg6)), 4,RoundingMode.HALF_UP);

                    shopPriceView.setText(res.toString());

                    //将门店价填充到dataBean中
                    dataBean.setShopPrice(res.toString());
                }
            };
            zcqQtyInput.addTextChangedListener(qtyWathcer);
            //设置该对象的tag是textwatcher来做判断，将来要解除的时候能用
            zcqQtyInput.setTag(qtyWathcer);


            //给修改单价添加监听
            TextWatcher priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //规范单价的输入格式
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    //将小数点后的数字根据保留的小数位进行截取
                    if(s.toString().contains(".")) {
                        if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 1 + 2);
                            unitPriceInput.setText(s);
                            unitPriceInput.setSelection(s.length());
                        }
                    }
                    if(s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        unitPriceInput.setText(s);
                        unitPriceInput.setSelection(2);
                    }

                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")) {
                            unitPriceInput.setText(s.subSequence(0, 1));
                            unitPriceInput.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    //输入为空时直接返回，避免解析时报NumberFormatException
                    if (CommonUtil.isEmpty(s.toString())) {
                        return;
                    }

                    if (s.toString().length()==1&&".".equals(s.toString())){
                        return;
                    }
                    if (CommonUtil.isInvalidNumber(s.toString())) {
                        return;
                    }
                    //控制输入00
                    if(s.toString().startsWith("0") && s.toString().trim().length()==2&&!s.toString().contains(".")){
                        unitPriceInput.setText(s.toString().replace("0",""));

                        if (!CommonUtil.isEmpty(s.toString().replace("0",""))){
                            unitPriceInput.setSelection(1);
                        }
                    }
                    // The price is saved to the bean even when the quantity is 0, but then the sum
                    // and shop price are not recalculated.
                    float unitPrice = Float.parseFloat(CommonUtil.isEmpty(s.toString())?"0":s.toString());

                    //设置对象的单价
                    dataBean.setuPrice(unitPrice + "");

                    float zcqty = Float.parseFloat(CommonUtil.isEmpty(zcqQtyInput.getText().toString())?"0":zcqQtyInput.getText().toString());
                    if (zcqty != 0) {
                        //计算单个金额
                        BigDecimal bg1 = new BigDecimal(Float.toString(unitPrice));
                        BigDecimal bg2 = new BigDecimal(Float.toString(zcqty));
                        float predloss = Float.parseFloat(CommonUtil.isEmpty(predLossInput.getText().toString())?"0":predLossInput.getText().toString());

                        sumPriceView.setText(String.valueOf(bg1.multiply(bg2).doubleValue()));
                        dataBean.setSumPrice(String.valueOf(bg1.multiply(bg2).doubleValue()));

                        //计算门店价
                        BigDecimal bg4 = new BigDecimal(Float.toString(predloss));
                        float qty = unitPrice * zcqty;
                        BigDecimal bg3 = new BigDecimal(Float.toString(qty));
                        BigDecimal bg5 = new BigDecimal(Float.toString(zcqty));
                        //实际收货数量 = 商品出库数量（zcqty）*（1-预估损耗）
                        BigDecimal bg6 = one.subtract(bg4.divide(hundred));
                        if (bg6.compareTo(BigDecimal.ZERO) == 0) {
                            return;
                        }
                        BigDecimal res = bg3.divide((bg5.multiply(bg6)), 4,RoundingMode.HALF_UP);

                        shopPriceView.setText(res.toString());

                        //将门店价填充到dataBean中
                        dataBean.setShopPrice(res.toString());
                    }


                }
            };
            unitPriceInput.addTextChangedListener(priceWatcher);
            //设置该对象的tag是textwatcher来做判断，将来要解除的时候能用
            unitPriceInput.setTag(priceWatcher);



            //给修改预估损耗添加监听
            TextWatcher lossWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //规范预估损耗的输入格式
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    //将小数点后的数字根据保留的小数位进行截取
                    if(s.toString().contains(".")) {
                        if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 1 + 2);
                            predLossInput.setText(s);
                            predLossInput.setSelection(s.length());
                        }
                    }
                    if(s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        predLossInput.setText(s);
                        predLossInput.setSelection(2);
                    }

                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")) {
                            predLossInput.setText(s.subSequence(0, 1));
                            predLossInput.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                    //输入为空时直接返回，避免解析时报NumberFormatException
                    if (CommonUtil.isEmpty(s.toString())) {
                        return;
                    }

                    if (s.toString().length()==1&&".".equals(s.toString())){
                        return;
                    }
                    if (CommonUtil.isInvalidNumber(s.toString())) {
                        return;
                    }
                    float predloss = Float.parseFloat(CommonUtil.isEmpty(s.toString())?"0":s.toString());

                    //设置对象的预估损耗
                    dataBean.setPREDLOSS(predloss + "");

                    //校验预估损耗
                    if (predloss >= 100) {
                        CommonUtil.showMessage(context,"预估损耗率不能大于等于100");
                        return;
                    }

                    if (predloss < Float.parseFloat(CommonUtil.isEmpty(dataBean.getSCALESRATE())?"0":dataBean.getSCALESRATE())) {
                        CommonUtil.showMessage(context, "预估损耗率要>=" + dataBean.getSCALESRATE());
                        return;
                    }

                    //控制只能输入一个0，可以输入0.xx
                    if(s.toString().startsWith("0")&&s.toString().trim().length()==2&&!s.toString().contains(".")){
                        predLossInput.setText(s.toString().replace("0",""));
                        if (!CommonUtil.isEmpty(s.toString().replace("0",""))){
                            predLossInput.setSelection(1);
                        }
                    }

                    //获取数量
                    float zcqty = Float.parseFloat(CommonUtil.isEmpty(zcqQtyInput.getText().toString())?"0":zcqQtyInput.getText().toString());
                    //获取单价
                    float um2 = Float.parseFloat(CommonUtil.isEmpty(unitPriceInput.getText().toString())?"0":unitPriceInput.getText().toString());

                    // The shop price is recalculated only for a non-zero quantity. The stored sum
                    // price is left as it is, since loss does not change it.
                    if (zcqty != 0) {
                        //计算门店价
                        BigDecimal bg4 = new BigDecimal(Float.toString(predloss));
                        float qty = um2 * zcqty;
                        BigDecimal bg3 = new BigDecimal(Float.toString(qty));
                        BigDecimal bg5 = new BigDecimal(Float.toString(zcqty));
                        //实际收货数量 = 商品出库数量（zcqty）*（1-预估损耗）
                        BigDecimal bg6 = one.subtract(bg4.divide(hundred));
                        BigDecimal res = bg3.divide((bg5.multiply(bg6)), 4,RoundingMode.HALF_UP);

                        shopPriceView.setText(res.toString());

                        //将门店价填充到dataBean中
                        dataBean.setShopPrice(res.toString());
                    }

                }
            };
            predLossInput.addTextChangedListener(lossWatcher);
            //设置该对象的tag是textwatcher来做判断，将来要解除的时候能用
            predLossInput.setTag(lossWatcher);



            //管理费事件
            TextWatcher manFeeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fees are copied as raw text with no format check, and that includes empty
                    // text.
                    dataBean.setManFee(s.toString());
                }
            };
            manFeeInput.addTextChangedListener(manFeeWatcher);
            manFeeInput.setTag(manFeeWatcher);



            //徒弟费事件
            TextWatcher stuFeeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    dataBean.setStuFee(s.toString());
                }
            };
            stuFeeInput.addTextChangedListener(stuFeeWatcher);
            stuFeeInput.setTag(stuFeeWatcher);

        }
    }
}
