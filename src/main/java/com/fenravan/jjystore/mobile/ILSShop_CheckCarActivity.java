/*
 * Searches a vehicle list by a typed term and shows each entry's driver name, licence number,
 * phone and user name in a vertical list. The query button hides the keyboard, then posts the
 * token, the stored user id and the term. The callbacks forward the body or error text to the
 * handler. The handler parses it into CarsBean and installs a new CarsAdapter built on the
 * returned data, so each search replaces the previous rows.
 */
package com.fenravan.jjystore.mobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.ItemClickListener;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CarsBean;
import com.fenravan.jjystore.mobile.custom.DividerItemDecoration;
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
 * 查询司机
 * */
public class ILSShop_CheckCarActivity extends BaseActivity implements View.OnClickListener,RequestListener<String>{

	private TextView backButton;
	private EditText searchInput;
	private TextView queryButton;
	RecyclerView carList;
	private TextView titleView;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ils_check_cars_layout);
		initViews();
	}
	
	private void initViews() {
		// The token is cached once; queryCars sends this value on every search.
		token = PrefsUtil.getString(this, "token");
		searchInput = (EditText)findViewById(R.id.search_input);
		backButton = (TextView)findViewById(R.id.textview_back);
		queryButton = (TextView)findViewById(R.id.query_button);
		carList = (RecyclerView)findViewById(R.id.car_list);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		// A TransformationMethod changes only what the field draws, so getText in onClick still
		// returns the characters as typed.
		searchInput.setTransformationMethod(new AllCapsTransformation());
		titleView.setText("查询司机");
	}
	/**
	 * 查询司机
	 * */
	public void queryCars(String where){
		// The search text goes in the field named wher, unchanged and possibly empty. userid comes
		// from the unameid preference. The literal 4 is the what code passed to RequestManager, as
		// on the password screen.
		Request<String> mRequest = NoHttp.createStringRequest(CommonUtil.getBaseUrl(ILSShop_CheckCarActivity.this)+"/Purchase/GetOutVehicleList_BuyerNew", RequestMethod.POST);
		mRequest.add("token", token);
		mRequest.add("userid", PrefsUtil.getString(this, "unameid"));
		mRequest.add("wher", where);
		RequestManager.getInstance().addWithActivity(ILSShop_CheckCarActivity.this, 4, mRequest, this,true,true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_back:
			this.finish();
			break;
		case R.id.query_button:
			// The keyboard is hidden before the request starts, so it does not cover the list that
			// follows.
			CommonUtil.hideInput(ILSShop_CheckCarActivity.this, ILSShop_CheckCarActivity.this);
			queryCars(searchInput.getText().toString());
			break;
		}
	}
	
	/**
	 * 透传
	 * */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				LogUtil.log("----"+result);
				CarsBean bean = JJYStoreApp.getInstance().gson.fromJson(result,CarsBean.class);
				// Only on errcode 0 is the vertical layout manager set and a divider decoration
				// added, and this runs again on every such response.
				if(bean.getErrcode() == 0){
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ILSShop_CheckCarActivity.this,LinearLayoutManager.VERTICAL,false);
					carList.setLayoutManager(linearLayoutManager);
					carList.addItemDecoration(new DividerItemDecoration(ILSShop_CheckCarActivity.this, 0, R.drawable.divider_orangle_thick));
					CarsAdapter adapter = new CarsAdapter(ILSShop_CheckCarActivity.this,bean.getData());
					carList.setAdapter(adapter);
				}else{
					// On a nonzero code the server message is shown and the adapter is still
					// swapped. The list then shows whatever data came back; a null list counts as
					// zero rows and clears it.
					CommonUtil.showMessage(ILSShop_CheckCarActivity.this, bean.getErrmsg());
					CarsAdapter adapter = new CarsAdapter(ILSShop_CheckCarActivity.this,bean.getData());
					carList.setAdapter(adapter);
				}
				break;
			case 2:
				String str = (String) msg.obj;
				CommonUtil.showMessage(ILSShop_CheckCarActivity.this, str);
				break;
			case 3:
				CommonUtil.showMessage(ILSShop_CheckCarActivity.this,"连接超时，请重试");
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onSucceed(int what, Response<String> response) {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = response.get();
		handler.sendMessage(msg);
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = response.getException().getMessage();
		handler.sendMessage(msg);
	}
	/**
	 * Holds the list it is given as is. The empty ArrayList set at the field is always overwritten
	 * by the constructor.
	 */
	class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.CarViewHolder>{
		private List<CarsBean.DataBean> cars = new ArrayList<CarsBean.DataBean>();
		private Context context;
		public CarsAdapter(Context context,List<CarsBean.DataBean> cars) {
			this.context = context;
			this.cars = cars;
		}
		@Override
		public void onBindViewHolder(final CarViewHolder holder, int position) {
			CarsBean.DataBean car = cars.get(position);
			holder.bind(car);
			// The tap handler is attached only when itemClickListener is non-null. It reads
			// getLayoutPosition at tap time rather than the bound position, so it reports where
			// the row sits when tapped.
			if (itemClickListener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						itemClickListener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}
		@Override
		public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates against the parent to get its layout params, but does not attach, because
			// RecyclerView adds the view itself.
			View view = LayoutInflater.from(context).inflate(R.layout.car_item, parent, false);
			return new CarViewHolder(view);
		}
		@Override
		public int getItemCount() {
			// A null list from the response gives zero items instead of a NullPointerException.
			return cars != null ?  cars.size() : 0;
		}
		/**
		 * Looks up the four text views once per inflated row, so bind only sets text when a row is
		 * reused.
		 */
		public class CarViewHolder extends RecyclerView.ViewHolder {
			private TextView driverNameView;
			private TextView licenseNumberView;
			private TextView driverPhoneView;
			private TextView userNameView;
			public CarViewHolder(View itemView) {
				super(itemView);
				driverNameView = (TextView)itemView.findViewById(R.id.driver_name);
				licenseNumberView = (TextView)itemView.findViewById(R.id.license_number);
				driverPhoneView = (TextView)itemView.findViewById(R.id.driver_phone);
				userNameView = (TextView)itemView.findViewById(R.id.user_name);
			}

			/**
			 * Copies the four fields straight from the bean with no formatting, so a null field
			 * shows as empty text.
			 */
			public void bind(CarsBean.DataBean car){
				driverNameView.setText(car.getDRIVER_NAME());
				licenseNumberView.setText(car.getLICENSE_NUMBER());
				driverPhoneView.setText(car.getDRIVER_PHONE());
				userNameView.setText(car.getUSER_NAME());
			}
		}
		private ItemClickListener itemClickListener;
		
	}
}
