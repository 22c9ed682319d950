/*
 * Runs a store's employee screen: it searches users by text and enabled state, switches a user on
 * or off, adds a user by HR code, and assigns a user to groups fetched with GetCabinetList. Each
 * action builds a NoHttp POST that carries the stored token and hands it to RequestManager with a
 * request code. onSucceed and onFailed turn that code into a handler message code, and the handler
 * parses the JSON and updates the views. Adding takes two round trips: the typed code is looked up
 * with GetSelectTemporaryUser, the match is confirmed in a dialog, then GetUserCreate is sent.
 * After a status change, a user creation or a group assignment succeeds, the list reloads with the
 * current search text and checkbox.
 */
package com.fenravan.jjystore.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.GroupBean;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.YeeBean;
import com.fenravan.jjystore.mobile.beans.YeeInfo;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the click listener for the toolbar views and the RequestListener passed
 * with every request, so every reply comes back through onSucceed or onFailed tagged with the
 * request code it was sent with.
 */
public class ILSEmployeeManagerActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

    private TextView backButton;
    private TextView titleView;
    private EditText searchInput;
    private TextView searchButton;
    private TextView addButton;
    private CheckBox enabledCheckBox;
    private RecyclerView recyclerView;
    private EmployeeAdapter adapter;
    /**
     * This is the same list object the adapter holds. It is only cleared and refilled in place and
     * never reassigned, so calling notifyDataSetChanged is enough to show new rows.
     */
    private List<YeeBean.DataBean> dataList=new ArrayList<>();
    /**
     * Holds one flag per group in the latest group dialog. It is recreated all false each time the
     * dialog opens and updated as boxes are ticked, and the confirm button reads it.
     */
    private boolean[] multiChoiceChecked;
    /**
     * Holds the ID of the row whose select button was pressed last. It is set before the group
     * list is requested and read when the group dialog is confirmed, so a later select press
     * changes which user gets the groups.
     */
    private String selectedUserId;
    /**
     * Holds the sale codes of the ticked groups. The list is rebuilt from scratch on each confirm.
     */
    private List<String> selectedCodes = new ArrayList<>();


    // Request results arrive here by message code; 10001 and 10000 mean the login is no longer valid
    public Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case 3:
                    // The rows are emptied before the reply is parsed, so an error reply, a logout
                    // or a null data field leaves the list blank rather than stale.
                    if (dataList.size()>0) {
                        dataList.clear();
                    }
                    String yee = (String) msg.obj;
                    LogUtil.d("--------"+yee);
                    YeeBean yeeBean = JJYStoreApp.getInstance().gson.fromJson(yee, YeeBean.class);
                    if (yeeBean.getErrcode() == 10001 || yeeBean.getErrcode() == 10000){
                        logout();
                    }else if(yeeBean.getErrcode() == 0){
                        // Code 0 with null data means there are no matches. The adapter is still
                        // notified so the cleared rows disappear from the screen.
                        if (yeeBean.getData()==null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }else{
                            dataList.addAll(yeeBean.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, yeeBean.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 4:
                    String fail1 = (String) msg.obj;
                    LogUtil.d("--------"+fail1);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail1);
                    // A failed list request also clears the rows and shows the exception text
                    // instead of keeping old results.
                    if (dataList.size()>0) {
                        dataList.clear();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                case 6:
                    String json1 = (String) msg.obj;
                    LogUtil.d("--------"+json1);
                    ResponseBase resp1 = JJYStoreApp.getInstance().gson.fromJson(json1, ResponseBase.class);
                    if (resp1.getErrcode() == 10001 || resp1.getErrcode() == 10000){
                        logout();
                    }else if(resp1.getErrcode() == 0){
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp1.getErrmsg());
                        // The status change was accepted. The list reloads with the search text
                        // and the filter the user currently sees, where a checked box sends "1"
                        // and an unchecked one sends "0".
                        loadUserList(searchInput.getText().toString(),enabledCheckBox.isChecked()?"1":"0");
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp1.getErrmsg());
                    }
                    break;
                case 7:
                    String fail2 = (String) msg.obj;
                    LogUtil.d("--------"+fail2);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail2);
                    break;
                case 8:
                    // Message 8 comes from the add dialog's OK button and carries the typed HR
                    // code. The lookup reply returns as message 10 or 11.
                    CommonUtil.showProgress(ILSEmployeeManagerActivity.this,ILSEmployeeManagerActivity.this);
                    String json2 = (String) msg.obj;
                    LogUtil.d("--------"+json2);
                    loadTemporaryUser(json2);
                    break;
                case 10:
                    String json3 = (String) msg.obj;
                    LogUtil.d("--------"+json3);
                    YeeInfo resp3 = JJYStoreApp.getInstance().gson.fromJson(json3, YeeInfo.class);
                    if (resp3.getErrcode() == 10001 || resp3.getErrcode() == 10000){
                        logout();
                    }else if(resp3.getErrcode() == 0){
                        // On code 0 the found person is shown for confirmation. Confirming posts
                        // message 12 with this same YeeInfo object.
                        showUserDialog(resp3);
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp3.getErrmsg());
                    }
                    break;
                case 11:
                    String fail3 = (String) msg.obj;
                    LogUtil.d("--------"+fail3);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail3);
                    break;
                case 12:
                    CommonUtil.showProgress(ILSEmployeeManagerActivity.this,ILSEmployeeManagerActivity.this);
                    YeeInfo yeeInfo = (YeeInfo) msg.obj;
                    // Only the first data entry is used, so the lookup must have returned at least
                    // one. The user code is joined with an empty string to make it a String. The
                    // server's reply arrives as message 14 or 15.
                    createUser(yeeInfo.getData().get(0).getUSER_CODE()+"",yeeInfo.getData().get(0).getUSER_NAME());
                    break;
                case 14:
                    String json6 = (String) msg.obj;
                    LogUtil.d("--------"+json6);
                    ResponseBase resp6 = JJYStoreApp.getInstance().gson.fromJson(json6, ResponseBase.class);
                    if (resp6.getErrcode() == 10001 || resp6.getErrcode() == 10000){
                        logout();
                    }else if(resp6.getErrcode() == 0){
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp6.getErrmsg());
                        // Reloading the list makes the newly created user visible if it matches
                        // the current filter.
                        loadUserList(searchInput.getText().toString(),enabledCheckBox.isChecked()?"1":"0");
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp6.getErrmsg());
                    }
                    break;
                case 15:
                    String fail6 = (String) msg.obj;
                    LogUtil.d("--------"+fail6);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail6);
                    break;
                case 17:
                    String json7 = (String) msg.obj;
                    LogUtil.d("--------"+json7);
                    GroupBean resp7 = JJYStoreApp.getInstance().gson.fromJson(json7, GroupBean.class);
                    if (resp7.getErrcode() == 10001 || resp7.getErrcode() == 10000){
                        logout();
                    }else if(resp7.getErrcode() == 0){
                        // The group list opens the multi-choice dialog. The group codes will be
                        // applied to whatever selectedUserId holds when the user confirms.
                        showGroupDialog(resp7.getData());
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp7.getErrmsg());
                    }
                    break;
                case 18:
                    String fail7 = (String) msg.obj;
                    LogUtil.d("--------"+fail7);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail7);
                    break;
                case 20:
                    String json8 = (String) msg.obj;
                    LogUtil.d("--------"+json8);
                    ResponseBase resp8 = JJYStoreApp.getInstance().gson.fromJson(json8, ResponseBase.class);
                    if (resp8.getErrcode() == 10001 || resp8.getErrcode() == 10000){
                        logout();
                    }else if(resp8.getErrcode() == 0){
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp8.getErrmsg());
                        // The assignment succeeded, so the reload refreshes each row's group text
                        // from the server.
                        loadUserList(searchInput.getText().toString(),enabledCheckBox.isChecked()?"1":"0");
                    }else {
                        CommonUtil.showMessage(ILSEmployeeManagerActivity.this, resp8.getErrmsg());
                    }
                    break;
                case 21:
                    String fail9 = (String) msg.obj;
                    LogUtil.d("--------"+fail9);
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, fail9);
                    break;
            }
        }
    };

    /**
     * Sends the confirmed HR code and name along with the store id and the logged-in user's id
     * from prefs. Request code 13 routes the reply to handler case 14 or 15.
     */
    private void createUser(String user_code,String user_name) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/GetUserCreate", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("storeid", PrefsUtil.getString(this,"sid"));
        request.add("hr_code", user_code);
        request.add("hr_name", user_name);
        request.add("user_id", PrefsUtil.getString(this,"unameid"));
        RequestManager.getInstance().addWithActivity(this, 13, request, this, true, true);
    }

    /**
     * Fetches the groups for the selection dialog and sends only the token. Request code 16
     * becomes message 17 or 18.
     */
    private void loadCabinetList() {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/GetCabinetList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        RequestManager.getInstance().addWithActivity(this, 16, request, this, true, true);
    }

    /**
     * Binds each employee row from the activity's dataList, which it keeps by reference. The
     * activity changes the data itself and then just calls notifyDataSetChanged.
     */
    class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {

        private List<YeeBean.DataBean> items = new ArrayList<>();

        private ItemClickListener itemClickListener;

        public EmployeeAdapter(Context context, List<YeeBean.DataBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final EmployeeViewHolder viewHolder, int position) {
            viewHolder.bind(items.get(position));
            if (itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it still matches the row after the list has changed.
                        int position = viewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }
        }

        @Override
        public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_employee, parent, false);
            return new EmployeeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given, so a null list doesn't fail here.
            return items != null ? items.size() : 0;
        }

        public class EmployeeViewHolder extends RecyclerView.ViewHolder {

            private TextView codeView;
            private TextView nameView;
            private TextView statusView;
            private TextView toggleButton;
            private TextView groupView;
            private TextView selectButton;

            public EmployeeViewHolder(View itemView) {
                super(itemView);
                codeView = (TextView) itemView.findViewById(R.id.user_code);
                nameView = (TextView) itemView.findViewById(R.id.user_name);
                statusView = (TextView) itemView.findViewById(R.id.status);
                toggleButton = (TextView) itemView.findViewById(R.id.toggle);
                groupView = (TextView) itemView.findViewById(R.id.group_name);
                selectButton = (TextView) itemView.findViewById(R.id.select);
            }

            /**
             * Both button listeners are set again on every bind and capture the final item, so a
             * recycled holder always acts on the employee it currently shows.
             */
            public void bind(final YeeBean.DataBean item) {
                codeView.setText(item.getUSER_CODE());
                nameView.setText(item.getUSER_NAME());
                // A B_ENABLE of 1 shows the enabled label and gives the toggle the opposite label.
                // Any other value is shown as disabled.
                statusView.setText(item.getB_ENABLE()==1?"启用":"停用");
                toggleButton.setText(item.getB_ENABLE()==1?"停用":"启用");
                // A missing group name shows only the label prefix, not the text "null".
                groupView.setText("所属柜组:"+(CommonUtil.isEmpty(item.getGROUP_NAME())?"":item.getGROUP_NAME()));
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the opposite state: a B_ENABLE of 1 sends "0", and any other value
                        // sends "1". The reply arrives as message 6 or 7.
                        setUserStatus(item.getID()+"", item.getB_ENABLE()==1?"0":"1");
                    }
                });
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target user is stored before the groups are requested, because the
                        // group dialog's confirm button reads it later.
                        selectedUserId=item.getID()+"";
                        LogUtil.d("--------"+selectedUserId);
                        loadCabinetList();
                    }
                });
            }
        }
    }

    /**
     * keyword is sent as condition and status as state, and every caller here passes "1" or "0"
     * from the checkbox. Request code 2 yields message 3 or 4.
     */
    private void loadUserList(String keyword,String status) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/GetUserList", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("storeid", PrefsUtil.getString(this,"sid"));
        request.add("condition", keyword);
        request.add("state", status);
        RequestManager.getInstance().addWithActivity(this, 2, request, this, true, true);
    }

    /**
     * The store id from prefs goes under store_nbr here, not storeid. Request code 9 yields
     * message 10 or 11.
     */
    private void loadTemporaryUser(String user_code) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/GetSelectTemporaryUser", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("store_nbr", PrefsUtil.getString(this,"sid"));
        request.add("user_code", user_code);
        RequestManager.getInstance().addWithActivity(this, 9, request, this, true, true);
    }

    /**
     * group_id carries the joined sale codes from the group dialog. Request code 19 yields message
     * 20 or 21.
     */
    private void setCabinet(String set_userid, String group_id) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/SetCabinet", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("set_userid", set_userid);
        request.add("group_id", group_id);
        RequestManager.getInstance().addWithActivity(this, 19, request, this, true, true);
    }

    /**
     * set_userid carries the target row's ID, while userid carries the logged-in user's id read
     * from prefs under unameid.
     */
    private void setUserStatus(String userid, String state) {
        Request<String> request = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/StoreReceive/SetUserStatic", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(this,"token"));
        request.add("set_userid", userid);
        request.add("state", state);
        request.add("userid", PrefsUtil.getString(this,"unameid"));
        RequestManager.getInstance().addWithActivity(this, 5, request, this, true, true);
    }

    @Override
    public void onClick(View view) {
        // CommonUtil.showProgress is called before each of the three actions.
        switch (view.getId()) {
            case R.id.back:
                CommonUtil.showProgress(this,ILSEmployeeManagerActivity.this);
                finish();
                break;
            case R.id.search:
                CommonUtil.showProgress(this,ILSEmployeeManagerActivity.this);
                // The box text is sent as it is, so an empty search is also sent.
                loadUserList(searchInput.getText().toString(), enabledCheckBox.isChecked()?"1":"0");
                break;
            case R.id.add:
                CommonUtil.showProgress(this,ILSEmployeeManagerActivity.this);
                // The add dialog only collects a code. Its OK button posts message 8, and that
                // message starts the lookup request.
                showAddDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_manager);
        backButton = (TextView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchButton = (TextView) findViewById(R.id.search);
        addButton = (TextView) findViewById(R.id.add);
        enabledCheckBox = (CheckBox) findViewById(R.id.enabled);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        backButton.setVisibility(View.VISIBLE);
        titleView.setText("点货员管理");
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        adapter = new EmployeeAdapter(this, dataList);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSucceed(int i, Response<String> response) {
        if(i == 2) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else if(i == 5) {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else if(i == 9) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else if(i == 13) {
            Message msg = handler.obtainMessage();
            msg.what = 14;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else if(i == 16) {
            Message msg = handler.obtainMessage();
            msg.what = 17;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else if(i == 19) {
            Message msg = handler.obtainMessage();
            msg.what = 20;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailed(int i, Response<String> response) {
        if(i == 2) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }else if(i == 5) {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }else if(i == 9) {
            Message msg = handler.obtainMessage();
            msg.what = 11;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }else if(i == 13) {
            Message msg = handler.obtainMessage();
            msg.what = 15;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }else if(i == 16) {
            Message msg = handler.obtainMessage();
            msg.what = 18;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }else if(i == 19) {
            Message msg = handler.obtainMessage();
            msg.what = 21;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Blanks the stored token, opens the login screen and finishes this activity. Every handler
     * branch uses this when the reply's errcode is 10000 or 10001.
     */
    protected void logout() {
        PrefsUtil.putString(this, "token", "");
        startActivity(new Intent(ILSEmployeeManagerActivity.this, ILSShop_LoginActivity.class));
        finish();
    }

    /**
     * Builds the label and flag arrays at the same length and in the same order as items, so index
     * m in one matches index m in the other. An empty list gives a dialog with no choices.
     */
    public void showGroupDialog(final List<GroupBean.DataBean> items){
        String[] groupList = new String[items.size()];
        multiChoiceChecked=new boolean[items.size()];
        for (int i=0;i<items.size();i++) {
            groupList[i] = items.get(i).getSale_name();
            multiChoiceChecked[i] = false;
        }
        android.support.v7.app.AlertDialog.Builder builder= new android.support.v7.app.AlertDialog.Builder(ILSEmployeeManagerActivity.this);
        builder.setTitle("柜组选择");//设置对话框标题
        //设置多选
        builder.setMultiChoiceItems(groupList, multiChoiceChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick (DialogInterface dialogInterface, int which, boolean isChecked) {
                // The flag array is kept in step with the boxes because the confirm handler reads
                // the array, not the dialog.
                multiChoiceChecked[which] = isChecked;
            }
        });
        //设置按钮
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                // The list is cleared first so codes from an earlier confirm don't carry over.
                if (selectedCodes.size()>0) {
                    selectedCodes.clear();
                }
                // For example, with three groups and boxes 0 and 2 ticked, selectedCodes becomes
                // [code0, code2] in list order. joinCodes then combines them into the single
                // group_id value.
                for (int m=0;m<multiChoiceChecked.length;m++) {
                    if (multiChoiceChecked[m]) {
                        selectedCodes.add(items.get(m).getSale_code()+"");
                    }
                }
                setCabinet(selectedUserId,CommonUtil.joinCodes(selectedCodes));
            }
        });
        builder.create().show();
    }

    public void showUserDialog(final YeeInfo info){
        LayoutInflater inflater= LayoutInflater.from(ILSEmployeeManagerActivity.this);
        View view= inflater.inflate(R.layout.dialog_hr, null,false);
        final Dialog userDialog = new android.app.AlertDialog.Builder(ILSEmployeeManagerActivity.this).create();
        userDialog.show();
        // The content view is set after show() so the inflated layout replaces the AlertDialog's
        // own. Clearing FLAG_ALT_FOCUSABLE_IM lets the input method work with this window.
        userDialog.setContentView(view);
        Window window = userDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView code = (TextView) view.findViewById(R.id.code);
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView login = (TextView) view.findViewById(R.id.login);
        // Reads only the first data entry, the same one that message 12's handler later sends to
        // createUser.
        code.setText(info.getData().get(0).getUSER_CODE()+"");
        name.setText(info.getData().get(0).getUSER_NAME());
        // Shows the stored name of the logged-in user who is doing the adding.
        login.setText(PrefsUtil.getString(this,"name"));

        Button okButton = (Button) view.findViewById(R.id.btn_ensure);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before message 12 is posted. That message's handler shows
                // progress and sends the create request.
                userDialog.cancel();
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = info;
                handler.sendMessage(msg);
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.btn_back);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDialog.cancel();
            }
        });
    }

    public void showAddDialog(){
        LayoutInflater inflater=LayoutInflater.from(ILSEmployeeManagerActivity.this);
        View view= inflater.inflate(R.layout.dialog_add_employee, null,false);
        final Dialog passportDialog = new android.app.AlertDialog.Builder(ILSEmployeeManagerActivity.this).create();
        passportDialog.show();
        passportDialog.setContentView(view);
        Window window = passportDialog.getWindow();
        // Clearing the flag lets the soft keyboard open for the code input inside this dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText input = (EditText) view.findViewById(R.id.input);

        Button okButton = (Button) view.findViewById(R.id.btn_ensure);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtil.isEmpty reports the text as empty, the dialog stays open with a
                // prompt. Otherwise the dialog closes and the text is posted as message 8 exactly
                // as typed.
                if (CommonUtil.isEmpty(input.getText().toString())) {
                    CommonUtil.showMessage(ILSEmployeeManagerActivity.this, "请输入样例超市员工HR");
                    return;
                }
                passportDialog.cancel();
                Message msg = handler.obtainMessage();
                msg.what = 8;
                msg.obj = input.getText().toString();
                handler.sendMessage(msg);
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.btn_back);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passportDialog.cancel();
            }
        });
    }
}
