/*
 * Lets the user tick one or more counter groups from a list passed in and returns the ticked ones
 * to the caller. onCreate reads a GroupBean from the "list" extra; GroupListAdapter renders its
 * data, while checkedCodes (sale codes) and checkedItems (row objects) record the selection, kept
 * in step by the checkbox listener, getView and select-all. Confirm refuses an empty selection;
 * otherwise it wraps checkedItems in resultBean, returns it under "info" with result code 4 and
 * finishes. Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.GroupBean;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ILSShopGuiZuActivity extends BaseActivity implements View.OnClickListener {

    private TextView selectAllView;
    private TextView titleView;
    private ListView listView;

    private GroupListAdapter adapter;
    private GroupBean groupBean = new GroupBean();
    /**
     * Sale codes of ticked rows; getView checks this set to decide whether a row's item belongs in
     * checkedItems.
     */
    private HashSet<String> checkedCodes = new HashSet<String>();
    private TextView confirmView;
    /**
     * Built up in getView, the checkbox listener and select-all, which adds every row.
     */
    private List<GroupBean.DataBean> checkedItems = new ArrayList<>();
    private TextView cancelView;
    /**
     * Gets checkedItems as its data only when confirm returns the selection.
     */
    private GroupBean resultBean = new GroupBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_zu);

        selectAllView = (TextView) findViewById(R.id.selectAllView);
        titleView = (TextView) findViewById(R.id.title);
        confirmView = (TextView) findViewById(R.id.confirmView);
        cancelView = (TextView) findViewById(R.id.cancelView);
        listView = (ListView) findViewById(R.id.listView);


        //通过getExtra()方法获取值
        Bundle bundle = this.getIntent().getExtras();
        // The adapter reads this bean's data size and rows directly, so the caller has to pass a
        // GroupBean with non-null data under "list".
        groupBean = (GroupBean) bundle.getSerializable("list");

        titleView.setText("选择柜组");
        selectAllView.setText("全选");
        selectAllView.setVisibility(View.VISIBLE);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);

        adapter = new GroupListAdapter(this);
        listView.setAdapter(adapter);

        // Select-all marks every row checked and records its code and item in checkedItems.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                finish();
                break;

            case R.id.selectAllView:
                // Starting from empty makes the loop leave one item per row: five rows give five
                // items even if some were already ticked.
                checkedCodes.clear();
                if (checkedItems.size() > 0) {
                    checkedItems.clear();
                }
                for (int i = 0; i < groupBean.getData().size(); i++) {

                    checkedCodes.add(groupBean.getData().get(i).getSale_code());
                    // Setting each row's flag is what makes getView tick its checkbox on the
                    // redraw below.
                    groupBean.getData().get(i).setChecked(true);
                    checkedItems.add(groupBean.getData().get(i));

                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.confirmView:
                LogUtil.log("--------" + checkedItems.toString());
                // An empty selection only shows a prompt and keeps the screen open.
                if (checkedItems.size() == 0) {
                    CommonUtil.showMessage(ILSShopGuiZuActivity.this, "请选择柜组");
                } else {
                    resultBean.setData(checkedItems);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", resultBean);
                    intent.putExtras(bundle);
                    // The caller receives result code 4 together with the "info" extra.
                    setResult(4, intent);
                    finish();
                }


                break;
        }
    }

    class GroupListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GroupListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return groupBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return groupBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's ViewHolder when a recycled view comes back, then brings checkedItems in
         * line with checkedCodes for this row before binding.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_gui_zu, null, false);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                convertView.setTag(viewHolder);
            }
            final String saleCode = groupBean.getData().get(position).getSale_code();
            // Only rows actually drawn are synced here; select-all and the checkbox listener keep
            // checkedItems right for the others.
            if (checkedCodes.contains(saleCode)) {
                if (!checkedItems.contains(groupBean.getData().get(position))) {
                    checkedItems.add(groupBean.getData().get(position));
                }

            } else {
                if (checkedItems.contains(groupBean.getData().get(position))) {
                    checkedItems.remove(groupBean.getData().get(position));
                }
            }

            // Attached before setChecked below so that, on a recycled view, a state change fires
            // this row's listener instead of the previous row's. When setChecked changes the box,
            // this listener records or drops the row, so a row arriving with its flag already true
            // joins the selection once its box turns on.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedCodes.add(saleCode);
                        groupBean.getData().get(position).setChecked(true);
                        if (!checkedItems.contains(groupBean.getData().get(position))) {
                            checkedItems.add(groupBean.getData().get(position));
                        }

                    } else {
                        if (checkedCodes.contains(saleCode)) {
                            checkedCodes.remove(saleCode);
                        }
                        groupBean.getData().get(position).setChecked(false);
                        if (checkedItems.contains(groupBean.getData().get(position))) {
                            checkedItems.remove(groupBean.getData().get(position));
                        }
                    }
                }
            });

            viewHolder.nameView.setText(groupBean.getData().get(position).getSale_name());
            // The box state comes from the row's own checked flag, which select-all and the
            // listener keep up to date.
            viewHolder.checkBox.setChecked(groupBean.getData().get(position).isChecked());

            return convertView;
        }
    }

    /**
     * Caches a row's checkbox and name view on the view's tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;

    }

}
