/*
 * Runs a buyer's direct-purchase task screen for one vehicle, with three tabs: loading records,
 * receipts by store, and open cargo by item. The user picks the vehicle from a server list or by
 * scanning. Each server call is a NoHttp POST tagged with a request code. onSucceed and onFailed
 * turn that code into a handler message carrying the body or the exception text. The handler
 * parses the body with Gson and then refills a list shared with an adapter, opens a dialog or
 * starts another screen; errcode 10000 or 10001 in any parsed reply sends the user to login.
 * Ending a task, dispatching and voiding all first run the lock check, park their intent in
 * fields, and resume in message 31.
 */
package com.fenravan.jjystore.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.BuyerPackageAdapter;
import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.BillType;
import com.fenravan.jjystore.mobile.beans.BuyerPackageBean;
import com.fenravan.jjystore.mobile.beans.CarListBean;
import com.fenravan.jjystore.mobile.beans.CollectInfo;
import com.fenravan.jjystore.mobile.beans.LoadCarInformation;
import com.fenravan.jjystore.mobile.beans.OrderInfoNew;
import com.fenravan.jjystore.mobile.beans.ReceiptInformation;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.ResponseBasePost;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the RequestListener for all of its own requests and as the click listener for the top
 * bar, the tabs and the vehicle picker. The inner adapters are non-static, so they read and write
 * the activity's fields (carNumber, billType, invoiceNo and the others) directly.
 */
public class ILSShop_BuyerListActivity extends BaseActivity implements RequestListener<String>, OnClickListener {

    private TextView backButton;
    private TextView titleText;
    /**
     * Top-bar button that initViews relabels as dispatch; its click sets pendingAction to 2 and
     * starts the lock check.
     */
    private TextView dispatchButton;
    /**
     * Top-bar button that opens the scanner; the scanned text becomes the vehicle number through
     * message 17.
     */
    private TextView sideButton;

    /**
     * Tab headers for index 0, 1 and 2. The selected one gets the first colour in updateTabUi and
     * switchTab, and the others get the second.
     */
    private TextView vehicleTab;
    private TextView receiptStoreTab;
    private TextView receiptItemTab;

    private RecyclerView loadCarList;
    private RecyclerView receiptList;
    /**
     * Shows packageItems, which message 24 fills from loadUnfinishedCargoInfo, the tab 2 request.
     */
    private RecyclerView packageList;

    private LoadCarAdapter loadCarAdapter;
    private ReceiptAdapter receiptAdapter;
    private BuyerPackageAdapter packageAdapter;
    /**
     * Overwritten by every LoadCarHolder.bind call, so it holds the detail adapter of whichever
     * loading row was bound last.
     */
    private LoadDetailAdapter detailAdapter;

    /**
     * Visible only while tab 2 is selected.
     */
    private LinearLayout dispatchLayout;

    /**
     * 0 = loading records, 1 = receipts by store, 2 = cargo by item. After a vehicle change this
     * value decides which loader runs again; onResume uses it too.
     */
    private int tabIndex = 0;
    private LinearLayout vehicleSelectLayout;

    /**
     * License number of the chosen vehicle. It is null until message 17 or 18 sets it, and most
     * loaders and the dispatch flow are skipped or refused while it is empty.
     */
    private String carNumber;
    /**
     * Invoice of the loading row whose end-task button was pressed last. It is read later by the
     * end-task requests and by the order-info dialog titles.
     */
    private String invoiceNo;
    /**
     * Bill type of the loading row last acted on, as a string. Case 31 uses it to choose the
     * end-task endpoint, deleteLoadCargo sends it, showEndTaskDialog passes it on, and
     * OrderItemHolder compares it with "2".
     */
    private String billType;

    private List<LoadCarInformation.DataBean> loadCarData = new ArrayList<>();
    /**
     * Also held by LoadCarAdapter as its data list. It must be changed in place (clear/addAll) and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<LoadCarInformation.DataBean> loadCarItems = new ArrayList<>();
    private List<ReceiptInformation.DataBean> receiptData = new ArrayList<>();
    /**
     * Same rule as loadCarItems: ReceiptAdapter holds this exact list object.
     */
    private List<ReceiptInformation.DataBean> receiptItems = new ArrayList<>();
    private List<BuyerPackageBean.DataBean> packageItems = new ArrayList<>();

    /**
     * Starts as "" and is set from the chosen bill type in message 26. Every later loading-list
     * request sends it as BILL_TYPE, so the list stays filtered by the last choice made in the
     * dispatch flow.
     */
    private String orderType = "";
    /**
     * Display name of the bill type chosen in message 26, used only in the "nothing to dispatch"
     * message of case 40.
     */
    private String billTypeName;
    /**
     * Text shown by case 31 when the lock check does not return "true". Each action sets its own
     * wording before or just after the check starts.
     */
    private String lockMessage = "";
    /**
     * Which action continues once the lock check allows it: 1 ends the task, 2 dispatches, 3 voids
     * or revokes. It is never reset, so it keeps the value of the last action started.
     */
    private int pendingAction = 0;

    /**
     * ID of the loading row whose void button was pressed, kept as a string for the confirmation
     * dialog and deleteLoadCargo.
     */
    private String receiptId;
    /**
     * Confirmation question for the pending void, chosen by the row's bill type (2 = revoke
     * summary, anything else = void invoice).
     */
    private String confirmMessage;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper, the main thread. Every view update after a network reply is made from here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(Message message)
        {
            super.handleMessage(message);

            // Message codes follow the request codes: a request sent with code n posts n+1 on
            // success and n+2 on failure. For example, the loading list uses request 1, so it
            // arrives as 2 or 3. Codes 17, 18 and 26 come from the scanner result and the two
            // choice dialogs, not from the network.
            switch (message.what)
            {
                case 2:
                    String jsonStr = (String) message.obj;
                    LogUtil.log(jsonStr);

                    LoadCarInformation carInfoBean = JJYStoreApp.getInstance().gson.fromJson(jsonStr, LoadCarInformation.class);
                    // Each parsed reply in this switch is split the same way: 10000 or 10001 logs
                    // the user out, 0 is success, and any other code shows errmsg in a toast or
                    // dialog.
                    if (carInfoBean.getErrcode() == 10001 || carInfoBean.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (carInfoBean.getErrcode() == 0)
                    {
                        // The old rows are cleared and announced before the new ones are added, so
                        // the adapter never counts stale rows together with new ones.
                        if (loadCarItems.size() > 0)
                        {
                            loadCarItems.clear();
                            loadCarAdapter.notifyDataSetChanged();
                        }

                        // loadCarData keeps the reply's own list; its elements are copied into
                        // loadCarItems, the list the adapter holds.
                        loadCarData = carInfoBean.getData();
                        loadCarItems.addAll(loadCarData);
                        loadCarAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // A failed load empties the list, so rows from an earlier vehicle or bill
                        // type do not stay on screen next to the error toast.
                        loadCarItems.clear();
                        loadCarAdapter.notifyDataSetChanged();
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, carInfoBean.getErrmsg());
                    }
                    break;

                case 3:
                    String errorMessage = (String) message.obj;
                    // A missing failure message, or one that contains "10000ms", is replaced with a
                    // generic connection message. Any other exception message is shown as it is.
                    if (errorMessage == null || errorMessage.contains("10000ms"))
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, "网络连接失败,请重新刷新");
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMessage);
                    }
                    break;

                // Receipts-by-store reply from loadReceivingList (request 4). It is handled
                // exactly like case 2, but against receiptItems and receiptAdapter.
                case 5:
                    String jsonString = (String) message.obj;
                    LogUtil.log(jsonString);
                    ReceiptInformation receiptBean = JJYStoreApp.getInstance().gson.fromJson(jsonString, ReceiptInformation.class);

                    if (receiptBean.getErrcode() == 10001 || receiptBean.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (receiptBean.getErrcode() == 0)
                    {
                        if (receiptItems.size() > 0)
                        {
                            receiptItems.clear();
                            receiptAdapter.notifyDataSetChanged();
                        }

                        receiptData = receiptBean.getData();
                        receiptItems.addAll(receiptData);
                        receiptAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        receiptItems.clear();
                        receiptAdapter.notifyDataSetChanged();
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, receiptBean.getErrmsg());
                    }
                    break;

                // Network failure of the receipts request; the exception text is shown without the
                // null or timeout substitution that case 3 does.
                case 6:
                    String errorMsg = (String) message.obj;
                    LogUtil.log(errorMsg);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMsg);
                    break;

                // Vehicle list reply (request 7). On success the user picks from a dialog, and the
                // pick comes back as message 18.
                case 8:
                    String carsString = (String) message.obj;
                    LogUtil.log(carsString);
                    CarListBean carListBean = JJYStoreApp.getInstance().gson.fromJson(carsString, CarListBean.class);
                    if (carListBean.getErrcode() == 10001 || carListBean.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (carListBean.getErrcode() == 0)
                    {
                        showCarSelectDialog(carListBean.getData());
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, carListBean.getErrmsg());
                    }

                    break;

                case 9:
                    String getCarsErrorMsg = (String) message.obj;
                    LogUtil.log(getCarsErrorMsg);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, getCarsErrorMsg);
                    break;

                // Reply to updateStatus (request 10), the last step of ending a task. On success
                // the server's message is shown and the loading list is fetched again, whichever
                // tab is current.
                case 11:
                    String jsonStr2 = (String) message.obj;
                    LogUtil.log("--------" + jsonStr2);
                    ResponseBasePost response = JJYStoreApp.getInstance().gson.fromJson(jsonStr2, ResponseBasePost.class);
                    if (response.getErrcode() == 10001 || response.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (response.getErrcode() == 0)
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, response.getData().getMess());

                        loadLoadCargoList(carNumber, tabIndex, orderType);

                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, response.getErrmsg());
                    }
                    break;

                case 12:
                    String errorMsg2 = (String) message.obj;
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMsg2);
                    break;

                case 17:
                    // Car number returned by the activity started for result with request code 16.
                    // It is stored in prefs under "carno" so other screens can read it. The tab
                    // showing reloads for it, as in case 18.
                    String result = (String) message.obj;
                    carNumber = result;

                    PrefsUtil.putString(ILSShop_BuyerListActivity.this, "carno", result);

                    if (tabIndex == 0)
                    {
                        loadLoadCargoList(carNumber, tabIndex, orderType);
                    }
                    else if (tabIndex == 1)
                    {
                        loadReceivingList(carNumber, tabIndex);
                    }
                    else if (tabIndex == 2)
                    {
                        loadUnfinishedCargoInfo(carNumber);
                    }

                    // Shows the chosen vehicle in the title, e.g. a scan of "A1234" gives
                    // "直采任务(A1234)".
                    titleText.setText("直采任务" + "(" + result + ")");

                    break;

                case 18:
                    // Car picked in showCarSelectDialog. Like case 17, this reloads whichever of
                    // the three tabs is showing.
                    String selectedCar = (String) message.obj;

                    ILSShop_BuyerListActivity.this.carNumber = selectedCar;
                    PrefsUtil.putString(ILSShop_BuyerListActivity.this, "carno", selectedCar);

                    titleText.setText("直采任务" + "(" + selectedCar + ")");

                    LogUtil.log("-----" + selectedCar);

                    if (tabIndex == 0)
                    {
                        loadLoadCargoList(ILSShop_BuyerListActivity.this.carNumber, tabIndex, orderType);
                    }
                    else if (tabIndex == 1)
                    {
                        loadReceivingList(ILSShop_BuyerListActivity.this.carNumber, tabIndex);
                    }
                    else if (tabIndex == 2)
                    {
                        loadUnfinishedCargoInfo(ILSShop_BuyerListActivity.this.carNumber);
                    }

                    break;

                // EndPrompt reply (request 20, bill types other than "1"). The data goes to the
                // full order dialog with quantities, surplus and loss.
                case 21:
                    String json = (String) message.obj;
                    LogUtil.log("--------" + json);

                    OrderInfoNew infoNew = JJYStoreApp.getInstance().gson.fromJson(json, OrderInfoNew.class);
                    if (infoNew.getErrcode() == 10001 || infoNew.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (infoNew.getErrcode() == 0)
                    {
                        showOrderInfoDialog(infoNew.getData());
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, infoNew.getErrmsg());
                    }
                    break;

                case 22:
                    String error2 = (String) message.obj;
                    LogUtil.log("--------" + error2);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, error2);
                    break;

                // Reply from loadUnfinishedCargoInfo (request 23) for tab 2. It refills
                // packageItems with the same clear-then-add pattern as case 2.
                case 24:
                    String buyerPackageJson = (String) message.obj;
                    LogUtil.log("-----ff------" + buyerPackageJson);

                    BuyerPackageBean buyerPackageBean = JJYStoreApp.getInstance().gson.fromJson(buyerPackageJson, BuyerPackageBean.class);
                    if (buyerPackageBean.getErrcode() == 10001 || buyerPackageBean.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (buyerPackageBean.getErrcode() == 0)
                    {
                        if (packageItems.size() > 0)
                        {
                            packageItems.clear();
                            packageAdapter.notifyDataSetChanged();
                        }

                        List<BuyerPackageBean.DataBean> data = buyerPackageBean.getData();
                        packageItems.addAll(data);
                        packageAdapter.notifyDataSetChanged();

                    }
                    else
                    {
                        packageItems.clear();
                        packageAdapter.notifyDataSetChanged();
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, buyerPackageBean.getErrmsg());
                    }

                    break;

                case 25:
                    String errorMessageBuyerPackage = (String) message.obj;
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMessageBuyerPackage);
                    break;

                // Posted by showBillTypeDialog with the chosen entry. Its value becomes orderType,
                // which the existence check sends next and every later loading-list load also
                // sends. Its display text is kept for case 40.
                case 26:
                    BillType.DataBean billTypeBean = (BillType.DataBean) message.obj;
                    orderType = billTypeBean.getValue();
                    billTypeName = billTypeBean.getDisplay();
                    loadCarCheck(carNumber, orderType);
                    break;

                // Reply to deleteLoadCargo (request 27), which runs after the user confirms a void
                // or revoke.
                case 28:
                    String jsonStringDel = (String) message.obj;
                    LogUtil.log("-----del------" + jsonStringDel);

                    CollectInfo collectInfoBean = JJYStoreApp.getInstance().gson.fromJson(jsonStringDel, CollectInfo.class);
                    if (collectInfoBean.getErrcode() == 10001 || collectInfoBean.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (collectInfoBean.getErrcode() == 0)
                    {
                        // A successful reply with no data stops here, with no toast, no navigation
                        // and no reload.
                        if (collectInfoBean.getData() == null)
                        {
                            return;
                        }

                        CommonUtil.showLongToast(ILSShop_BuyerListActivity.this, "撤销成功");

                        // Opens the collect screen with only the first element of the returned
                        // list, passed as Serializable under "info".
                        Intent intent = new Intent();
                        intent.setClass(ILSShop_BuyerListActivity.this, ILSShop_CollectActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", (Serializable) collectInfoBean.getData().get(0));
                        intent.putExtras(bundle);

                        startActivity(intent);

                    }
                    else
                    {
                        // Failure is shown in showErrorDialog, whose OK button fetches the loading
                        // list again.
                        showErrorDialog(collectInfoBean.getErrmsg());
                    }
                    break;

                case 29:
                    String errorMsg3 = (String) message.obj;
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMsg3);
                    break;

                // Lock-check reply (request 30). Only the exact string "true" in data lets the
                // pending action go on. Any other data, including null, shows lockMessage; the
                // errcode is checked only for the logout codes.
                case 31:
                    String checkResult = (String) message.obj;
                    LogUtil.log("-----syssuccess------" + checkResult);

                    ResponseBase checkRes = JJYStoreApp.getInstance().gson.fromJson(checkResult, ResponseBase.class);
                    if (checkRes.getErrcode() == 10001 || checkRes.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if ("true".equals(checkRes.getData()))
                    {
                        if (pendingAction == 1)
                        {
                            // 结束任务
                            if ("1".equals(billType))
                            {
                                endPromptScr(carNumber, invoiceNo);
                            }
                            else
                            {
                                endPrompt(carNumber, invoiceNo);

                            }
                        }
                        else if (pendingAction == 2)
                        {
                            // 分货
                            if (CommonUtil.isEmpty(carNumber))
                            {
                                CommonUtil.showLongToast(ILSShop_BuyerListActivity.this, "请选择车辆");
                                return;
                            }
                            loadBillTypes(carNumber);
                        }
                        else if (pendingAction == 3)
                        {
                            // 作废发货单或撤销汇总
                            showConfirmDialog(receiptId, confirmMessage);
                        }
                    }
                    else
                    {
                        showAlertDialogNoCancel(lockMessage);
                    }

                    break;

                case 32:
                    String errorMessage2 = (String) message.obj;
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMessage2);
                    break;

                // Bill-type list reply (request 33). The local BillType named billType shadows the
                // String field from here to the end of the switch; earlier cases such as 31 still
                // read the field.
                case 34:
                    String typeJson = (String) message.obj;
                    LogUtil.log("-----typesucc------" + typeJson);

                    BillType billType = JJYStoreApp.getInstance().gson.fromJson(typeJson, BillType.class);
                    if (billType.getErrcode() == 10001 || billType.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (billType.getErrcode() == 0)
                    {
                        // Each entry is shown as "display (count)". The user's choice comes back
                        // as message 26.
                        showBillTypeDialog(billType.getData());
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, billType.getErrmsg());
                    }
                    break;

                case 35:
                    String errorMessage3 = (String) message.obj;
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorMessage3);
                    LogUtil.log("-----typefail------" + errorMessage3);
                    break;

                // EndPrompt_SCR reply (request 36, bill type "1"). It opens the shorter dialog
                // listing goods and received quantity.
                case 37:
                    String orderJson = (String) message.obj;
                    LogUtil.log("--------" + orderJson);

                    OrderInfoNew orderInfo = JJYStoreApp.getInstance().gson.fromJson(orderJson, OrderInfoNew.class);
                    if (orderInfo.getErrcode() == 10001 || orderInfo.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (orderInfo.getErrcode() == 0)
                    {
                        showOrderInfoDialogAlt(orderInfo.getData());
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, orderInfo.getErrmsg());
                    }
                    break;

                case 38:
                    String errorOrderJson = (String) message.obj;
                    LogUtil.log("--------" + errorOrderJson);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, errorOrderJson);
                    break;

                // Reply to loadCarCheck (request 39). Its data is an id string that is either
                // empty or forwarded as "idstr" to the store-selection screen.
                case 40:
                    String isHaveLoadCargoInfo = (String) message.obj;
                    LogUtil.log("--------" + isHaveLoadCargoInfo);

                    ResponseBase haveLoadCargoInfoResp = JJYStoreApp.getInstance().gson.fromJson(isHaveLoadCargoInfo, ResponseBase.class);
                    if (haveLoadCargoInfoResp.getErrcode() == 10001 || haveLoadCargoInfoResp.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (CommonUtil.isEmpty(haveLoadCargoInfoResp.getData()))
                    {
                        showMessageDialog("(" + billTypeName + ")不存在需要分货的单据类型");
                    }
                    else
                    {

                        // Dispatch continues on the store-selection screen, which receives the
                        // vehicle, the chosen bill type and the ids from the check.
                        Intent intent = new Intent(ILSShop_BuyerListActivity.this, ILSShop_SelectStoreActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("carno", carNumber);
                        bundle.putString("ordertype", orderType);
                        bundle.putString("idstr", haveLoadCargoInfoResp.getData());
                        intent.putExtras(bundle);

                        startActivity(intent);

                    }
                    break;

                case 41:
                    String checkError = (String) message.obj;
                    LogUtil.log("--------" + checkError);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, checkError);
                    break;

                // Reply to cancelReceive (request 42). On success the receipts list is fetched
                // again with the current vehicle.
                case 43:
                    String cancelResult = (String) message.obj;
                    LogUtil.log("--------" + cancelResult);

                    ResponseBase cancelInfo = JJYStoreApp.getInstance().gson.fromJson(cancelResult, ResponseBase.class);
                    if (cancelInfo.getErrcode() == 10001 || cancelInfo.getErrcode() == 10000)
                    {
                        redirectToLogin();
                    }
                    else if (cancelInfo.getErrcode() == 0)
                    {

                        loadReceivingList(carNumber, tabIndex);
                    }
                    else
                    {
                        CommonUtil.showToast(ILSShop_BuyerListActivity.this, cancelInfo.getErrmsg());
                    }
                    break;

                case 44:
                    String cancelError = (String) message.obj;
                    LogUtil.log("--------" + cancelError);
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, cancelError);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Switches the tab highlight and which list is visible, nothing more: unlike switchTab it
     * loads no data and needs no vehicle. initViews uses it to draw the starting tab.
     */
    public void updateTabUi(int index)
    {
        switch (index)
        {
            case 0:
                tabIndex = 0;
                vehicleTab.setBackgroundColor(Color.parseColor("#da2220"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#b0120a"));

                receiptList.setVisibility(View.GONE);
                loadCarList.setVisibility(View.VISIBLE);
                dispatchLayout.setVisibility(View.GONE);
                break;

            case 1:
                tabIndex = 1;
                vehicleTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#da2220"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#b0120a"));

                loadCarList.setVisibility(View.GONE);
                receiptList.setVisibility(View.VISIBLE);
                dispatchLayout.setVisibility(View.GONE);
                break;

            case 2:
                tabIndex = 2;
                vehicleTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#da2220"));

                loadCarList.setVisibility(View.GONE);
                receiptList.setVisibility(View.GONE);
                dispatchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds the top bar, the tabs and the three lists, routes their clicks to onClick, and sets
     * the fixed captions before the adapters are built.
     */
    private void initViews()
    {
        backButton = (TextView) findViewById(R.id.back);
        titleText = (TextView) findViewById(android.support.v4.R.id.title);
        dispatchButton = (TextView) findViewById(R.id.dopromise);
        sideButton = (TextView) findViewById(R.id.side);

        vehicleTab = (TextView) findViewById(R.id.vehicle_information_button);
        receiptStoreTab = (TextView) findViewById(R.id.receipt_information_store_button);
        receiptItemTab = (TextView) findViewById(R.id.receipt_information_item_button);
        loadCarList = (RecyclerView) findViewById(R.id.recycler_view);
        receiptList = (RecyclerView) findViewById(R.id.receipt_list);
        packageList = (RecyclerView) findViewById(R.id.packge_list);
        dispatchLayout = (LinearLayout) findViewById(R.id.dispatch_layout);
        vehicleSelectLayout = (LinearLayout) findViewById(R.id.select_car_layout);

        backButton.setVisibility(View.VISIBLE);
        dispatchButton.setVisibility(View.VISIBLE);
        sideButton.setVisibility(View.VISIBLE);

        dispatchButton.setText("分货");

        backButton.setOnClickListener(this);
        dispatchButton.setOnClickListener(this);
        sideButton.setOnClickListener(this);

        vehicleTab.setOnClickListener(this);
        receiptStoreTab.setOnClickListener(this);
        receiptItemTab.setOnClickListener(this);
        vehicleSelectLayout.setOnClickListener(this);

        titleText.setText("直采任务");
        vehicleTab.setText("装车信息");
        receiptStoreTab.setText("收货信息-门店");
        receiptItemTab.setText("收货信息-单品");

        // tabIndex is still 0 here, so the screen opens on the loading-records tab without loading
        // anything until a vehicle is chosen.
        updateTabUi(tabIndex);

        initRecyclerViews();
    }

    /**
     * Each adapter is given the activity's own list object. That is why the handler only has to
     * change those lists and call notifyDataSetChanged.
     */
    private void initRecyclerViews()
    {
        //load car
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        loadCarList.setLayoutManager(linearLayoutManager);
        // Loading and package rows get a divider decoration; the receipts list gets none.
        loadCarList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));

        loadCarAdapter = new LoadCarAdapter(ILSShop_BuyerListActivity.this, tabIndex, loadCarItems);
        loadCarList.setAdapter(loadCarAdapter);

        //receipt
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        receiptList.setLayoutManager(layoutManager);

        receiptAdapter = new ReceiptAdapter(ILSShop_BuyerListActivity.this, tabIndex, receiptItems);
        receiptList.setAdapter(receiptAdapter);

        //packages
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        packageList.setLayoutManager(manager);
        packageList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));

        packageAdapter = new BuyerPackageAdapter(this, packageItems);
        packageList.setAdapter(packageAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilsshop_buyer_activity_layout);

        initViews();
    }

    /**
     * Fetches the loading records of one vehicle, filtered by orderType as BILL_TYPE; the tab
     * argument is not sent. The request goes out with code 1, so the reply arrives as message 2 or
     * 3.
     */
    private void loadLoadCargoList(String licenceNumber, int tab, String ordertype)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetLoadCargoListByLicense_Number_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", licenceNumber);
        request.add("BILL_TYPE", ordertype);
        request.add("userId", PrefsUtil.getString(this, "unameid"));
        LogUtil.log("---" + licenceNumber);
        LogUtil.log("---" + PrefsUtil.getString(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 1, request, this, true, true);
    }

    /**
     * Fetches receipts by store for one vehicle with code 4, handled as message 5 or 6. The user
     * id goes under the key "user_Id", a different spelling from the other calls.
     */
    private void loadReceivingList(String licenceNumber, int tab)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetReceivingListByLicense_Number_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", licenceNumber);
        request.add("user_Id", PrefsUtil.getString(this, "unameid"));
        LogUtil.log(licenceNumber);
        LogUtil.log(PrefsUtil.getString(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 4, request, this, true, true);
    }

    /**
     * Fetches the open cargo of the vehicle for tab 2 with code 23; the result fills packageItems
     * in message 24.
     */
    private void loadUnfinishedCargoInfo(String carNumber)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetLoarCargoInfo_NotFinish_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("userId", PrefsUtil.getString(this, "unameid"));
        request.add("license_number", carNumber);
        RequestManager.getInstance().addWithActivity(this, 23, request, this, true, true);
    }

    /**
     * First end-task request for bill types other than "1" (code 20). Its reply opens the order
     * dialog, and only confirming there reaches updateStatus.
     */
    private void endPrompt(String carID, String PIID)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/EndPrompt", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", carID);
        request.add("INVOICE", PIID);
        RequestManager.getInstance().addWithActivity(this, 20, request, this, true, true);
    }

    /**
     * End-task variant for bill type "1" (code 36), sending the same vehicle and invoice fields as
     * endPrompt.
     */
    private void endPromptScr(String carID, String PIID)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/EndPrompt_SCR", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", carID);
        request.add("INVOICE", PIID);
        RequestManager.getInstance().addWithActivity(this, 36, request, this, true, true);
    }

    /**
     * Voids one store receipt by its ID (code 42); case 43 reloads the receipts list when it
     * succeeds.
     */
    protected void cancelReceive(String pid)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/CancelReceiveInfoByBuyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("pid", pid);
        request.add("user_id", PrefsUtil.getString(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 42, request, this, true, true);
    }

    /**
     * Voids or revokes one loading record (code 27). It sends the billType field, which the void
     * button set for the same row just before.
     */
    protected void deleteLoadCargo(String pid)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/DeleteLoadCargoInfo_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("pid", pid);
        request.add("BILL_TYPE", billType);
        request.add("userid", PrefsUtil.getString(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 27, request, this, true, true);
    }

    /**
     * Fetches the vehicles the user may choose (code 7); the reply fills the vehicle dialog in
     * case 8.
     */
    private void loadVehicleList()
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetVehicleSelectionList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("UserId", PrefsUtil.getString(this, "unameid"));
        LogUtil.log("----" + PrefsUtil.getString(this, "unamecode"));
        RequestManager.getInstance().addWithActivity(this, 7, request, this, true, true);
    }

    /**
     * Fetches the bill types available for dispatch on this vehicle (code 33); case 34 shows them
     * as a choice list.
     */
    protected void loadBillTypes(String carNumber)
    {
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetBillTpye_Buyer", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("license_number", carNumber);
        stringRequest.add("userId", PrefsUtil.getString(this, "unameid"));
        RequestManager.getInstance().addWithActivity(this, 33, stringRequest, this, true, true);
    }

    /**
     * Handles a tab click: it changes the highlight and visible list as updateTabUi does, then
     * loads that tab's data for the current vehicle.
     */
    public void switchTab(int index)
    {
        switch (index)
        {
            case 0:
                tabIndex = 0;
                vehicleTab.setBackgroundColor(Color.parseColor("#da2220"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#b0120a"));

                receiptList.setVisibility(View.GONE);
                loadCarList.setVisibility(View.VISIBLE);
                dispatchLayout.setVisibility(View.GONE);

                // With no vehicle the tab is still switched but nothing loads, so the list keeps
                // whatever rows it last held and a "please choose a vehicle" toast appears.
                if (CommonUtil.isEmpty(carNumber))
                {
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, "请选择车辆");
                    return;
                }
                loadLoadCargoList(carNumber, tabIndex, orderType);

                break;

            case 1:
                tabIndex = 1;
                vehicleTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#da2220"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#b0120a"));

                loadCarList.setVisibility(View.GONE);
                receiptList.setVisibility(View.VISIBLE);
                dispatchLayout.setVisibility(View.GONE);

                if (CommonUtil.isEmpty(carNumber))
                {
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, "请选择车辆");
                    return;
                }
                loadReceivingList(carNumber, tabIndex);

                break;

            case 2:
                tabIndex = 2;
                vehicleTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptStoreTab.setBackgroundColor(Color.parseColor("#b0120a"));
                receiptItemTab.setBackgroundColor(Color.parseColor("#da2220"));

                loadCarList.setVisibility(View.GONE);
                receiptList.setVisibility(View.GONE);
                dispatchLayout.setVisibility(View.VISIBLE);

                if (CommonUtil.isEmpty(carNumber))
                {
                    CommonUtil.showToast(ILSShop_BuyerListActivity.this, "请选择车辆");
                    return;
                }
                loadUnfinishedCargoInfo(carNumber);

                break;

        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.dopromise:

                // The message and pendingAction are set before the check is sent; case 31 reads
                // both when the reply arrives.
                lockMessage = "系统已启动刹帐，今日无法给门店分货";
                pendingAction = 2;
                checkAllowReceipt();

                break;

            case R.id.vehicle_information_button:
                switchTab(0);
                break;

            case R.id.receipt_information_store_button:
                switchTab(1);
                break;

            case R.id.receipt_information_item_button:
                switchTab(2);
                break;

            // The vehicle area opens the server's vehicle list; the side button opens the scanner
            // instead.
            case R.id.select_car_layout:
                loadVehicleList();
                break;

            // The scanned vehicle comes back in onActivityResult under request 16.
            case R.id.side:
                startActivityForResult(new Intent(this, com.dtr.zxing.activity.CaptureActivity.class), 16);
                break;
        }
    }

    /**
     * Maps each request code n to message n+1 and posts the response body as its obj, e.g. lock
     * check 30 becomes 31. The handler then parses it on the main thread.
     */
    @Override
    public void onSucceed(int what, Response<String> response)
    {
        if (what == 1)
        {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 4)
        {
            Message message = handler.obtainMessage();
            message.what = 5;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 7)
        {
            Message message = handler.obtainMessage();
            message.what = 8;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 10)
        {
            Message message = handler.obtainMessage();
            message.what = 11;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 20)
        {
            Message message = handler.obtainMessage();
            message.what = 21;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 23)
        {
            Message message = handler.obtainMessage();
            message.what = 24;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 27)
        {
            Message message = handler.obtainMessage();
            message.what = 28;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 30)
        {
            Message message = handler.obtainMessage();
            message.what = 31;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 33)
        {
            Message message = handler.obtainMessage();
            message.what = 34;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 36)
        {
            Message message = handler.obtainMessage();
            message.what = 37;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 39)
        {
            Message message = handler.obtainMessage();
            message.what = 40;
            message.obj = response.get();
            handler.sendMessage(message);
        }
        else if (what == 42)
        {
            Message message = handler.obtainMessage();
            message.what = 43;
            message.obj = response.get();
            handler.sendMessage(message);
        }
    }

    /**
     * Maps each request code n to message n+2 and posts the exception's message, e.g. a failed
     * bill-type request 33 becomes 35.
     */
    @Override
    public void onFailed(int what, Response<String> response)
    {
        if (what == 1)
        {
            Message message = handler.obtainMessage();
            message.what = 3;
            // Throwable.getMessage() may return null; case 3 is the one handler that replaces null
            // with a generic text.
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 4)
        {
            Message message = handler.obtainMessage();
            message.what = 6;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 7)
        {
            Message message = handler.obtainMessage();
            message.what = 9;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 10)
        {
            Message message = handler.obtainMessage();
            message.what = 12;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 20)
        {
            Message message = handler.obtainMessage();
            message.what = 22;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 23)
        {
            Message message = handler.obtainMessage();
            message.what = 25;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 27)
        {
            Message message = handler.obtainMessage();
            message.what = 29;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 30)
        {
            Message message = handler.obtainMessage();
            message.what = 32;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 33)
        {
            Message message = handler.obtainMessage();
            message.what = 35;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 36)
        {
            Message message = handler.obtainMessage();
            message.what = 38;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 39)
        {
            Message message = handler.obtainMessage();
            message.what = 41;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
        else if (what == 42)
        {
            Message message = handler.obtainMessage();
            message.what = 44;
            message.obj = response.getException().getMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * On destroy, the saved vehicle is blanked in prefs and every message still queued on the
     * handler is dropped, so no queued reply is handled after the screen is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.log("--onDestroy--" + handler.hashCode());

        PrefsUtil.putString(this, "carno", "");

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the scanner started with request 16. Only RESULT_OK passes, and the text under
     * "resultcode" goes to the handler as message 17.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 16)
        {
            String result = data.getStringExtra("resultcode");

            Message message = handler.obtainMessage();
            message.what = 17;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on first start as well as on return from the screens this activity opens, so returning
     * from store selection or receipt history refreshes the current tab.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Tab 1 reloads here without the empty-vehicle check that tab 0 has; tab 2 is not reloaded
        // on resume.
        if (tabIndex == 1)
        {
            LogUtil.log("------");
            loadReceivingList(carNumber, tabIndex);
        }
        else if (tabIndex == 0)
        {
            if (CommonUtil.isEmpty(carNumber))
            {
                return;
            }
            loadLoadCargoList(carNumber, tabIndex, orderType);
        }
    }

    /**
     * Used for errcode 10000 or 10001. It overwrites the stored token with a single space, opens
     * login and closes this screen.
     */
    protected void redirectToLogin()
    {
        PrefsUtil.putString(ILSShop_BuyerListActivity.this, "token", " ");
        Intent intent = new Intent(ILSShop_BuyerListActivity.this, ILSShop_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the server whether receipts and dispatch are allowed today (code 30); only the token is
     * sent. The caller sets pendingAction, lockMessage and any row data, and case 31 reads them
     * when the reply comes back.
     */
    protected void checkAllowReceipt()
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_BuyerListActivity.this) + "/Purchase/IsAllowReceipt_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShop_BuyerListActivity.this, "token"));
        RequestManager.getInstance().addWithActivity(ILSShop_BuyerListActivity.this, 30, request, this, true, false);
    }

    /**
     * Checks whether the vehicle has records of the chosen bill type waiting for dispatch (code
     * 39); case 40 either reports none or opens store selection.
     */
    private void loadCarCheck(String carId, String bill)
    {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/IsHaveLoadCargoInfo_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this, "token"));
        request.add("LICENSE_NUMBER", carId);
        request.add("UserId", PrefsUtil.getString(this, "unameid"));
        request.add("billType", bill);
        RequestManager.getInstance().addWithActivity(ILSShop_BuyerListActivity.this, 39, request, this, true, true);
    }

    /**
     * Final end-task call (code 10), reached only from the OK button of showEndTaskDialog. Its
     * success reloads the loading list in case 11.
     */
    protected void updateStatus(String carNumber, String invoice, String orderType)
    {
        Request<String> stringRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/PurchasersUpdateStatus", RequestMethod.POST);
        stringRequest.add("token", PrefsUtil.getString(this, "token"));
        stringRequest.add("LICENSE_NUMBER", carNumber);
        stringRequest.add("INVOICE", invoice);
        stringRequest.add("BILL_TYPE", orderType);
        stringRequest.add("userid", PrefsUtil.getString(this, "unameid"));

        LogUtil.log("---" + carNumber);
        LogUtil.log("---" + invoice);
        LogUtil.log("---" + orderType);
        LogUtil.log("---" + PrefsUtil.getString(this, "unameid"));

        RequestManager.getInstance().addWithActivity(ILSShop_BuyerListActivity.this, 10, stringRequest, this, true, true);
    }

    /**
     * Adapter for tab 0. Each row is one loading record with its own nested detail list and the
     * end-task and void buttons.
     */
    class LoadCarAdapter extends RecyclerView.Adapter<LoadCarAdapter.LoadCarHolder>
    {
        private Context context;
        private List<LoadCarInformation.DataBean> loadCars = new ArrayList<>();
        private ItemClickListener clickListener;

        public LoadCarAdapter(Context context, int tabIndex, List<LoadCarInformation.DataBean> dataList)
        {
            this.context = context;
            // Keeps the list passed in, loadCarItems, rather than a copy, so the handler's
            // in-place changes reach it.
            loadCars = dataList;
        }

        @Override
        public LoadCarHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_buyer_loadcar_item_layout, parent, false);
            return new LoadCarHolder(view);
        }

        @Override
        public void onBindViewHolder(final LoadCarHolder holder, int position)
        {
            holder.bind(loadCars.get(position));

            // The click reads the holder's current position at click time, not the bound position,
            // so it stays right after rows move.
            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (loadCars != null)
                return loadCars.size();
            else
                return 0;
        }

        public class LoadCarHolder extends RecyclerView.ViewHolder
        {
            private TextView endTaskButton;
            private TextView voidButton;
            private RecyclerView detailList;

            private TextView titleText;
            private TextView userNameText;
            private TextView licenseDriverText;
            private TextView deliveryDateText;
            private TextView endDateText;
            private TextView noticeText;

            public LoadCarHolder(View itemView)
            {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.item_head);

                TextView userNameLabel = (TextView) itemView.findViewById(R.id.receipt_information_user_name_label);
                userNameText = (TextView) itemView.findViewById(R.id.receipt_information_user_name_text);
                TextView licenseDriverLabel = (TextView) itemView.findViewById(R.id.receipt_information_license_driver_label);
                licenseDriverText = (TextView) itemView.findViewById(R.id.receipt_information_license_driver_text);
                TextView deliveryDateLabel = (TextView) itemView.findViewById(R.id.receipt_information_delivery_date_label);
                deliveryDateText = (TextView) itemView.findViewById(R.id.receipt_information_delivery_date_text);
                TextView endDateLabel = (TextView) itemView.findViewById(R.id.receipt_information_end_date_label);
                endDateText = (TextView) itemView.findViewById(R.id.receipt_information_end_date_text);

                noticeText = (TextView) itemView.findViewById(R.id.create_rfid_notice_text);

                detailList = (RecyclerView) itemView.findViewById(R.id.load_car_detail_list);

                endTaskButton = (TextView) itemView.findViewById(R.id.end_task_button);
                voidButton = (TextView) itemView.findViewById(R.id.void_button);
            }

            /**
             * Fills one loading record and wires its two buttons. The button handlers capture this
             * item, so they act on the row as it was bound.
             */
            public void bind(final LoadCarInformation.DataBean item)
            {
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                detailList.setLayoutManager(manager);

                // A new detail adapter is built on every bind, with the row's own bill type, so
                // recycled rows never show another record's details.
                detailAdapter = new LoadDetailAdapter(context, tabIndex, item.getDetails(), item.getBILL_TYPE());
                detailList.setAdapter(detailAdapter);

                titleText.setText("(" + item.getBILL_TYPE_NAME() + ")" + "采购直采 " + item.getINVOICE());
                userNameText.setText(item.getUSER_NAME());
                licenseDriverText.setText(item.getLICENSE_NUMBER() + "(" + item.getDRIVER_NAME() + ")");
                String dept = item.getDELIVERY_DATE();
                String date = item.getEND_DATE();
                // An empty delivery or end date shows blank; anything else goes through
                // CommonUtil.formatShortDate.
                deliveryDateText.setText(CommonUtil.isEmpty(dept) ? "" : CommonUtil.formatShortDate(dept));
                endDateText.setText(CommonUtil.isEmpty(date) ? "" : CommonUtil.formatShortDate(date));

                endTaskButton.setVisibility(View.VISIBLE);

                // IS_NOTICE, STATUS and BILL_TYPE must hold integer text, as parseInt throws on
                // null or non-numeric values. IS_NOTICE 0 hides the notice, and any other number
                // shows it.
                if (Integer.parseInt(item.getIS_NOTICE()) == 0)
                {
                    noticeText.setVisibility(View.GONE);
                }
                else
                {
                    noticeText.setVisibility(View.VISIBLE);
                }

                // Only status 0 shows the void button. Bill type 2 labels it as revoke summary,
                // and every other type labels it as void.
                if (Integer.parseInt(item.getSTATUS()) == 0)
                {
                    voidButton.setVisibility(View.VISIBLE);

                    if (Integer.parseInt(item.getBILL_TYPE()) == 2)
                    {
                        voidButton.setText("撤销汇总");
                    }
                    else
                    {
                        voidButton.setText("作废");
                    }
                }
                else
                {
                    voidButton.setVisibility(View.GONE);
                }

                endTaskButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Sends the lock check, then stores the message, pendingAction 1 and this
                        // row's invoice and bill type. Case 31 reads them once the reply is
                        // handled.
                        checkAllowReceipt();

                        lockMessage = "系统已启动刹帐，今日无法结束任务";
                        pendingAction = 1;
                        invoiceNo = item.getINVOICE();
                        billType = item.getBILL_TYPE();

                        LogUtil.log("---billtype---" + billType + item.getBILL_TYPE_NAME());
                    }
                });

                voidButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        checkAllowReceipt();

                        // getID() + "" turns the ID into the string form that showConfirmDialog
                        // and deleteLoadCargo pass on as "pid".
                        receiptId = item.getID() + "";
                        billType = item.getBILL_TYPE();

                        // Bill type 2 gets revoke-summary wording for both the lock message and
                        // the confirmation; every other type gets void-invoice wording.
                        if (Integer.parseInt(item.getBILL_TYPE()) == 2)
                        {
                            lockMessage = "系统已启动刹帐，今日无法撤销汇总";
                            confirmMessage = "确定要撤销汇总吗?";
                        }
                        else
                        {
                            lockMessage = "系统已启动刹帐，今日无法作废";
                            confirmMessage = "确定要作废发货单吗?";
                        }

                        pendingAction = 3;

                        LogUtil.log("---billtype---" + billType);
                    }
                });
            }
        }
    }

    /**
     * Detail rows of one loading record. Its own billType field comes from the record, unlike
     * OrderItemHolder, which reads the activity's field.
     */
    class LoadDetailAdapter extends RecyclerView.Adapter<LoadDetailAdapter.LoadDetailHolder>
    {
        private Context context;
        private String billType = "";
        private List<LoadCarInformation.DataBean.DetailsBean> details = new ArrayList<>();

        private ItemClickListener clickListener;

        public LoadDetailAdapter(Context context, int tabIndex, List<LoadCarInformation.DataBean.DetailsBean> details, String billType)
        {
            this.context = context;
            this.details = details;
            this.billType = billType;
        }

        @Override
        public LoadDetailHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_buyer_loadcar_detail_item_layout, parent, false);
            return new LoadDetailHolder(view);
        }

        @Override
        public void onBindViewHolder(final LoadDetailHolder holder, final int position)
        {
            holder.bind(details.get(position));

            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (details != null)
                return details.size();
            else
                return 0;
        }

        public class LoadDetailHolder extends RecyclerView.ViewHolder
        {
            private TextView goodsNameText;
            private TextView goodsNoText;
            private TextView shipQuantityText;
            private TextView priceText;
            private TextView receiptPriceText;
            private TextView jobPriceText;

            private LinearLayout priceLayout;

            public LoadDetailHolder(View itemView)
            {
                super(itemView);

                goodsNameText = (TextView) itemView.findViewById(R.id.product_name);
                goodsNoText = (TextView) itemView.findViewById(R.id.product_num);
                shipQuantityText = (TextView) itemView.findViewById(R.id.shipments_right);
                priceText = (TextView) itemView.findViewById(R.id.price_text);

                receiptPriceText = (TextView) itemView.findViewById(R.id.receipt_price_text);
                jobPriceText = (TextView) itemView.findViewById(R.id.job_price_text);
                priceLayout = (LinearLayout) itemView.findViewById(R.id.receipt_job_price_layout);
            }

            public void bind(LoadCarInformation.DataBean.DetailsBean item)
            {
                goodsNameText.setText(item.getGOODS_NAME());
                goodsNoText.setText("(" + item.getGOODS_NO() + ")");
                // Quantity and unit are joined with no space, e.g. "12" and "箱" give "12箱"; the
                // price reads "3.5/箱".
                shipQuantityText.setText(item.getSHIP_QUANTITY() + item.getUNIT());
                priceText.setText(item.getPRICE() + "/" + item.getUNIT());

                // Only bill type "2" shows the second price row. Each price there is blank when
                // empty, or "price/unit" otherwise.
                if ("2".equals(billType))
                {
                    priceLayout.setVisibility(View.VISIBLE);

                    receiptPriceText.setText(CommonUtil.isEmpty(item.getRPRICE()) ? "" : item.getRPRICE() + "/" + item.getUNIT());
                    jobPriceText.setText(CommonUtil.isEmpty(item.getJPRICE()) ? "" : item.getJPRICE() + "/" + item.getUNIT());
                }
                else
                {
                    priceLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rows for the full order dialog opened after EndPrompt: shipped and received quantity, plus
     * and surplus, predicted and real loss.
     */
    class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemHolder>
    {
        private Context context;
        private List<OrderInfoNew.DataBean.InfoBean> infos = new ArrayList<>();
        private ItemClickListener clickListener;

        public OrderItemAdapter(Context context, List<OrderInfoNew.DataBean.InfoBean> infos)
        {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_order_list_item_layout, parent, false);
            return new OrderItemHolder(view);
        }

        @Override
        public void onBindViewHolder(final OrderItemHolder holder, int position)
        {
            holder.bind(infos.get(position));

            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (infos != null)
                return infos.size();
            else
                return 0;
        }

        public class OrderItemHolder extends RecyclerView.ViewHolder
        {
            private TextView shipQuantityText;
            private TextView goodsNameText;
            private TextView receiptQuantityText;

            private TextView realPlusText;
            private TextView surplusText;
            private TextView predictedLossText;
            private TextView realLossText;

            private LinearLayout surplusLayout;

            private LinearLayout noticeLayout;

            public OrderItemHolder(View itemView)
            {
                super(itemView);

                shipQuantityText = (TextView) itemView.findViewById(R.id.orerall);
                goodsNameText = (TextView) itemView.findViewById(R.id.productname);
                receiptQuantityText = (TextView) itemView.findViewById(R.id.receipt_quantity_text);

                realPlusText = (TextView) itemView.findViewById(R.id.real_plus_text);
                surplusText = (TextView) itemView.findViewById(R.id.surplus_text);
                predictedLossText = (TextView) itemView.findViewById(R.id.predicted_loss_text);
                TextView realLossLabel = (TextView) itemView.findViewById(R.id.emptyzaiju);
                realLossText = (TextView) itemView.findViewById(R.id.real_loss_text);

                surplusLayout = (LinearLayout) itemView.findViewById(R.id.surplus_layout);
                noticeLayout = (LinearLayout) itemView.findViewById(R.id.order_list_item_notice_layout);
            }

            public void bind(OrderInfoNew.DataBean.InfoBean item)
            {
                shipQuantityText.setText(item.getSHIP_QUANTITY());
                goodsNameText.setText(item.getGOODS_NAME() + "(" + item.getGOODS_NO() + ")");
                receiptQuantityText.setText(item.getRECEIPT_QUANTITY());

                // billType here is the activity's field, set by the end-task button of the row
                // being ended; "2" shows the notice layout.
                if ("2".equals(billType))
                {
                    noticeLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    noticeLayout.setVisibility(View.GONE);
                }

                realPlusText.setText(item.getREALPLUS());

                // An empty surplus, or one containing a minus sign, gets the red background, and
                // any other value gets blue. For example, "-2" is red and "3" is blue.
                if (CommonUtil.isNullOrEmpty(item.getSURPLUS()) || item.getSURPLUS().contains("-"))
                {
                    surplusLayout.setBackgroundColor(getResources().getColor(R.color.color_red_btn_dark));
                }
                else
                {
                    surplusLayout.setBackgroundColor(getResources().getColor(R.color.color_blue_dark));
                }

                surplusText.setText(item.getSURPLUS());
                // PREDLOSS is shown as sent with "%" appended, while REALLOSS below is treated as
                // a fraction and scaled by 100.
                predictedLossText.setText(item.getPREDLOSS() + "%");

                // Empty REALLOSS shows "0%". Otherwise it is multiplied by 100 and formatted with
                // ".##", e.g. "0.125" gives "12.5%" and "0.004" gives ".4%", since the pattern has
                // no minimum integer digit.
                String realLoss = CommonUtil.isNullOrEmpty(item.getREALLOSS()) ? "0%" : new DecimalFormat(".##").format(Double.parseDouble(item.getREALLOSS()) * 100) + "%";
                realLossText.setText(realLoss);
            }
        }
    }

    /**
     * Tool rows for both order dialogs, each shown as "name(code)" with its quantity.
     */
    class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder>
    {
        private Context context;
        private List<OrderInfoNew.DataBean.ToolsBean> tools = new ArrayList<>();
        private ItemClickListener clickListener;

        public ToolAdapter(Context context, List<OrderInfoNew.DataBean.ToolsBean> tools)
        {
            this.context = context;
            this.tools = tools;
        }

        @Override
        public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_order_info_tool_item_layout, parent, false);
            return new ToolHolder(view);
        }

        @Override
        public void onBindViewHolder(final ToolHolder holder, int position)
        {
            holder.bind(tools.get(position));

            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (tools != null)
                return tools.size();
            else
                return 0;
        }

        public class ToolHolder extends RecyclerView.ViewHolder
        {
            private TextView toolNameText;
            private TextView toolQuantityText;

            public ToolHolder(View itemView)
            {
                super(itemView);

                toolNameText = (TextView) itemView.findViewById(R.id.tool_name_text);
                toolQuantityText = (TextView) itemView.findViewById(R.id.tool_quantity_text);
            }

            public void bind(OrderInfoNew.DataBean.ToolsBean item)
            {
                toolNameText.setText(item.getTOOL_NAME() + "(" + item.getTOOL_CODE() + ")");
                toolQuantityText.setText(item.getTOOL_QTY());
            }
        }
    }

    /**
     * Goods rows for the shorter order dialog opened after EndPrompt_SCR, showing name with
     * number, received quantity and the number again.
     */
    class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.OrderGoodsHolder>
    {
        private Context context;
        private List<OrderInfoNew.DataBean.InfoBean> infos = new ArrayList<>();
        private ItemClickListener clickListener;

        public OrderGoodsAdapter(Context context, List<OrderInfoNew.DataBean.InfoBean> infos)
        {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public OrderGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_order_info_goods_item_layout, parent, false);
            return new OrderGoodsHolder(view);
        }

        @Override
        public void onBindViewHolder(final OrderGoodsHolder holder, int position)
        {
            holder.bind(infos.get(position));

            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (infos != null)
                return infos.size();
            else
                return 0;
        }

        public class OrderGoodsHolder extends RecyclerView.ViewHolder
        {
            private TextView goodsNameText;
            private TextView receiptQuantityText;
            private TextView goodsNoText;

            public OrderGoodsHolder(View itemView)
            {
                super(itemView);

                goodsNameText = (TextView) itemView.findViewById(R.id.productname);
                receiptQuantityText = (TextView) itemView.findViewById(R.id.receipt_quantity_text);
                goodsNoText = (TextView) itemView.findViewById(R.id.orerall);
            }

            public void bind(OrderInfoNew.DataBean.InfoBean item)
            {
                goodsNameText.setText(item.getGOODS_NAME() + "(" + item.getGOODS_NO() + ")");
                receiptQuantityText.setText(item.getRECEIPT_QUANTITY());
                goodsNoText.setText(item.getGOODS_NO());
            }
        }
    }

    /**
     * Final yes/no before ending a task. OK closes the dialog and sends updateStatus with the
     * given vehicle and invoice and the activity's billType field.
     */
    public void showEndTaskDialog(final String invoiceNo, final String carNumber)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // setContentView comes after show(): AlertDialog installs its own layout while it is first
        // shown, so a view set earlier would be replaced.
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText("确定结束任务吗?");

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();

                LogUtil.log("----" + invoiceNo);
                LogUtil.log("----" + carNumber);

                updateStatus(carNumber, invoiceNo, billType);
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * Confirms a void or revoke. OK sends deleteLoadCargo for the given pid, and the reply is
     * handled in case 28.
     */
    public void showConfirmDialog(final String pid, String message)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText(message);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();

                deleteLoadCargo(pid);
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * One-button notice used for the lock message; the cancel button is hidden, and OK only closes
     * the dialog.
     */
    public void showAlertDialogNoCancel(String message)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText(message);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        cancel.setVisibility(View.GONE);
    }

    /**
     * One-button notice with no follow-up action, used when there is nothing to dispatch.
     */
    public void showMessageDialog(String message)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText(message);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });

        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * One-button dialog for a failed void; closing it with OK fetches the loading list again with
     * the current vehicle, tab and orderType.
     */
    public void showErrorDialog(String message)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText(message);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();

                loadLoadCargoList(carNumber, tabIndex, orderType);
            }
        });

        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * Lists the server's vehicles and hands the chosen license number to the handler as message
     * 18.
     */
    public void showCarSelectDialog(final List<CarListBean.DataBean> cars)
    {
        String[] items = new String[cars.size()];
        for (int i = 0; i < cars.size(); i++)
        {
            // The driver name shows in brackets and is blank when empty, e.g. "A1234 (Li)" or
            // "A1234 ()".
            String text = cars.get(i).getLICENSE_NUMBER() + " (" + (CommonUtil.isEmpty(cars.get(i).getDRIVER_NAME()) ? "" : cars.get(i).getDRIVER_NAME()) + ")";
            items[i] = text;
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_order_list_eidt_dialog_layout, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        AlertDialog dialog = builder
                .setCustomTitle(view)
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which is the tapped index in items, which was built in the same order as
                        // cars, so it picks the matching record.
                        Message message = handler.obtainMessage();
                        message.what = 18;
                        message.obj = cars.get(which).getLICENSE_NUMBER();
                        handler.sendMessage(message);
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Lists the bill types returned for the vehicle and posts the whole chosen DataBean as message
     * 26.
     */
    public void showBillTypeDialog(final List<BillType.DataBean> data)
    {
        String[] items = new String[data.size()];
        for (int i = 0; i < data.size(); i++)
        {
            // Each entry reads "display (count)", e.g. "Summary (3)".
            items[i] = data.get(i).getDisplay() + " (" + data.get(i).getCount() + ")";
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_order_list_eidt_dialog_layout, null, false);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("选择发货单类型");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        AlertDialog dialog = builder
                .setCustomTitle(view)
                .setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Message message = handler.obtainMessage();
                        message.what = 26;
                        message.obj = data.get(which);
                        handler.sendMessage(message);
                    }
                })
                .create();

        dialog.show();
    }


    /**
     * Adapter for tab 1. Each row is one store's receipt with state, receiver, dates, a nested
     * list of invoices and, in one state, a void button.
     */
    class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptHolder>
    {
        private Context context;
        private List<ReceiptInformation.DataBean> receipts = new ArrayList<>();
        private ItemClickListener clickListener;

        public ReceiptAdapter(Context context, int tabIndex, List<ReceiptInformation.DataBean> dataList)
        {
            this.context = context;
            receipts = dataList;
        }

        @Override
        public ReceiptHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_receipt_item_layout, parent, false);
            return new ReceiptHolder(view);
        }

        @Override
        public void onBindViewHolder(final ReceiptHolder holder, int position)
        {
            holder.bind(receipts.get(position));

            if (clickListener != null)
            {
                holder.itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        int pos = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            if (receipts != null)
                return receipts.size();
            else
                return 0;
        }

        public class ReceiptHolder extends RecyclerView.ViewHolder
        {
            public TextView storeNameText;
            public TextView stateText;
            public TextView receiptNameText;
            public TextView receiptDateText;
            public TextView dispatchDateText;
            public TextView confirmButton;

            public RecyclerView detailList;
            public LinearLayout detailLayout;

            public ReceiptHolder(View itemView)
            {
                super(itemView);

                storeNameText = (TextView) itemView.findViewById(R.id.sname);
                stateText = (TextView) itemView.findViewById(R.id.receipt_item_state_text);
                receiptNameText = (TextView) itemView.findViewById(R.id.receipt_item_receipt_name_text);
                receiptDateText = (TextView) itemView.findViewById(R.id.receipt_item_receipt_date_text);
                dispatchDateText = (TextView) itemView.findViewById(R.id.receipt_item_dispatch_date_text);
                confirmButton = (TextView) itemView.findViewById(R.id.receipt_item_confirm_button);

                detailLayout = (LinearLayout) itemView.findViewById(R.id.receipt_item_detail_layout);

                detailList = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            }

            public void bind(final ReceiptInformation.DataBean item)
            {
                // Prefixes the store with the name CommonUtil gives for the bill type; an empty
                // type is passed as "".
                storeNameText.setText("(" + CommonUtil.getBillTypeName(CommonUtil.isEmpty(item.getBILL_TYPE()) ? "" : item.getBILL_TYPE()) + ")" + item.getSTORE_NAME());

                String state = "";

                // Store states 10 to 60 map to a fixed label. Only 10, not yet confirmed by the
                // store, shows the button that voids the receipt.
                if ("10".equals(item.getSTORE_STATE()))
                {
                    state = "门店未确认";
                    confirmButton.setVisibility(View.VISIBLE);
                }
                else if ("20".equals(item.getSTORE_STATE()))
                {
                    state = "现场收货";
                    confirmButton.setVisibility(View.GONE);
                }
                else if ("30".equals(item.getSTORE_STATE()))
                {
                    state = "非现场收货";
                    confirmButton.setVisibility(View.GONE);
                }
                else if ("40".equals(item.getSTORE_STATE()))
                {
                    state = "系统自动收货";
                    confirmButton.setVisibility(View.GONE);
                }
                else if ("50".equals(item.getSTORE_STATE()))
                {
                    state = "已推送DC未确认";
                    confirmButton.setVisibility(View.GONE);
                }
                else if ("60".equals(item.getSTORE_STATE()))
                {
                    state = "DC确认完成";
                    confirmButton.setVisibility(View.GONE);
                }

                // The handler is set on every bind whatever the state; it only asks for
                // confirmation before cancelReceive.
                confirmButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showCancelReceiptDialog("" + item.getID());
                    }
                });

                stateText.setText(state);

                String receiptDate = item.getGOODS_RECEIPT_TIME();
                String dispatchDate = item.getCREATE_TIME();

                receiptNameText.setText("收货人: " + (CommonUtil.isEmpty(item.getGOODS_RECEIPT_NAME()) ? "" : item.getGOODS_RECEIPT_NAME()));
                // Empty receipt or dispatch times show only their label; other values go through
                // CommonUtil.formatDate.
                receiptDateText.setText("收货日期: " + (CommonUtil.isEmpty(receiptDate) ? "" : CommonUtil.formatDate(receiptDate)));
                dispatchDateText.setText("分货日期: " + (CommonUtil.isEmpty(dispatchDate) ? "" : CommonUtil.formatDate(dispatchDate)));

                // Opens the receipt history screen with the whole record under "info" and the
                // current vehicle under "car".
                detailLayout.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(ILSShop_BuyerListActivity.this, ILSShop_BuyHistoryInfoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", item);
                        bundle.putString("car", carNumber);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                LinearLayoutManager manager = new LinearLayoutManager(ILSShop_BuyerListActivity.this);
                detailList.setLayoutManager(manager);

                // Built fresh on each bind from the record's own details, so recycled rows never
                // keep another store's invoices.
                ReceiptDetailAdapter adapter = new ReceiptDetailAdapter(ILSShop_BuyerListActivity.this, item.getDetails());
                detailList.setAdapter(adapter);
            }
        }


        /**
         * Lists the invoices that make up one store receipt, one text line each.
         */
        class ReceiptDetailAdapter extends RecyclerView.Adapter<ReceiptDetailAdapter.ReceiptDetailHolder>
        {
            private Context context;
            private List<ReceiptInformation.DataBean.DetailsBean> details = new ArrayList<>();
            private ItemClickListener clickListener;

            public ReceiptDetailAdapter(Context context, List<ReceiptInformation.DataBean.DetailsBean> details)
            {
                this.context = context;
                this.details = details;
            }

            @Override
            public ReceiptDetailHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                View view = LayoutInflater.from(context).inflate(R.layout.ilsshop_receipt_detail_item_layout, parent, false);
                return new ReceiptDetailHolder(view);
            }

            @Override
            public void onBindViewHolder(final ReceiptDetailHolder holder, final int position)
            {
                holder.bind(details.get(position));

                if (clickListener != null)
                {
                    holder.itemView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            int pos = holder.getLayoutPosition();
                            clickListener.onItemClick(holder.itemView, pos);
                        }
                    });
                }
            }

            @Override
            public int getItemCount()
            {
                if (details != null)
                    return details.size();
                else
                    return 0;
            }

            public class ReceiptDetailHolder extends RecyclerView.ViewHolder
            {
                public TextView text;

                public ReceiptDetailHolder(View itemView)
                {
                    super(itemView);
                    text = (TextView)itemView.findViewById(R.id.sname);
                }

                public void bind(ReceiptInformation.DataBean.DetailsBean item)
                {
                    text.setText(item.getINVOICE());
                }
            }
        }
    }

    /**
     * Confirms voiding one store receipt. OK sends cancelReceive with its ID, and the reply is
     * handled in case 43.
     */
    public void showCancelReceiptDialog(final String pid)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.jjystore_common_alert_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_title_text);
        TextView content = (TextView) view.findViewById(R.id.dialog_content_text);
        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        title.setText("提示");
        content.setText("确定要作废此收货信息吗?");

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();

                cancelReceive(pid);
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * Full order review shown after EndPrompt succeeds. Its OK button leads to the final
     * confirmation rather than ending the task straight away.
     */
    public void showOrderInfoDialog(OrderInfoNew.DataBean data)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.ilsshop_order_info_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        RecyclerView orderList = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerView toolList = (RecyclerView) view.findViewById(R.id.order_info_tool_list);
        TextView info = (TextView) view.findViewById(R.id.emptyzaiju);
        TextView title = (TextView) view.findViewById(R.id.item_head);

        // The title uses the invoiceNo field set by the end-task button, not a value from the
        // reply.
        title.setText("发货单号 " + invoiceNo);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(manager);
        orderList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));

        OrderItemAdapter adapter = new OrderItemAdapter(this, data.getInfo());
        orderList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        toolList.setLayoutManager(linearLayoutManager);

        ToolAdapter toolAdapter = new ToolAdapter(this, data.getTools());
        toolList.setAdapter(toolAdapter);

        // A null or empty tools list hides the tool list and shows the info text in its place.
        if (data.getTools() == null || data.getTools().size() == 0)
        {
            toolList.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
        }
        else
        {
            toolList.setVisibility(View.VISIBLE);
            info.setVisibility(View.GONE);
        }

        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                showEndTaskDialog(invoiceNo, carNumber);
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }

    /**
     * Same layout and flow as showOrderInfoDialog, but its rows come from OrderGoodsAdapter. It is
     * used after EndPrompt_SCR for bill type "1".
     */
    public void showOrderInfoDialogAlt(OrderInfoNew.DataBean data)
    {
        final View view = LayoutInflater.from(this).inflate(R.layout.ilsshop_order_info_dialog_layout, null, false);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);

        RecyclerView orderList = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView title = (TextView) view.findViewById(R.id.item_head);
        RecyclerView toolList = (RecyclerView) view.findViewById(R.id.order_info_tool_list);
        TextView info = (TextView) view.findViewById(R.id.emptyzaiju);

        title.setText("发货单号 " + invoiceNo);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderList.setLayoutManager(manager);
        orderList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider));

        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this, data.getInfo());
        orderList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        toolList.setLayoutManager(linearLayoutManager);

        ToolAdapter toolAdapter = new ToolAdapter(this, data.getTools());
        toolList.setAdapter(toolAdapter);

        if (data.getTools() == null || data.getTools().size() == 0)
        {
            toolList.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
        }
        else
        {
            toolList.setVisibility(View.VISIBLE);
            info.setVisibility(View.GONE);
        }

        Button confirm = (Button) view.findViewById(R.id.ok_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);

        confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                // OK moves on to showEndTaskDialog, so this path also ends in updateStatus.
                showEndTaskDialog(invoiceNo, carNumber);
            }
        });

        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
    }



}
