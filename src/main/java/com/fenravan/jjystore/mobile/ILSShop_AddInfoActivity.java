/*
 * Runs a screen where a user adds a goods request for one store: they pick a distribution center,
 * a department, a store and a product, enter a quantity and submit it to the server. Center and
 * department start from the launching intent's extras and can be re-chosen from server lists shown
 * in dialogs, while store and product come back from two picker screens through onActivityResult.
 * Every network reply and every selection is turned into a Message and applied on the handler,
 * which is where the selection fields and their labels change after onCreate. Request ids 1, 5 and
 * 8 map to handler codes 2/3, 6/7 and 9/10 for success and failure.
 */
package com.fenravan.jjystore.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.PartBean;
import com.fenravan.jjystore.mobile.beans.PostYHBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.StoreBean;
import com.fenravan.jjystore.mobile.beans.StoreBeanNew;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 商品要货界面
 *
 */
public class ILSShop_AddInfoActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {


    /**
     * The store and goods labels are also the source of STORENAME and FNAME in the submitted
     * request, so their text has to stay in step with storeNumber and pluCode.
     */
    TextView backButton,titleView,centerNameView,partView,storeView,goodsView,submitButton;
    EditText quantityEdit;

    /**
     * 选中的【配送中心】
     */
    private String centerNo;

    /**
     * 部门代码
     */
    private String partNo;

    /**
     * 要货门店代码
     */
    private String storeNumber;

    /**
     * 要货商品PLU代码
     */
    private String pluCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ils_shop0_add_info);

       // Expects extras centerNo, partNo, mCenterName and mPart; the two codes let goods be chosen
       // and submitted without re-picking, and the two names only fill the labels.
       Bundle bundle = this.getIntent().getExtras();
        centerNo = bundle.getString("centerNo");
        partNo = bundle.getString("partNo");
        String mCenterName = bundle.getString("mCenterName");
        String mPart = bundle.getString("mPart");


        backButton = (TextView) findViewById(R.id.leftTextView);
        titleView = (TextView) findViewById(R.id.title);
        centerNameView = (TextView) findViewById(R.id.tv_caozuoyuan);
        partView = (TextView) findViewById(R.id.tv_bumen);
        storeView = (TextView)findViewById(R.id.tv_goods_store);
        goodsView = (TextView)findViewById(R.id.tv_goods_name);
        submitButton = (TextView)findViewById(R.id.btn_save);
        quantityEdit = (EditText)findViewById(R.id.et_jin);



        titleView.setText("按门店要货追加");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // Tapping the center or department label starts a server lookup whose list is shown in a
        // dialog, rather than opening a picker screen.
        centerNameView.setOnClickListener(this);
        partView.setOnClickListener(this);
        storeView.setOnClickListener(this);
        goodsView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        centerNameView.setText(mCenterName);
        partView.setText(mPart);

    }

    @Override
    public void onClick(View v) {
        // Each branch matches one of the click listeners registered in onCreate.
        int id = v.getId();
        if (id == R.id.leftTextView) {
            this.finish();
        } else if (id == R.id.tv_caozuoyuan) {
            requestTdcs();
        } else if (id == R.id.tv_bumen) {
            requestDepCode();
        } else if (id == R.id.tv_goods_store) {
            // 门店
            Intent gaoshangIntent = new Intent(ILSShop_AddInfoActivity.this,
                    ILSShop_SelectStoreActivity.class);
            // The store picker is given empty carno, ordertype and idstr values; its result
            // returns under request code 0.
            Bundle bundle = new Bundle();
            bundle.putString("carno", "");
            bundle.putString("ordertype", "");
            bundle.putString("idstr", "");
            gaoshangIntent.putExtras(bundle);
            startActivityForResult(gaoshangIntent, 0);
        } else if (id == R.id.tv_goods_name) {
            // 商品
            if(CommonUtil.isEmpty(centerNo)){
                CommonUtil.showToast(this,"您选择配送中心");
                return ;
            }
            if(CommonUtil.isEmpty(partNo)){
                CommonUtil.showToast(this,"您选择部门");
                return ;
            }

            // Product lookup is scoped by the current center and department, which is why both
            // must be set first; the result returns under request code 1.
            Intent goodsIntent = new Intent(ILSShop_AddInfoActivity.this,
                    ILSShop_SelectGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("carno", centerNo);
            bundle.putString("partno", partNo);
            goodsIntent.putExtras(bundle);
            startActivityForResult(goodsIntent, 1);


        } else if (id == R.id.btn_save) {
            // Checks run in the order center, department, product, store, quantity, and the first
            // missing one shows its toast and stops; for example, with no product chosen the store
            // check is never reached.
            if(CommonUtil.isEmpty(centerNo)){
                CommonUtil.showToast(this,"您选择配送中心");
                return ;
            }
            if(CommonUtil.isEmpty(partNo)){
                CommonUtil.showToast(this,"您选择部门");
                return ;
            }
            if(CommonUtil.isEmpty(pluCode)){
                CommonUtil.showToast(this,"您选择商品");
                return ;
            }
            if(CommonUtil.isEmpty(storeNumber)){
                CommonUtil.showToast(this,"您选择门店");
                return ;
            }

            String quantity = quantityEdit.getText().toString();
            // Only blankness of the quantity is checked here; the typed string is sent as it is.
            if(CommonUtil.isBlank(quantity)){
                CommonUtil.showToast(this,"您填写要货量");
                return ;
            }

            // Codes come from the fields and names from the label text; CREATEUSER is the stored
            // unameid preference.
            PostYHBean postYHBean = new PostYHBean();
            postYHBean.setCENTERNO(centerNo);
            postYHBean.setSTORENUMBER(storeNumber);
            postYHBean.setSTORENAME(storeView.getText().toString());
            postYHBean.setFNAME(goodsView.getText().toString());
            postYHBean.setPLUCODE(pluCode);
            postYHBean.setYHQTY(quantity);
            postYHBean.setDEPCODE(partNo);
            postYHBean.setCREATEUSER(PrefsUtil.getString(this, "unameid"));

            // Serialised with the app-wide Gson and sent as the single form field yhdetail in
            // saveYhDetail.
            String bodyParam = JJYStoreApp.getInstance().gson.toJson(postYHBean);
            LogUtil.log("---"+bodyParam);

            saveYhDetail(bodyParam);


        }
    }


    /**
     * The department list reply arrives in onSucceed or onFailed with what 5 and is forwarded as
     * handler code 6 or 7.
     */
    private void requestDepCode() {
        String url = CommonUtil.getBaseUrl(this)+"/Purchase/GetDEPCODE";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        RequestManager.getInstance().addWithActivity(this, 5, request, this, true, true);
    }



    /**
     * The center list reply arrives with what 8 and is forwarded as handler code 9 or 10.
     */
    private void requestTdcs() {
        String url = CommonUtil.getBaseUrl(this)+"/Purchase/GetTdcs";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        RequestManager.getInstance().addWithActivity(this, 8, request, this, true, true);
    }


    /**
     * Posts the token and the JSON request; the reply arrives with what 1 and is forwarded as
     * handler code 2 or 3.
     */
    private void saveYhDetail(String bodyParam) {
        String url = CommonUtil.getBaseUrl(this)+"/Purchase/SaveYhDetail";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("yhdetail",bodyParam);
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }




    /**
     * Clears the saved token, opens the login screen and closes this one; every server reply
     * handled here calls it when errcode is 10000 or 10001.
     */
    protected void logout() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(this, ILSShop_LoginActivity.class));
        this.finish();
    }



    /**
     * Rows are the display text of each part in list order, so the tapped index picks the same
     * element: tapping the second row sends parts.get(1) as handler code 4. An empty list gives a
     * dialog with only its title.
     */
    public void showPartDialog(final List<PartBean.DataBean> parts) {
        String[] eles = new String[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            eles[i] = parts.get(i).getDisplay();
        }
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View titleView = inflaterDl.inflate(R.layout.layout_dialog_title, null, false);
        TextView tv = (TextView) titleView.findViewById(R.id.tv_dialog_title);
        tv.setText("选择柜组");
        new AlertDialog.Builder(this).setCustomTitle(titleView).setItems(eles, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = parts.get(which);
                handler.sendMessage(msg);
            }
        }).create().show();
    }



    /**
     * Center choices also arrive as PartBean.DataBean items, shown by DCNAME; the tapped item is
     * posted as handler code 11.
     */
    public void showCenterDialog(final List<PartBean.DataBean> centers) {
        String[] eles = new String[centers.size()];
        for (int i = 0; i < centers.size(); i++) {
            eles[i] = centers.get(i).getDCNAME();
        }
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View titleView = inflaterDl.inflate(R.layout.layout_dialog_title, null, false);
        TextView tv = (TextView) titleView.findViewById(R.id.tv_dialog_title);
        tv.setText("选择配送中心");
        new AlertDialog.Builder(this).setCustomTitle(titleView).setItems(eles, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Message msg = handler.obtainMessage();
                msg.what = 11;
                msg.obj = centers.get(which);
                handler.sendMessage(msg);
            }
        }).create().show();
    }





    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * and posted messages are applied there one at a time in send order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7:
                    String error_getDep = (String) msg.obj;
                    LogUtil.log(error_getDep);
                    CommonUtil.showToast(ILSShop_AddInfoActivity.this, error_getDep);
                    break;

                case 6:
                    String dep = (String) msg.obj;
                    LogUtil.log(dep);
                    // Errcode 10000 or 10001 ends the session, 0 shows the department choices, and
                    // any other code shows the server's errmsg.
                    PartBean partBean = JJYStoreApp.getInstance().gson.fromJson(dep, PartBean.class);
                    if (partBean.getErrcode() == 10001
                            || partBean.getErrcode() == 10000) {
                        logout();
                    } else if (partBean.getErrcode() == 0) {
                        showPartDialog(partBean.getData());
                    } else {
                        CommonUtil.showToast(ILSShop_AddInfoActivity.this, partBean.getErrmsg());
                    }
                    break;

                case 9:
                    String centerResponse = (String) msg.obj;
                    LogUtil.log(centerResponse);
                    // Same errcode handling as the department reply, but a success opens the
                    // center dialog.
                    PartBean centerBean = JJYStoreApp.getInstance().gson.fromJson(centerResponse, PartBean.class);
                    if (centerBean.getErrcode() == 10001
                            || centerBean.getErrcode() == 10000) {
                        logout();
                    } else if (centerBean.getErrcode() == 0) {
                        showCenterDialog(centerBean.getData());
                    } else {
                        CommonUtil.showToast(ILSShop_AddInfoActivity.this,
                                centerBean.getErrmsg());
                    }
                    break;
                case 10:
                    String error_center = (String) msg.obj;
                    LogUtil.log(error_center);
                    CommonUtil.showToast(ILSShop_AddInfoActivity.this, error_center);
                    break;
                // A new department clears the chosen product because product lookups depend on the
                // department; store and quantity are kept.
                case 4:
                    PartBean.DataBean part = (PartBean.DataBean) msg.obj;
                    partView.setText(part.getDisplay());
                    // 部门 值
                    partNo = part.getValue();
                    pluCode = "" ;
                    goodsView.setText("");
                    break;

                case 2:
                    String tv = (String) msg.obj;
                    LogUtil.log(tv);
                    // Errcode 10000 or 10001 ends the session; 0 means the request was saved; any
                    // other code leaves every field as it was so the user can retry.
                    ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(tv, ResponseBase.class);
                    if (responseBase.getErrcode() == 10001
                            || responseBase.getErrcode() == 10000) {
                        logout();
                    } else if (responseBase.getErrcode() == 0) {
                        //要货成功，初始化数据
                        CommonUtil.showToast(ILSShop_AddInfoActivity.this, responseBase.getErrmsg());

                        // Store, product and quantity are cleared while center and department
                        // stay, so the next request under the same center and department needs
                        // only a new store, product and quantity.
                        storeNumber = "" ;
                        pluCode = "" ;

                        quantityEdit.setText("");
                        storeView.setText("");
                        goodsView.setText("");


                    } else {
                        CommonUtil.showToast(ILSShop_AddInfoActivity.this,
                                responseBase.getErrmsg());
                    }
                    break;

                case 3:
                    String err = (String) msg.obj;
                    LogUtil.log(err);
                    CommonUtil.showToast(ILSShop_AddInfoActivity.this, err);
                    break;

                case 12:
                    // A null store means the picker returned no selection; the return leaves
                    // handleMessage only, keeping any previously chosen store.
                    StoreBeanNew.DataBean.LocationListBean locationListBean = (StoreBeanNew.DataBean.LocationListBean)msg.obj;
                    if(locationListBean == null){
                        CommonUtil.showToast(ILSShop_AddInfoActivity.this,"您未选择门店");
                        return ;
                    }
                    storeNumber = locationListBean.getLOCATION_NUMBER();
                    storeView.setText(locationListBean.getLOCATION_NAME());
                    break;

                case 13:
                    // goodsBean is not null here because onActivityResult drops a null product
                    // before posting.
                    StoreBean.DataBean goodsBean = (StoreBean.DataBean)msg.obj;
                    goodsView.setText(goodsBean.getFNAME());
                    pluCode = goodsBean.getPLUCODE();
                    break ;

                case 11:
                    PartBean.DataBean center = (PartBean.DataBean)msg.obj;
                    // The department label and partNo are left as they were.
                    centerNameView.setText(center.getDCNAME());

                    // Changing the center clears pluCode, so a product picked under the
                    // previous center does not stay selected.
                    centerNo = center.getCENTERNO();
                    pluCode = "" ;
                    goodsView.setText("");
                    break ;


                default:
                    break;
            }
        }
    };


    /**
     * 用于startActivityForResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code alone; resultCode is not read, so any return that
        // carries an Intent is processed.
        switch (requestCode) {

            case 0: // 返回门店选择数据
                if (data == null) {
                    // 没有数据
                    return;
                }
                // When data is non-null it is assumed to carry extras. info is logged only when
                // present; a missing selection is handled in handler case 12.
                StoreBeanNew.DataBean.LocationListBean info = (StoreBeanNew.DataBean.LocationListBean) data.getExtras().getSerializable("info");
                if (info != null) {
                    LogUtil.log("----"+info.getLOCATION_NUMBER());
                    LogUtil.log("----"+info.getLOCATION_NAME());
                }

                // Posted even when info is null, so that case 12 can tell the user no store was
                // chosen.
                Message msgListStore = handler.obtainMessage();
                msgListStore.what = 12;
                msgListStore.obj = info;
                handler.sendMessage(msgListStore);
                break;




            case 1: // 返回要货商品数据
                if (data == null) {
                    // 没有数据
                    return;
                }
                // Unlike the store path, a null product is dropped here with no toast.
                StoreBean.DataBean goodsInfo = (StoreBean.DataBean) data.getExtras().getSerializable("info");
                if(goodsInfo == null ){
                    return;
                }
                Message msgGoods = handler.obtainMessage();
                msgGoods.what = 13;
                msgGoods.obj = goodsInfo;
                handler.sendMessage(msgGoods);
                break;

            default:
                break;
        }

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Passes the raw response text to the handler; what values other than 1, 5 and 8 are
        // ignored.
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 8) {
            Message msg = handler.obtainMessage();
            msg.what = 9;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 5) {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only the exception's message text is forwarded, and the handler shows it as a toast and
        // logs it.
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 8) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 5) {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }
}
