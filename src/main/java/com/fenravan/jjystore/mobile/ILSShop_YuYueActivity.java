package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 预约用车 (tab 3): the store's bookings, listed as the current-receiving tab lists deliveries: the
 * same path asked for the Goods records of the booking kind (SendType 1) of every month. A row
 * opens its detail; "新建" opens a new booking, which shows in the list when this tab is back.
 */
public class ILSShop_YuYueActivity extends ILSShop_HomeActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds the list and its reload. This only retitles the screen and shows
		// the new button.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("预约用车");
		View newButton = findViewById(R.id.function);
		newButton.setVisibility(View.VISIBLE);
		newButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No result is awaited. The new booking appears because onResume reloads the list.
		startActivity(new Intent(this, ILSShop_Create_YuYueActivity.class));
	}

	@Override
	protected void addFilter(Request<String> request) {
		// The string "null" stands for no month, so bookings of every month are listed. SendType 1
		// selects bookings.
		request.add("yyyyMM", "null");
		request.add("SendType", 1);
	}

	@Override
	protected void bindRow(View row, Goods goods) {
		setText(row, R.id.dispatchtype, goods.getZT());
		setText(row, R.id.task_name, goods.getTaskName());
		setText(row, R.id.task_carid_start_end, goods.getSTART_LOCATION_NAME() + " — " + goods.getEND_LOCATION_NAME());
		setText(row, R.id.tv_vehicle_time, goods.getFLEET());
		setText(row, R.id.driver_phone, CommonUtil.isEmpty(goods.getVehicle_Number()) ? "" : "车辆:" + goods.getVehicle_Number());
		setText(row, R.id.tv_createtime, "申请时间:" + formatTime(goods.getCREATE_DATE()));
		setText(row, R.id.tv_arrival_time, "开始时间:" + formatTime(goods.getREQUEST_START_TIME()));
		setText(row, R.id.tv_leave_time, "结束时间:" + formatTime(goods.getREQUEST_ARRIVAL_TIME()));
		// Here tv_no_use holds the dispatch type instead of an expected arrival time.
		setText(row, R.id.tv_no_use, goods.getDispatchType());
	}

	@Override
	protected void openRow(Goods goods) {
		Intent intent = new Intent(this, ILSShop_YuYueInfoActivity.class);
		// The detail screen reads the Goods from "good", the same key the delivery detail uses.
		intent.putExtra("good", goods);
		startActivity(intent);
	}
}
