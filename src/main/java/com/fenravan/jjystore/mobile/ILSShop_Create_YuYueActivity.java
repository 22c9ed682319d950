/*
 * Lets a store user create a vehicle reservation: on creation it reads the saved token and user
 * id, posts a request for vehicle options and fills three spinners from the reply. Address fields
 * open an address picker for a result, and time fields chain a date dialog into a time dialog.
 * Every network callback and dialog result becomes a Message on messageHandler, so all view
 * updates happen in handleMessage, keyed by the message code. Submit validates the form, maps
 * spinner texts back to ids, serializes the reservation with the app's Gson instance and posts it;
 * success closes the screen.
 */
package com.fenravan.jjystore.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.AddressList;
import com.fenravan.jjystore.mobile.beans.CarType;
import com.fenravan.jjystore.mobile.beans.CarTypeInfo;
import com.fenravan.jjystore.mobile.beans.QueryCenter;
import com.fenravan.jjystore.mobile.beans.QueryLength;
import com.fenravan.jjystore.mobile.beans.QueryType;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.beans.YuYueInfo;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener and as the RequestListener for both requests: request code 20 is
 * the vehicle-option load and 23 the submission, and onSucceed and onFailed turn them into handler
 * codes 21/22 and 24/25.
 */
public class ILSShop_Create_YuYueActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {

	private TextView backButton;
	private TextView titleView;
	
	private TextView startAddressView,endAddressView,startTimeView,endTimeView;
	
	private Spinner lengthSpinner;
	private Spinner centerSpinner;
	private Spinner typeSpinner;
	
	private EditText quantityEdit, weightEdit, volumeEdit, goodsDescEdit;
	
	private Button submitButton;
	
	/**
	 * Read from preferences in onCreate; token is sent with both requests and userId becomes the
	 * applicant, while sid is only logged.
	 */
	private String token, sid, userId;
	
	
	/**
	 * Display strings for the spinners; the adapters built in handler code 8 wrap these lists.
	 */
	private List<String> lengthList = new ArrayList<String>();
	private List<String> centerList = new ArrayList<String>();
	private List<String> typeList = new ArrayList<String>();
	
	/**
	 * Server records behind the spinners, kept so submit can map a selected display string back to
	 * its id.
	 */
	List<QueryLength> queryLengths = new ArrayList<QueryLength>();
	List<QueryCenter> queryCenters = new ArrayList<QueryCenter>();
	List<QueryType> queryTypes = new ArrayList<QueryType>();
	
	/**
	 * Start as empty objects so submit can call getId() on them; handler codes 3 and 4 replace
	 * them with picked addresses.
	 */
	private AddressList startAddress = new AddressList(), endAddress = new AddressList();
	
	private Calendar calendar; 
	/**
	 * Which time field the next picked date and time go to: 11 for start, 12 for end, set in
	 * onClick.
	 */
	private int pickerTarget;
	/**
	 * Written by the OK buttons of the picker dialogs and read by handler code 10.
	 */
	private String selectedDate,selectedHour,selectedMinute,selectedTime;
	
	public void loadStoreInfo(String token) {
		// Sent under request code 20; the reply reaches onSucceed or onFailed and is re-posted to
		// the handler as code 21 or 22.
		Request<String> loadRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/Store/GetInfor", RequestMethod.POST);
		loadRequest.add("token", token);
		RequestManager.getInstance().addWithActivity(ILSShop_Create_YuYueActivity.this, 20, loadRequest, this, true, false);
	}
	
	public void initViews(){
		calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);//获取年份
		int month = calendar.get(Calendar.MONTH);//获取月份
		int day = calendar.get(Calendar.DAY_OF_MONTH);//获取日
		int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
		int minute = calendar.get(Calendar.MINUTE);//分钟

		
		backButton = (TextView) findViewById(R.id.button_back);
		submitButton = (Button) findViewById(R.id.button_submit);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		startAddressView = (TextView) findViewById(R.id.start_address);
		endAddressView = (TextView) findViewById(R.id.end_address);
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		
		titleView.setText("新建预约用车");
		
		
		quantityEdit = (EditText) findViewById(R.id.quantity);
		weightEdit = (EditText) findViewById(R.id.weight);
		volumeEdit = (EditText) findViewById(R.id.volume);
		goodsDescEdit = (EditText) findViewById(R.id.goods_desc);
		
		lengthSpinner = (Spinner) findViewById(R.id.length_spinner);
		centerSpinner = (Spinner) findViewById(R.id.center_spinner);
		typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		
		// Taps on these fields go to onClick, which opens the matching picker.
		startAddressView.setOnClickListener(this);
		endAddressView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		
	}
	
	protected void redirectToLogin() {
		// Clears the stored token before opening login and closing this screen, so a later
		// onCreate reads an empty token instead of the rejected one.
		PrefsUtil.putString(this, "token", "");
		Intent intent = new Intent(ILSShop_Create_YuYueActivity.this, ILSShop_LoginActivity.class);
		startActivity(intent);
		finish();
	}
	public void submitOrder(String token, String json) {
		// Request code 23; the reply returns as handler code 24 on success or 25 on failure.
		Request<String> loadRequest = NoHttp.createStringRequest(CommonUtil.getServerUrl(this)+"/Store/SaveSpecial", RequestMethod.POST);
		loadRequest.add("token", token);
		loadRequest.add("json", json);
		RequestManager.getInstance().addWithActivity(ILSShop_Create_YuYueActivity.this, 23, loadRequest, this, true, true);
	}
	public void showDatePicker() {
		final Calendar dateCalendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
	    dateCalendar.setTime(date);
	    int year = dateCalendar.get(Calendar.YEAR);//获取年份
	    int month = dateCalendar.get(Calendar.MONTH);//获取月份
	    int day = dateCalendar.get(Calendar.DAY_OF_MONTH);//获取日
	    final Dialog dateDialog = new AlertDialog.Builder(this).create();
	    LinearLayout dateLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_date, null);
	    final DatePicker datePicker =(DatePicker)dateLayout.findViewById(R.id.datepicker);
	    datePicker.setCalendarViewShown(false);//隐藏日历视图
	    datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//设置datepicker只读
	    // Starts at today's date; no change listener is needed because the value is read only when
	    // OK is pressed.
	    datePicker.init(year, month, day, null);
	    
	    // Content is set after show() because an AlertDialog installs its own layout when first
	    // shown, which would replace an earlier setContentView.
	    dateDialog.show(); 
	    dateDialog.setContentView(dateLayout);
	    
	    Button ok =(Button)dateLayout.findViewById(R.id.dialog_ok);
	    Button cancel =(Button)dateLayout.findViewById(R.id.dialog_btn_cancel);
	    
	    ok.setOnClickListener(new View.OnClickListener() {  
        public void onClick(View v){     
        	int selectedYear = datePicker.getYear(); //获取年
            String selectedMonth = CommonUtil.padTwoDigits(datePicker.getMonth()+1);//获取的月份初始是0应+1
            String selectedDay = CommonUtil.padTwoDigits(datePicker.getDayOfMonth());//获取天
            // selectedDate is year, month and day joined by hyphens; the time part is added later
            // in handler code 10.
            selectedDate = selectedYear+"-"+selectedMonth+"-"+selectedDay;
            // Code 9 makes the handler open the time picker, so the date is chosen before the
            // time.
            Message msg = messageHandler.obtainMessage();
            msg.what = 9;
    		messageHandler.sendMessage(msg);
            dateDialog.cancel();
        }
		});
	    cancel.setOnClickListener(new View.OnClickListener() {  

        public void onClick(View v) {
        	dateDialog.cancel();
        }
	});
	}
	public void showTimePicker() {
		final Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
	    Date timeDate = new Date();
	    
	    timeCalendar.setTime(timeDate);
	    final Dialog timeDialog = new AlertDialog.Builder(this).create();  
	    LinearLayout timeLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.dialog_time, null);  
	    final TimePicker timePicker =(TimePicker)timeLayout.findViewById(R.id.timepicker);
	    // The 24-hour view matches the hour:minute text built on OK, which carries no AM/PM
	    // marker.
	    timePicker.setIs24HourView(true);
	    timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
	    timePicker.setCurrentHour(timeCalendar.get(Calendar.HOUR_OF_DAY));
	    timePicker.setCurrentMinute(timeCalendar.get(Calendar.MINUTE));
	    timeDialog.show();
	    
	    timeDialog.setContentView(timeLayout);
	    Button ok =(Button)timeLayout.findViewById(R.id.dialog_ok);
	    Button cancel =(Button)timeLayout.findViewById(R.id.dialog_btn_cancel);
	    ok.setOnClickListener(new View.OnClickListener() {  
	        public void onClick(View v){      
	        	selectedHour = CommonUtil.padTwoDigits(timePicker.getCurrentHour());
	        	selectedMinute =CommonUtil.padTwoDigits(timePicker.getCurrentMinute());
	            selectedTime = selectedHour+":"+selectedMinute;
	            LogUtil.log("-ttt-" + selectedTime);
	            // Code 10 tells the handler to write the combined date and time into whichever
	            // field pickerTarget names.
	            Message msg = messageHandler.obtainMessage();
	            msg.what = 10;
	    		messageHandler.sendMessage(msg);
	            timeDialog.cancel();
	        }
		});
	    cancel.setOnClickListener(new View.OnClickListener() { 
	        public void onClick(View v){
	        	timeDialog.cancel();
	        }
		});
	    
	}
	/**
	 * Created with the thread's looper while the activity is constructed, so handleMessage runs on
	 * the UI thread and may touch views.
	 */
	private Handler messageHandler = new Handler() {

		
		public void handleMessage(Message msg) {
			String data = "";
			switch (msg.what) {
				case 3:
					// An address with an empty name (the picker left without a choice) changes
					// nothing: the field and the stored address keep the earlier pick.
					if (CommonUtil.isEmpty(((AddressList) msg.obj).getName())) {return;}
					startAddress = (AddressList) msg.obj;
					startAddressView.setText(startAddress.getName());
					break;
				case 4:
					if (CommonUtil.isEmpty(((AddressList) msg.obj).getName())) {return;}
					endAddress = (AddressList) msg.obj;
					endAddressView.setText(endAddress.getName());
				break;
				case 8:
					// Appends each record's display text to the existing lists; submit later
					// matches the chosen text back to these records.
					CarTypeInfo carTypeInfo = (CarTypeInfo) msg.obj;
					
					queryLengths = carTypeInfo.getQuery_length();
					for (QueryLength queryLength : queryLengths) {
						lengthList.add(queryLength.getLength());
					}
					queryCenters = carTypeInfo.getQuery_center();
					for (QueryCenter queryCenter : queryCenters) {
						centerList.add(queryCenter.getFLEET());
					}
					queryTypes = carTypeInfo.getQuery_Type();
					// The type spinner offers one fixed entry rather than names taken from
					// queryTypes.
					typeList.add("生鲜采购用车");
					
					ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(ILSShop_Create_YuYueActivity.this,android.R.layout.simple_spinner_item,lengthList);
					// Closed spinners use the platform item layout, while the open drop-down uses
					// the app's item_list layout.
					lengthAdapter.setDropDownViewResource(R.layout.item_list);
					ArrayAdapter<String> centerAdapter = new ArrayAdapter<String>(ILSShop_Create_YuYueActivity.this,android.R.layout.simple_spinner_item,centerList);
					centerAdapter.setDropDownViewResource(R.layout.item_list);
					ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(ILSShop_Create_YuYueActivity.this,android.R.layout.simple_spinner_item,typeList);
					typeAdapter.setDropDownViewResource(R.layout.item_list);
					
					lengthSpinner.setAdapter(lengthAdapter);
					centerSpinner.setAdapter(centerAdapter);
					typeSpinner.setAdapter(typeAdapter);
					
					break;
				case 9:
					// date chosen, now pick the time
					showTimePicker();
					
					break;
				case 10:
					// pickerTarget was set when the field was tapped; any other value leaves both
					// fields unchanged. The text is the date, a space, then the time.
					if (pickerTarget==11) {
						startTimeView.setText(selectedDate+" "+selectedTime);
					}else if (pickerTarget==12){
						endTimeView.setText(selectedDate+" "+selectedTime);
					}
					
					break;
				case 21:
					data = (String) msg.obj;
					@SuppressWarnings("static-access")
					CarType carType = JJYStoreApp.getInstance().gson.fromJson(data,
							CarType.class);
					LogUtil.log("-ctasks-" + carType.toString());
					
					// Error codes 10000 and 10001 send the user back to login; any other code with
					// non-null data is forwarded as code 8 to fill the spinners.
					if (carType.getErrcode() == 10001 || carType.getErrcode() == 10000) {
						redirectToLogin();
						return;
					}else {
						if (carType.getData()!=null) {
							Message msg1 = messageHandler.obtainMessage();
							msg1.what = 8;
							msg1.obj = carType.getData();
							messageHandler.sendMessage(msg1);
						}
					}
					break;
				case 22:	
					data = (String) msg.obj;
					// The failure text is the message of the request's exception, passed on by
					// onFailed.
					CommonUtil.showMessage(ILSShop_Create_YuYueActivity.this, data);
					break;
				case 24:	
					data = (String) msg.obj;
					LogUtil.log("-ctasks-" + data);
					ResponseBase responseBase = JJYStoreApp.getInstance().gson.fromJson(data,ResponseBase.class);
					if (responseBase.getErrcode() == 10001 || responseBase.getErrcode() == 10000) {
						redirectToLogin();
						return;
					}else {
						// Success needs both errcode 0 and server data equal to the expected
						// confirmation text; otherwise errmsg is shown and the screen stays open
						// for another try.
						if (responseBase.getErrcode()==0) {
							String result = responseBase.getData();
							if ("新增成功".equals(result)) {
								CommonUtil.showMessage(ILSShop_Create_YuYueActivity.this, "提交成功");
								finish();
							}else {
								CommonUtil.showMessage(ILSShop_Create_YuYueActivity.this, responseBase.getErrmsg());
							}
							
						}else {
							CommonUtil.showMessage(ILSShop_Create_YuYueActivity.this, responseBase.getErrmsg());
						}
					}
					break;
				case 25:	
					data = (String) msg.obj;
					CommonUtil.showMessage(ILSShop_Create_YuYueActivity.this, data);
					break;
				default:
					break;
			}
			
		}
	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 match the start and end address picks started in onClick; the
		// address arrives as a Serializable under the key addr and is passed on as handler code 3
		// or 4.
		switch (requestCode) {
		case 1:
			AddressList addr1 = (AddressList) data.getExtras().getSerializable(
					"addr");
			Message msg1 = messageHandler.obtainMessage();
			msg1.what = 3;
			msg1.obj = addr1;
			messageHandler.sendMessage(msg1);

			break;
		case 2:
			AddressList addr2 = (AddressList) data.getExtras().getSerializable(
					"addr");
			Message msg2 = messageHandler.obtainMessage();
			msg2.what = 4;
			msg2.obj = addr2;
			messageHandler.sendMessage(msg2);
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_address:
			Intent intent = new Intent(this,ILSShop_AddrActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.end_address:
			Intent intent11 = new Intent(this,ILSShop_AddrActivity.class);
			startActivityForResult(intent11, 2);
			break;
		case R.id.end_time:
			showDatePicker();
			// Setting the target after opening the dialog still works, because the dialog's
			// buttons can only run after onClick returns.
			pickerTarget = 12;
			break;
		case R.id.start_time:
			showDatePicker();
			pickerTarget = 11;
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.button_submit:
			String lengthId = null, centerId = null;
			// Spinners have no selection until handler code 8 has filled them, so a missing item
			// means the vehicle options have not loaded.
			if (lengthSpinner.getSelectedItem() == null || centerSpinner.getSelectedItem() == null || typeSpinner.getSelectedItem() == null) {
				CommonUtil.showWarning(this, "车辆信息未加载");
				return;
			}
			String length = lengthSpinner.getSelectedItem().toString();
			String center = centerSpinner.getSelectedItem().toString();
			String type = typeSpinner.getSelectedItem().toString();
			
			String startAddressStr = startAddressView.getText().toString();
			String endAddressStr = endAddressView.getText().toString();
			String startTimeStr = startTimeView.getText().toString();
			String endTimeStr = endTimeView.getText().toString();
			String quantity = quantityEdit.getText().toString();
			String weight = weightEdit.getText().toString();
			String volume = volumeEdit.getText().toString();
			String goodsDesc = goodsDescEdit.getText().toString();
			
			if (CommonUtil.isEmpty(startAddressStr)) {
				CommonUtil.showWarning(this, "请选择起始地");
				return;
			}
			if (CommonUtil.isEmpty(endAddressStr)) {
				CommonUtil.showWarning(this, "请选择目的地");
				return;
			}
			if (CommonUtil.isEmpty(startTimeStr)) {
				CommonUtil.showWarning(this, "请选择开始时间");
				return;
			}
			if (CommonUtil.isEmpty(endTimeStr)) {
				CommonUtil.showWarning(this, "请选择结束时间");
				return;
			}
			
			if (!CommonUtil.isTimeOrderValid(startTimeStr, endTimeStr)) {
				CommonUtil.showWarning(this, "开始时间不能晚于结束时间");
				return;
			}
			
			if (CommonUtil.isEmpty(quantity)) {
				CommonUtil.showWarning(this, "请填写件数");
				return;
			}if (CommonUtil.isEmpty(weight)) {
				CommonUtil.showWarning(this, "请填写重量");
				return;
			}if (CommonUtil.isEmpty(volume)) {
				CommonUtil.showWarning(this, "请填写体积");
				return;
			}
			// The description may be empty; only its length is capped, at 200 characters.
			if (goodsDesc.length()>200) {
				CommonUtil.showWarning(this, "文字描述不能超过200");
				return;
			}
			
			// Scans every record without stopping at a match, so with duplicate display texts the
			// last match wins; with no match the id stays null.
			for (QueryLength queryLength : queryLengths) {
				if (length.equals(queryLength.getLength())) {
					lengthId = queryLength.getID();
				}
			}
			for (QueryCenter queryCenter : queryCenters) {
				if (center.equals(queryCenter.getFLEET())) {
					centerId = queryCenter.getFLEET_ID();
				}
			}
			for (QueryType queryType : queryTypes) {
				if (type.equals(queryType.getPLAN_TYPE())) {
					queryType.getPLAN_TYPE_ID();
				}
			}
			
			YuYueInfo yuyue = new YuYueInfo();
			yuyue.setFLEET_ID(centerId);
			yuyue.setVEHICLE_MODEL(lengthId);
			yuyue.setPLAN_TYPE_ID("23");
			
			// Ids come from the stored address objects set by handler codes 3 and 4, not from the
			// field text checked above.
			yuyue.setSTART_POINT_ID(startAddress.getId());
			yuyue.setEND_POINT_ID(endAddress.getId());
			yuyue.setREQUEST_START_TIME(startTimeStr);
			yuyue.setREQUEST_ARRIVAL_TIME(endTimeStr);
			yuyue.setNUM(quantity);
			yuyue.setWEIGHT(weight);
			yuyue.setVOLUME(volume);
			yuyue.setGOODS_DESC(goodsDesc);
			
			yuyue.setAPPLICANT_USER(userId);
			
			LogUtil.log("--uid--" + userId);
			
			@SuppressWarnings("static-access")
			String json = JJYStoreApp.getInstance().gson.toJson(yuyue);
			LogUtil.log("----" + json);
			
			submitOrder(token, json);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ylystore_publish);

		// Read before any request is sent, since loadStoreInfo needs the token.
		sid = PrefsUtil.getString(this, "sid");
		userId = PrefsUtil.getString(this, "unameid");
		LogUtil.log("--sid--" + sid);
		token = PrefsUtil.getString(this, "token");
		// Sent before initViews, but replies are handled by messageHandler on this thread, which
		// cannot run until onCreate returns, so the views exist by then.
		loadStoreInfo(token);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("--onDestroy--" + messageHandler.hashCode());
		// Drops all queued messages so none run against a destroyed activity.
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Request codes other than 20 and 23 are ignored here and in onSucceed.
		if (what == 20) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 22;
			msg.obj = response.getException().getMessage();
			messageHandler.sendMessage(msg);
		}else if (what == 23) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 25;
			msg.obj = response.getException().getMessage();
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		if (what == 20) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 21;
			msg.obj = response.get();
			messageHandler.sendMessage(msg);
		}else if (what == 23) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 24;
			msg.obj = response.get();
			messageHandler.sendMessage(msg);
		}
	}


}
