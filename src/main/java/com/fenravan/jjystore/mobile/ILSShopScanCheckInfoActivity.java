package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.fenravan.jjystore.mobile.adapter.CheckInfoAdapter;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CheckInfoBean;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
import com.fenravan.jjystore.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for correcting scanned quantities. It is started with a CheckInfoBean under "list" and
 * always finishes with result code 4 and a "scaninfo" extra: the edited bean on confirm, null on
 * cancel.
 */
public class ILSShopScanCheckInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_distribution;
    private Button bt_confirm,bt_cancel;
    private List<CheckInfoGroupBean.DataBean.DetailsBean> details = new ArrayList<>();
    private List<CheckInfoGroupBean.DataBean.DetailsBean> newDetails = new ArrayList<>();
    private CheckInfoAdapter mCheckInfoAdapter;
    private List<Boolean> isDiffs = new ArrayList<>();
    private CheckInfoBean checkInfoBean = new CheckInfoBean();

    /**
     * Both cases return the same edited bean and differ only in the diff flag: what 1 means every
     * entered count matched DESC_NUM, what 2 means at least one differed.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    CommonUtil.hideSoftInput(ILSShopScanCheckInfoActivity.this, ILSShopScanCheckInfoActivity.this);
                    CheckInfoBean checkInfoBean = (CheckInfoBean) msg.obj;
                    checkInfoBean.setDiff(false);
                    Intent intent1 = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("scaninfo", checkInfoBean);
                    intent1.putExtras(bundle1);
                    setResult(4,intent1);
                    finish();
                    break;
                case 2:
                    CommonUtil.hideSoftInput(ILSShopScanCheckInfoActivity.this, ILSShopScanCheckInfoActivity.this);
                    CheckInfoBean checkInfoBean1 = (CheckInfoBean) msg.obj;
                    checkInfoBean1.setDiff(true);
                    Intent intent2 = new Intent();
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("scaninfo", checkInfoBean1);
                    intent2.putExtras(bundle2);
                    setResult(4,intent2);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm:
                if(newDetails.size()>0){
                    newDetails.clear();
                }
                if(isDiffs.size()>0){
                    isDiffs.clear();
                }
                // Walks the adapter data, not the attached child views: CheckInfoAdapter writes
                // each row's entered count into its bean, so rows scrolled off screen are read and
                // sent back too.
                for (int i = 0;i < details.size();i++){
                    String newNum = details.get(i).getSTATISTICS_NUM();
                    // Builds a fresh bean per row with the entered count as STATISTICS_NUM and all
                    // other fields copied from the original row, so the caller receives both the
                    // expected and the counted value.
                    CheckInfoGroupBean.DataBean.DetailsBean newDetailsBean = new CheckInfoGroupBean.DataBean.DetailsBean();
                    newDetailsBean.setID(details.get(i).getID());
                    newDetailsBean.setSTATISTICS_NUM(newNum);
                    newDetailsBean.setDESC_NUM(details.get(i).getDESC_NUM());
                    newDetailsBean.setSKU_BRCD(details.get(i).getSKU_BRCD());
                    newDetailsBean.setSKU_DESC(details.get(i).getSKU_DESC());
                    newDetailsBean.setCODE_DESC(details.get(i).getCODE_DESC());
                    newDetailsBean.setBATCH_NO(details.get(i).getBATCH_NO());
                    newDetailsBean.setPRICE_BUY(details.get(i).getPRICE_BUY());
                    newDetailsBean.setAPPROVE(details.get(i).getAPPROVE());
                    newDetailsBean.setORDER_TYPE(details.get(i).getORDER_TYPE());
                    newDetailsBean.setSTORE_NBR(details.get(i).getSTORE_NBR());
                    newDetailsBean.setSIZE_DESC(details.get(i).getSIZE_DESC());
                    newDetailsBean.setMOD_DATE_TIME(details.get(i).getMOD_DATE_TIME());
                    newDetailsBean.setVEHICLENO(details.get(i).getVEHICLENO());
                    // Compares as floats, so "5" and "5.0" count as equal. An empty or non-numeric
                    // entry shows a prompt and the screen does not finish.
                    if(CommonUtil.isInvalidNumber(newNum)){
                        CommonUtil.showToast(this, "请填写实收数量");
                        return;
                    }
                    if(Float.parseFloat(newNum) == Float.parseFloat(details.get(i).getDESC_NUM())){
                        isDiffs.add(false);
                    }else{
                        isDiffs.add(true);
                    }
                    newDetails.add(newDetailsBean);

                }
                // Overwrites the data of the bean received in onCreate, so the returned object is
                // that same bean with its rows replaced.
                checkInfoBean.setData(newDetails);
                // A single mismatching row marks the whole result as different.
                if(isDiffs.contains(true)){
                    Message message1 = handler.obtainMessage();
                    message1.what = 2;
                    message1.obj = checkInfoBean;
                    handler.sendMessage(message1);
                }else{
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = checkInfoBean;
                    handler.sendMessage(message);
                }
                break;
            case R.id.bt_cancel:
                CommonUtil.hideSoftInput(ILSShopScanCheckInfoActivity.this, ILSShopScanCheckInfoActivity.this);
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                // A null "scaninfo" is how the caller tells a cancel apart from a confirm, since
                // both use result code 4.
                bundle.putSerializable("scaninfo", null);
                intent1.putExtras(bundle);
                setResult(4,intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info_scan);
        rv_distribution = (RecyclerView) findViewById(R.id.rv_distribution);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        if(details.size() > 0){
            details.clear();
        }
        // Requires a "list" extra; without one, or without extras at all, this throws and the
        // screen cannot open.
        checkInfoBean = (CheckInfoBean) getIntent().getExtras().getSerializable("list");
        details.addAll(checkInfoBean.getData());

        mCheckInfoAdapter = new CheckInfoAdapter(this, details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rv_distribution.setLayoutManager(layoutManager);
        rv_distribution.setAdapter(mCheckInfoAdapter);
        rv_distribution.setNestedScrollingEnabled(false);
        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        // The adapter already holds details from construction.
        rv_distribution.getAdapter().notifyDataSetChanged();
    }
}
