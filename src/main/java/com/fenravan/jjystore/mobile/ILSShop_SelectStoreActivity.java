/*
 * Store picker grouped by region. On open it loads every region with its stores using an empty
 * keyword and a dialog; each later edit reloads with the typed text and no dialog. The results
 * fill regionList, which the outer RegionAdapter shows, and each region row hosts a nested
 * LocationAdapter for that region's stores. Tapping a store records it in selectedLocation and
 * asks the server whether that store can take orders. Callbacks for request id 1 go to Handler
 * cases 2 and 3; callbacks for any other id (the check uses 4) go to cases 5 and 6. After a passed
 * check, the screen either returns the store with result code 4 or opens a purchase screen chosen
 * by ordertype.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.StoreBeanNew;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.AllCapsTransformation;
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
 * 选择门店页面
 */

public class ILSShop_SelectStoreActivity extends BaseActivity implements RequestListener<String>, View.OnClickListener {
    /**
     * The RegionAdapter holds this same list object, so the Handler clears and refills it in place
     * instead of replacing it.
     */
    private List<StoreBeanNew.DataBean> regionList = new ArrayList<>();
    private RegionAdapter regionAdapter;
    EditText searchEdit;
    RecyclerView recyclerView;
    TextView backButton;
    TextView titleView;

    /**
     * Taken from the intent extras. idStr and orderType are sent with every region request as ids
     * and bill_type. After a passed check, carNo decides whether to return a result, and orderType
     * picks which purchase screen opens.
     */
    private String carNo,orderType,idStr;

    /**
     * 根据关键字搜索所属区域下的门店
     */
    private void requestLocations(String locationCode, boolean withDialog, String ids,String billType) {
        // locationCode carries the search keyword: empty on the first load, the typed text
        // afterwards.
        Request<String> request;
        request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/GetLocationListAll_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShop_SelectStoreActivity.this, "token"));
        request.add("locationcode", locationCode);
        request.add("ids", ids);
        request.add("bill_type", billType);

        // Id 1 routes the response to Handler case 2 and a failure to case 3; withDialog is passed
        // as the last argument.
        RequestManager.getInstance().addWithActivity(this, 1,
                request, this, true, withDialog);
    }

    /**
     * 检测门店是否可以下单
     */
    private void checkStoreStatus(String locationCode, String locationName) {
        // The store's number and name go with the token; centerno is a fixed literal here, not the
        // carno extra.
        Request<String> request;
        request = NoHttp.createStringRequest(CommonUtil.getBaseUrl(this) + "/Purchase/CheckedStoreStatus_Buyer", RequestMethod.POST);
        request.add("token", PrefsUtil.getString(ILSShop_SelectStoreActivity.this, "token"));
        request.add("centerno", "80008068");
        request.add("storenumber", locationCode);
        request.add("storename", locationName);

        // Any id other than 1 routes the response to Handler case 5 and a failure to case 6.
        RequestManager.getInstance().addWithActivity(this, 4,
                request, this, true, true);
    }

    @Override
    public void onClick(View v) {
        // Back finishes without calling setResult, so the caller gets the default canceled result
        // with no "info".
        if (v.getId() == R.id.default_back_btn) {
            CommonUtil.hideKeyboard(ILSShop_SelectStoreActivity.this,ILSShop_SelectStoreActivity.this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout_region);

        // The starting intent must carry extras, because getString is called on the bundle
        // directly.
        Bundle b = getIntent().getExtras();
        carNo = b.getString("carno");
        orderType = b.getString("ordertype");
        idStr = b.getString("idstr");

        backButton = (TextView) this.findViewById(R.id.default_back_btn);
        titleView = findViewById(R.id.title);
        searchEdit = (EditText) this.findViewById(R.id.search_edittext);
        recyclerView = findViewById(R.id.sarch_recyclerview);

        titleView.setText("请选择门店");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(ILSShop_SelectStoreActivity.this);

        searchEdit.setSingleLine();
        // Only the display is upper-cased; the keyword sent in afterTextChanged is the text as
        // typed.
        searchEdit.setTransformationMethod(new AllCapsTransformation());

        LinearLayoutManager layoutManager = new LinearLayoutManager(ILSShop_SelectStoreActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        regionAdapter = new RegionAdapter(this, regionList);
        recyclerView.setAdapter(regionAdapter);

        // The first load uses an empty keyword and a dialog, so the full list for these ids and
        // this bill type appears before any typing.
        requestLocations("", true, idStr,orderType);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request without a dialog; responses redraw the list in the
                // order they arrive.
                requestLocations(s.toString(), false, idStr,orderType);
            }
        });
    }


    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The list is emptied first, so an error or empty result leaves no stale rows on
                // screen.
                case 2:
                    String regions = (String) msg.obj;
                    LogUtil.log(regions);
                    if (regionList.size() > 0) {
                        regionList.clear();
                    }

                    StoreBeanNew regionBean = JJYStoreApp.gson.fromJson(regions, StoreBeanNew.class);
                    if(regionBean.getErrcode()==0){
                        // When errcode is 0 but no data comes back, the server's errmsg is still
                        // shown as the toast.
                        if (regionBean.getData() != null && regionBean.getData().size() > 0) {
                            regionList.addAll(regionBean.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }else{
                            recyclerView.getAdapter().notifyDataSetChanged();
                            CommonUtil.showToast(ILSShop_SelectStoreActivity.this, regionBean.getErrmsg());
                        }
                    }else{
                        CommonUtil.showToast(ILSShop_SelectStoreActivity.this, regionBean.getErrmsg());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                // Failure of a region request: clears the list and shows the exception message.
                case 3:
                    String error = (String) msg.obj;
                    LogUtil.log(error);
                    if (regionList.size() > 0) {
                        regionList.clear();
                    }

                    recyclerView.getAdapter().notifyDataSetChanged();
                    CommonUtil.showToast(ILSShop_SelectStoreActivity.this, error);
                    break;
                // Result of the store check. Only errcode 0 moves on; any other value shows errmsg
                // and stays on this screen.
                case 5:
                    String response = (String) msg.obj;
                    LogUtil.log(response);
                    ResponseBase responseBase = JJYStoreApp.gson.fromJson(response,
                            ResponseBase.class);
                    if (responseBase.getErrcode() == 0) {
                        // In car mode the chosen store goes back to the caller under "info" with
                        // result code 4 and this screen closes. Otherwise a purchase screen opens
                        // and this screen stays on the back stack.
                        if(CommonUtil.isCarMode(carNo)){
                            CommonUtil.hideKeyboard(ILSShop_SelectStoreActivity.this,ILSShop_SelectStoreActivity.this);
                            Intent intent = new Intent();

                            Bundle b = new Bundle();
                            // selectedLocation is assigned on the UI thread straight after the
                            // check request is queued. The response reaches this Handler later on
                            // the same thread, so it already holds the tapped store.
                            b.putSerializable("info", selectedLocation);
                            intent.putExtras(b);
                            setResult(4, intent);
                            finish();
                        }else{
                            // ordertype "2" opens the shop purchase screen; any other value,
                            // including null, opens ILS_PurchaseNewActivity. Both receive the
                            // store, the car number and the order type.
                            if("2".equals(orderType)) {
                                CommonUtil.hideKeyboard(ILSShop_SelectStoreActivity.this, ILSShop_SelectStoreActivity.this);
                                Intent intent = new Intent(ILSShop_SelectStoreActivity.this, ILS_PurchaseNewForShopActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("info", selectedLocation);
                                b.putString("car", carNo);
                                b.putString("ordertype",orderType);
                                intent.putExtras(b);
                                startActivity(intent);
                            }else{
                                CommonUtil.hideKeyboard(ILSShop_SelectStoreActivity.this, ILSShop_SelectStoreActivity.this);
                                Intent intent = new Intent(ILSShop_SelectStoreActivity.this, ILS_PurchaseNewActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("info", selectedLocation);
                                b.putString("car", carNo);
                                b.putString("ordertype",orderType);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        }
                    } else {
                        CommonUtil.showToast(ILSShop_SelectStoreActivity.this, responseBase.getErrmsg());
                    }
                    break;
                // A failed check request only shows the exception message; the selection is kept
                // and no navigation happens.
                case 6:
                    String checkError = (String) msg.obj;
                    LogUtil.log(checkError);
                    CommonUtil.showToast(ILSShop_SelectStoreActivity.this, checkError);
                    break;
            }
        }
    };

    /**
     * Outer adapter with one row per region. Each row shows the region name above a nested list of
     * that region's stores.
     */
    class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
        private List<StoreBeanNew.DataBean> regions = new ArrayList<>();
        private Context context;
        private ItemClickListener listener;

        public RegionAdapter(Context context, List<StoreBeanNew.DataBean> regions) {
            this.context = context;
            this.regions = regions;
        }

        @Override
        public void onBindViewHolder(final RegionViewHolder holder, int position) {
            holder.bind(regions.get(position));
            if (listener != null) {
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
        public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_location_content, parent, false);
            RegionViewHolder regionViewHolder = new RegionViewHolder(view);
            return regionViewHolder;
        }

        @Override
        public int getItemCount() {
            return null != regions ? regions.size() : 0;
        }

        public class RegionViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public RecyclerView locationsView;

            public RegionViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name_txt);
                locationsView = itemView.findViewById(R.id.location_recyclerview);
            }

            /**
             * A new layout manager and LocationAdapter are created on every bind, so a recycled
             * row always shows the stores of the region it is now bound to.
             */
            public void bind(final StoreBeanNew.DataBean region) {
                nameView.setText(region.getREGION_NAME());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                locationsView.setLayoutManager(layoutManager);
                LocationAdapter locationsAdapter = new LocationAdapter(context, region.getLocationList());
                locationsView.setAdapter(locationsAdapter);
            }
        }
    }

    /**
     * Starts as an empty bean so it is never null before the first tap; each store tap replaces
     * it.
     */
    private StoreBeanNew.DataBean.LocationListBean selectedLocation  = new StoreBeanNew.DataBean.LocationListBean();

    /**
     * Inner adapter over one region's store list. A tap on a store triggers the order check rather
     * than returning the store directly.
     */
    class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
        private List<StoreBeanNew.DataBean.LocationListBean> locations = new ArrayList<>();
        private Context context;
        private ItemClickListener listener;

        public LocationAdapter(Context context, List<StoreBeanNew.DataBean.LocationListBean> locations) {
            this.context = context;
            this.locations = locations;
        }

        @Override
        public void onBindViewHolder(final LocationViewHolder holder, int position) {
            holder.bind(locations.get(position));
            if (listener != null) {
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
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
            LocationViewHolder locationViewHolder = new LocationViewHolder(view);
            return locationViewHolder;
        }

        @Override
        public int getItemCount() {
            // A region whose store list is null shows only its name row with an empty nested list.
            return null != locations ? locations.size() : 0;
        }

        public class LocationViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public LinearLayout container;

            public LocationViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name_txt);
                container = itemView.findViewById(R.id.mycontainer);
            }

            public void bind(final StoreBeanNew.DataBean.LocationListBean location) {
                // The label is the store name followed by its number in parentheses, for example
                // "North(0012)".
                nameView.setText(location.getLOCATION_NAME() + "(" + location.getLOCATION_NUMBER() + ")");

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check request goes out first; the tapped store is recorded right
                        // after, before the response can be handled.
                        checkStoreStatus(location.getLOCATION_NUMBER(), location.getLOCATION_NAME());
                        selectedLocation = location;
                    }
                });
            }
        }
    }


    @Override
    public void onSucceed(int what, Response<String> response) {
        // Id 1 is the region list and maps to case 2; any other id, here the check with id 4, maps
        // to case 5.
        if(what==1){
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }else{
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Same routing as onSucceed: region failures go to case 3 and check failures to case 6,
        // each carrying only the exception message.
        if (what == 1) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 6;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }
}
