/*
 * Shows one vehicle-booking record passed in the launching intent as a Goods extra, and lets the
 * user correct its actual start and end times or confirm its costs. initViews fills the screen
 * from the Goods record once, and the record's status string decides which panels and buttons
 * appear. Both network calls follow one path: a click builds a POST, RequestManager reports back
 * to onSucceed or onFailed under a request code, and these repost the reply to the handler, which
 * parses the JSON and updates the views. Many fields are static, so the handler, dialogs and
 * static redirectToLogin all share one set of values, which each new instance overwrites in
 * onCreate and initViews.
 */
package com.fenravan.jjystore.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.beans.GpsInfo;
import com.fenravan.jjystore.mobile.beans.ResponseBase;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 预约用车详情Activity
 */

public class ILSShop_YuYueInfoActivity extends BaseActivity implements
        View.OnClickListener, RequestListener<String> {
    
    
    /**
     * Set in onCreate to the current instance; static code and dialog callbacks use it as the
     * Context for warnings, base-URL lookup and finishing the screen.
     */
    private static Context activityContext;

    /**
     * Session token read from preferences in onCreate; redirectToLogin resets the stored copy to
     * an empty string.
     */
    private static String token;
    private static Calendar calendar;
    /**
     * Results of the two pickers: selectedDate is built on date confirm, selectedTime from
     * hourText and minuteText on time confirm, and PICK_TIME joins them with a space.
     */
    private static String selectedDate;
    private static String selectedTime;
    private static String hourText;
    private static String minuteText;

    private TextView titleText;
    private TextView fleetText;
    private TextView statusText;
    private TextView routeText;
    private LinearLayout dispatchInfoLayout;
    private LinearLayout dispatchDetailLayout;
    private LinearLayout actionLayout;
    private LinearLayout editLayout;
    private LinearLayout completeLayout;
    private TextView vehicleText;
    private TextView driverText;
    private TextView requestTimeText;
    private TextView goodsDescText;
    private TextView vehicleTypeText;
    private TextView pieceCountText;
    private TextView planNumberText;
    private TextView costDeptText;
    private TextView weightText;
    private TextView volumeText;
    private TextView requestStartText;
    private TextView requestEndText;
    private TextView actualDepartText;
    private TextView actualFinishText;
    private TextView billingMileageLabel;
    private static TextView billingMileageText;
    private TextView gpsMileageText;
    private static TextView billingTimeText;
    private static TextView freightText;
    private TextView gpsMileageLabel;
    private TextView actualFreightText;
    private TextView backText;
    private Button editButton;
    private Button completeButton;
    private TextView dispatchTypeText;
    private TextView traceReplayText;
    /**
     * Handler message codes and request codes share one integer space, since the handler switches
     * on all of them together and RequestManager callbacks switch on the request ones; a new code
     * must not reuse an existing number.
     */
    private static final int PICK_DATE = 1;
    private static final int PICK_TIME = 2;
    // 11: 选择开始时间, 12: 选择结束时间
    private static int pendingPickType;

    /**
     * REQUEST_GPS_TASKS is handled only when gpsQueryType equals 2; for any other value, including
     * its default 0, the message is ignored.
     */
    private static final int REQUEST_GPS_TASKS = 3;
    private static int gpsQueryType;

    /**
     * Request codes passed to RequestManager; onSucceed and onFailed use them to tell which POST a
     * response belongs to.
     */
    private static final int REQUEST_Save_GpsInfo = 10;
    private static final int REQUEST_SetDispatchStatus_SendComplete = 13;
    private static final int SAVE_GPS_RESULT = 11;
    private static final int REQUEST_SET_DISPATCHPLAN_STATUS = 14;
    private static final int SEND_COMPLETE_ERROR = 15;

    /**
     * Posted after the time-range dialog passes its checks; the handler then reads the chosen
     * times and calls saveGps.
     */
    private static final int SHOW_TIME_RANGE_DIALOG = 5;

    private static final int CONNECTION_TIME_OUT = 6;
    private static final int CONNECTION_ERROR = 12;

    /**
     * Start and end strings copied from the dialog text views just before saveGps sends them.
     */
    private static String startTime;
    private static String endTime;

    /**
     * Copied from the Goods record in initViews; vehicleNumber labels the time dialog and goes to
     * SaveGps, taskId is sent as job_id by both POSTs.
     */
    private static String vehicleNumber;
    private static String taskId;
    /**
     * Formatted actual start and end times from the record, or empty strings when the record has
     * none; they prefill the time-range dialog.
     */
    private static String actualStartTime;
    private static String actualEndTime;

    /**
     * Replaced in initViews by the extra stored under "good"; also forwarded to the location
     * screen.
     */
    private Goods goods = new Goods();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilsshop_yuyueinfo_layout);

        activityContext = this;
        // Read once per creation, so every request made later by this instance uses this value.
        token = PrefsUtil.get(this, "token");

        calendar = Calendar.getInstance(Locale.CHINA);
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("--onDestroy--" + handler.hashCode());
        // A null token removes every pending message, so no queued handler case touches views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the stored token, opens the login screen and finishes the given activity; the handler
     * calls it when a reply carries errcode 10000 or 10001.
     */
    protected static void redirectToLogin(Activity act) {
        PrefsUtil.put(act, "token", "");
        Intent intent = new Intent(act, ILSShop_LoginActivity.class);
        act.startActivity(intent);
        act.finish();
    }

    /**
     * Opens a dialog with the vehicle number and the current actual start and end times, where
     * tapping either time runs the date-then-time picker chain and the confirm button validates
     * the pair and posts SHOW_TIME_RANGE_DIALOG.
     */
    public void showTimeRangeDialog(final Activity act) {
        final LayoutInflater factory = LayoutInflater.from(act);
        final View dialogView = factory.inflate(
                R.layout.ilsshop_load_time_dialog, null, false);
        final Dialog builder = new AlertDialog.Builder(act).create();
        // show() runs before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        builder.show();
        builder.setContentView(dialogView);

        Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_confirm);
        startTimeText = (TextView) dialogView.findViewById(R.id.start_time);
        endTimeText = (TextView) dialogView.findViewById(R.id.end_time);
        TextView vehicleNumberText = (TextView) dialogView
                .findViewById(R.id.vehicle_number);
        vehicleNumberText.setText("车号:" + vehicleNumber);
        // Prefilled from initViews, so a record without actual times opens with both fields empty
        // and confirm refuses until both are picked.
        startTimeText.setText(actualStartTime);
        endTimeText.setText(actualEndTime);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String startTime = startTimeText.getText().toString();
                String endTime = endTimeText.getText().toString();
                if (CommonUtil.isEmpty(startTime) || CommonUtil.isEmpty(endTime)) {
                    CommonUtil.showWarning(activityContext, "请选择开始或结束时间");
                    return;
                }

                // Checked only after both fields are non-empty; a false result from
                // CommonUtil.isTimeRangeValid shows the start-after-end warning and keeps the
                // dialog open.
                if (!CommonUtil.isTimeRangeValid(startTimeText.getText().toString(),
                        endTimeText.getText().toString())) {
                    CommonUtil.showWarning(activityContext, "开始时间不能晚于结束时间");
                    return;
                }

                // The dialog is closed before the message is posted, but the handler still reads
                // startTimeText and endTimeText, which keep their text after the dialog closes.
                builder.cancel();

                Message msg = handler.obtainMessage();
                msg.what = SHOW_TIME_RANGE_DIALOG;
                handler.sendMessage(msg);
            }
        });
        startTimeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(act);
                // Setting the pick type after opening the date dialog still happens before the
                // user can confirm, since the pickers report only on a later click; PICK_TIME
                // reads this value to choose the target field.
                pendingPickType = 11;
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(act);
                pendingPickType = 12;
            }
        });
    }

    /**
     * Static so the handler can write the picked value into whichever dialog field pendingPickType
     * names and read both when saving.
     */
    private static TextView startTimeText;
    private static TextView endTimeText;

    /**
     * POSTs the chosen times for one vehicle and job to /Store/SaveGps under REQUEST_Save_GpsInfo;
     * the reply reaches the handler as SAVE_GPS_RESULT, or as CONNECTION_ERROR on failure.
     */
    public void saveGps(String token, String vehicleNumber, String start, String end, String jobId) {
        Request<String> req = NoHttp.createStringRequest(CommonUtil.getBaseUrl(activityContext) + "/Store/SaveGps", RequestMethod.POST);
        req.add("token", token);
        req.add("VehicleNumber", vehicleNumber);
        req.add("start", start);
        req.add("end", end);
        // The odometer difference is always sent as an empty string here.
        req.add("diffodometer", "");
        req.add("job_id", jobId);

        LogUtil.log("----" + vehicleNumber);
        LogUtil.log("----" + start);
        LogUtil.log("----" + end);
        LogUtil.log("----" + jobId);

        RequestManager.getInstance().addWithActivity(this, REQUEST_Save_GpsInfo, req, this, true, true);
    }

    /**
     * Binds every view, wires click handlers to onClick, applies the status-based visibility, and
     * copies the Goods fields into the labels.
     */
    public void initViews() {
        // The launching intent must carry extras with a Goods under "good"; without extras
        // getExtras() returns null and this line throws before any view is bound.
        goods = (Goods) this.getIntent().getExtras().getSerializable("good");
        vehicleNumber = goods.getVehicle_Number();
        taskId = goods.getTaskID();
        dispatchTypeText = (TextView) this.findViewById(R.id.id_dispatch_type_text);
        fleetText = (TextView) this.findViewById(R.id.id_fleet_text);
        statusText = (TextView) this.findViewById(R.id.id_status_text);
        routeText = (TextView) this.findViewById(R.id.id_route_text);
        dispatchInfoLayout = (LinearLayout) this
                .findViewById(R.id.dispatch_info_layout);
        dispatchDetailLayout = (LinearLayout) this
                .findViewById(R.id.dispatch_detail_layout);
        actionLayout = (LinearLayout) this
                .findViewById(R.id.action_layout);
        editLayout = (LinearLayout) this.findViewById(R.id.id_edit_layout);
        completeLayout = (LinearLayout) this
                .findViewById(R.id.id_complete_layout);
        vehicleText = (TextView) this.findViewById(R.id.id_vehicle_text);
        driverText = (TextView) this.findViewById(R.id.id_driver_text);
        requestTimeText = (TextView) this
                .findViewById(R.id.id_request_time_text);
        goodsDescText = (TextView) this.findViewById(R.id.id_goods_desc_text);
        vehicleTypeText = (TextView) this
                .findViewById(R.id.id_vehicle_type_text);
        pieceCountText = (TextView) this.findViewById(R.id.id_piece_count_text);
        traceReplayText = (TextView) this.findViewById(R.id.right_text);
        planNumberText = (TextView) this.findViewById(R.id.id_plan_number_text);
        costDeptText = (TextView) this.findViewById(R.id.id_cost_dept_text);
        titleText = (TextView) this.findViewById(R.id.title);
        weightText = (TextView) this.findViewById(R.id.id_weight_text);
        volumeText = (TextView) this.findViewById(R.id.id_volume_text);
        requestStartText = (TextView) this
                .findViewById(R.id.id_request_start_text);
        requestEndText = (TextView) this.findViewById(R.id.id_request_end_text);
        actualDepartText = (TextView) this
                .findViewById(R.id.id_actual_depart_text);
        actualFinishText = (TextView) this
                .findViewById(R.id.id_actual_finish_text);
        billingMileageLabel = (TextView) this.findViewById(R.id.id_billing_mileage_text);
        gpsMileageText = (TextView) this.findViewById(R.id.id_gps_mileage_text);
        actualFreightText = (TextView) this.findViewById(R.id.id_actual_freight_text);
        gpsMileageLabel = (TextView) this.findViewById(R.id.id_gps_mileage_label);
        billingMileageText = (TextView) this.findViewById(R.id.billing_mileage);
        billingTimeText = (TextView) this.findViewById(R.id.billing_time);
        freightText = (TextView) this.findViewById(R.id.freight);
        backText = (TextView) this.findViewById(R.id.left_text);
        editButton = (Button) this.findViewById(R.id.update_time);
        completeButton = (Button) this.findViewById(R.id.btn_send_complete);

        backText.setVisibility(View.VISIBLE);

        traceReplayText.setOnClickListener(this);

        backText.setOnClickListener(this);
        traceReplayText.setText("轨迹回放");
        completeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        titleText.setText("预约用车详情");

        // The status string drives two separate choices below: trace-replay visibility and the
        // panel layout.
        String zt = goods.getZT();


        // The trace-replay link in the title bar appears only for the 待审核 status.
        if ("待审核".equals(zt)) {
            traceReplayText.setVisibility(View.VISIBLE);
        } else {
            traceReplayText.setVisibility(View.GONE);
        }

        // Only these five status values change the panels; any other value leaves the layout's own
        // visibilities and the status label's layout text in place.
        if ("待派车".equals(zt)) {
            statusText.setText(zt);
            statusText.setTextColor(Color.parseColor("#dd0000"));
            dispatchInfoLayout.setVisibility(View.GONE);
            dispatchDetailLayout.setVisibility(View.GONE);
            actualDepartText.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else if ("已派车".equals(zt)) {
            statusText.setText(zt);
            statusText.setTextColor(Color.parseColor("#dd0000"));
            dispatchInfoLayout.setVisibility(View.VISIBLE);
            dispatchDetailLayout.setVisibility(View.VISIBLE);
            actualDepartText.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else if ("配送中".equals(zt)) {
            // For 配送中 the shown label reads 派送中 instead of the raw status.
            statusText.setText("派送中");
            statusText.setTextColor(Color.parseColor("#ebc225"));
            dispatchInfoLayout.setVisibility(View.VISIBLE);
            dispatchDetailLayout.setVisibility(View.VISIBLE);
            actualDepartText.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        }
        else if ("待审核".equals(zt)) {
            statusText.setText(zt);
            statusText.setTextColor(Color.parseColor("#ebc225"));
            dispatchInfoLayout.setVisibility(View.VISIBLE);
            dispatchDetailLayout.setVisibility(View.VISIBLE);
            actualDepartText.setVisibility(View.VISIBLE);
            // For 待审核 the edit layout with the update_time button appears, which is how the
            // time-range dialog becomes reachable.
            actionLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
        } else if ("完成".equals(zt)) {
            statusText.setText("完成");
            statusText.setTextColor(Color.parseColor("#009900"));
            dispatchInfoLayout.setVisibility(View.VISIBLE);
            dispatchDetailLayout.setVisibility(View.VISIBLE);
            actualDepartText.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
        }


        dispatchTypeText.setText(goods.getDispatchType());
        fleetText.setText(goods.getFLEET());
        routeText.setText(goods.getSTART_LOCATION_NAME() + "-"
                + goods.getEND_LOCATION_NAME());

        // The three request times below each show only their label when the raw value is empty,
        // otherwise the label plus CommonUtil.formatTime of the value.
        String requestTime = goods.getCREATE_DATE();
        String startTime = goods.getREQUEST_START_TIME();
        String endTime = goods.getREQUEST_ARRIVAL_TIME();
        String timC = goods.getTimC();
        String timD = goods.getTimD();

        if (CommonUtil.isEmpty(requestTime))
            requestTimeText.setText("申请时间:");
        else
            requestTimeText.setText("申请时间:"
                    + CommonUtil.formatTime(requestTime));
        if (CommonUtil.isEmpty(startTime))
            requestStartText.setText("开始时间:");
        else
            requestStartText.setText("开始时间:"
                    + CommonUtil.formatTime(startTime));
        if (CommonUtil.isEmpty(endTime))
            requestEndText.setText("结束时间:");
        else
            requestEndText.setText("结束时间:"
                    + CommonUtil.formatTime(endTime));

        String goodsDesc = "";
        if (!CommonUtil.isEmpty(goods.getGOODS_DESC()))
            goodsDesc = goods.getGOODS_DESC();

        goodsDescText.setText("货物描述:" + goodsDesc);
        // Driver name and phone are joined with no separator inside parentheses.
        driverText
                .setText("(" + goods.getDRIVER() + goods.getPhone() + ")");
        vehicleText.setText("车辆:" + goods.getVehicle_Number());

        pieceCountText.setText("件数：" + goods.getStoreNum());
        weightText.setText("重量：" + goods.getStoreWeight());
        volumeText.setText("体积：" + goods.getStoreVolume());
        vehicleTypeText.setText("车型：" + goods.getLENGTH());
        planNumberText.setText("计划编号：" + goods.getTaskName());
        costDeptText.setText("费用承担部门：" + goods.getNC_DEP_NAME());

        // Kept in static fields, not just shown, so showTimeRangeDialog can prefill its fields
        // from them.
        actualStartTime = CommonUtil.isEmpty(timC) ? "" : CommonUtil.formatTime(timC);
        actualEndTime = CommonUtil.isEmpty(timD) ? "" : CommonUtil.formatTime(timD);

        actualDepartText.setText("实际发车时间：" + actualStartTime);
        actualFinishText.setText("实际完成时间：" + actualEndTime);
        billingMileageLabel.setText("计费里程：" + goods.getBILLING_MILEAGE());
        gpsMileageText.setText("GPS里程：" + goods.getGPSMILEAGE());
        gpsMileageLabel.setText("计费时间：" + goods.getBILLING_TIME());
        actualFreightText.setText(goods.getStoreFreight());
        // These three values start from the record and are overwritten when a SaveGps reply
        // carries data; freight starts from getFreight but is later replaced with the reply's
        // TOTALFREIGHT.
        billingMileageText.setText(goods.getBILLING_MILEAGE());
        billingTimeText.setText(goods.getBILLING_TIME());
        freightText.setText(goods.getFreight());
    }

    /**
     * Opens a date dialog set to today; confirm stores the date in selectedDate and posts
     * PICK_DATE, which makes the handler open the time picker next.
     */
    public void showDatePicker(Activity activity) {

        final Calendar c = Calendar.getInstance(Locale.CHINA);

        final Date date = new Date();
        c.setTime(date);
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期

        final Dialog builder = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.ilsshop_date_dialog, null);
        final DatePicker datePicker = (DatePicker) view
                .findViewById(R.id.date_picker);

        // Hiding the calendar view leaves only the spinner-style fields.
        datePicker.setCalendarViewShown(false);
        // Blocking descendant focus stops the inner number fields from taking focus, so picking is
        // done by scrolling rather than typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        datePicker.init(mYear, mMonth, mDay, null);

        builder.show();
        builder.setContentView(view);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                // DatePicker months are zero-based, so one is added: a picker month of 2 with day
                // 5 gives the month part from 3 and the day part from 5, joined as year-month-day.
                selectedDate = year + "-" + CommonUtil.padTwoDigits(month + 1)
                        + "-" + CommonUtil.padTwoDigits(day);

                // Posting through the handler, not opening the time dialog directly, lets the date
                // dialog finish its click before the next dialog appears.
                Message msg = handler.obtainMessage();
                msg.what = PICK_DATE;
                handler.sendMessage(msg);

                builder.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    /**
     * Opens a 24-hour time dialog set to the current hour and minute; confirm stores selectedTime
     * and posts PICK_TIME.
     */
    public void showTimePicker(Context context) {
        Calendar c = Calendar.getInstance(Locale.CHINA);

        Date date = new Date();
        c.setTime(date);
        int mHour = c.get(Calendar.HOUR_OF_DAY);// 获取当前小时
        int mMinute = c.get(Calendar.MINUTE); // 获取当前分钟

        final Dialog builder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.ilsshop_time_dialog, null, false);

        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.time_picker);

        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);

        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        builder.show();
        builder.setContentView(view);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Hour and minute pass through CommonUtil.padTwoDigits separately and are joined
                // with a colon, giving hours:minutes.
                hourText = CommonUtil.padTwoDigits(timePicker.getCurrentHour());
                minuteText = CommonUtil.padTwoDigits(timePicker.getCurrentMinute());
                selectedTime = hourText + ":" + minuteText;
                LogUtil.log("-ttt-" + selectedTime);
                Message msg = handler.obtainMessage();
                msg.what = PICK_TIME;
                handler.sendMessage(msg);

                builder.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.cancel();
            }
        });
    }

    /**
     * POSTs the job id to /Store/SetDispatchPlanStatus_SendCompleted; the token sent is the static
     * field read in onCreate. The reply reaches the handler as REQUEST_SET_DISPATCHPLAN_STATUS, or
     * SEND_COMPLETE_ERROR on failure.
     */
    public void sendCompletedStatus(String token, String taskId) {

        Request<String> req = NoHttp.createStringRequest(CommonUtil.getBaseUrl(activityContext) + "/Store/SetDispatchPlanStatus_SendCompleted", RequestMethod.POST);
        req.add("token", ILSShop_YuYueInfoActivity.token);
        req.add("job_id", taskId);

        RequestManager.getInstance().addWithActivity(this, REQUEST_SetDispatchStatus_SendComplete, req, this, true, true);

    }

    /**
     * Forwards the raw response body to the handler under a result code chosen by request code;
     * response codes not listed here are ignored.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case REQUEST_Save_GpsInfo: {
                Message msg = handler.obtainMessage();
                msg.what = SAVE_GPS_RESULT;
                msg.obj = response.get();
                handler.sendMessage(msg);
                return;
            }
            case REQUEST_SetDispatchStatus_SendComplete: {

                Message msg = handler.obtainMessage();
                msg.what = REQUEST_SET_DISPATCHPLAN_STATUS;
                msg.obj = response.get();
                handler.sendMessage(msg);

                return;
            }
        }
    }

    /**
     * Forwards the exception's message as the toast text; the SaveGps failure uses the general
     * CONNECTION_ERROR case.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        switch (what) {
            case REQUEST_Save_GpsInfo: {
                Message msg = handler.obtainMessage();
                msg.what = CONNECTION_ERROR;
                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                return;
            }
            case REQUEST_SetDispatchStatus_SendComplete: {
                Message msg = handler.obtainMessage();
                msg.what = SEND_COMPLETE_ERROR;

                msg.obj = response.getException().getMessage();
                handler.sendMessage(msg);
                return;
            }
        }
    }

    /**
     * Created with no explicit Looper while the activity is constructed, so it binds to the main
     * thread and every case below may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_GPS_TASKS: {
                    if (gpsQueryType != 1) {
                        if (gpsQueryType == 2) {
                            String data = (String) msg.obj;
                            LogUtil.log("-ctasks-" + data);
                            Gson gson = JJYStoreApp.getInstance().gson;
                            GpsInfo gpsInfo = gson.fromJson(data,
                                    GpsInfo.class);

                            // Errcodes 10000 and 10001 send the user to login before anything else
                            // is read from the reply.
                            if (gpsInfo.getErrcode() == 10001
                                    || gpsInfo.getErrcode() == 10000) {
                                redirectToLogin((Activity) activityContext);
                                return;
                            }

                            if (gpsInfo.getData() != null) {
                                billingMileageText.setText(gpsInfo.getData()
                                        .getBILLING_MILEAGE());
                                billingTimeText.setText(gpsInfo.getData()
                                        .getBILLING_TIME());
                                freightText.setText(gpsInfo.getData()
                                        .getTOTALFREIGHT());
                            } else {
                                CommonUtil.showToast(ILSShop_YuYueInfoActivity.this,
                                        gpsInfo.getErrmsg());
                            }
                        }
                    }
                    break;
                }
                // Shows a fixed retry toast.
                case CONNECTION_TIME_OUT: {
                    CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, "连接超时，请重试");
                    break;
                }
                case CONNECTION_ERROR: {
                    String err_msg = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, err_msg);
                    break;
                }
                case SEND_COMPLETE_ERROR: {
                    String err_msg = (String) msg.obj;
                    CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, err_msg);
                    break;
                }
                // Parses the SaveGps reply as GpsInfo; login errors redirect, a non-null data
                // block refreshes billing mileage, billing time and total freight, and a null one
                // shows the server's errmsg.
                case SAVE_GPS_RESULT: {
                    String data = (String) msg.obj;
                    LogUtil.log("--" + data);
                    Gson gson = JJYStoreApp.getInstance().gson;
                    GpsInfo baseJson = gson.fromJson(data, GpsInfo.class);

                    if (baseJson.getErrcode() == 10001
                            || baseJson.getErrcode() == 10000) {
                        redirectToLogin((Activity) activityContext);
                        return;
                    }

                    if (baseJson.getData() != null) {
                        billingMileageText.setText(baseJson.getData()
                                .getBILLING_MILEAGE());
                        billingTimeText.setText(baseJson.getData()
                                .getBILLING_TIME());
                        freightText.setText(baseJson.getData().getTOTALFREIGHT());
                    } else {
                        CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, baseJson.getErrmsg());
                    }

                    break;
                }
                // Reply to sendCompletedStatus. The screen closes only when errcode is 0 and data
                // is exactly "Update_successful". A nonzero errcode that is not a login error
                // shows the server's errmsg.
                case REQUEST_SET_DISPATCHPLAN_STATUS: {
                    String data = (String) msg.obj;
                    LogUtil.log("--" + data);
                    Gson gson = JJYStoreApp.getInstance().gson;
                    ResponseBase baseJson = gson.fromJson(data, ResponseBase.class);

                    if (baseJson.getErrcode() == 10001
                            || baseJson.getErrcode() == 10000) {
                        redirectToLogin((Activity) activityContext);
                        return;
                    }

                    if (baseJson.getErrcode() == 0) {
                        if ("Update_successful".equals(baseJson.getData())) {
                            CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, "费用确认成功");
                            ((Activity) activityContext).finish();
                        } else {
                            CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, baseJson.getErrmsg());
                        }
                    } else {
                        CommonUtil.showToast(ILSShop_YuYueInfoActivity.this, baseJson.getErrmsg());
                    }

                    break;
                }
                // Second step of the picker chain: a confirmed date opens the time picker.
                case PICK_DATE: {
                    showTimePicker(activityContext);
                    break;
                }
                case PICK_TIME: {

                    // The value 11 writes the start field and 12 the end field; any other pending
                    // type discards the picked value.
                    if (pendingPickType == 11) {
                        startTimeText.setText(selectedDate + " " + selectedTime);
                    } else if (pendingPickType == 12) {
                        endTimeText.setText(selectedDate + " " + selectedTime);
                    }
                    break;
                }
                // Reads the dialog fields only here, after validation succeeded, and sends them
                // with the stored token, vehicle number and task id.
                case SHOW_TIME_RANGE_DIALOG: {
                    startTime = startTimeText.getText().toString();
                    endTime = endTimeText.getText().toString();
                    saveGps(token, vehicleNumber, startTime, endTime, taskId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Dispatches clicks by view id: send-complete, back, trace replay and time editing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_complete: {

                // Confirms the costs for the current task; the screen closes only after the server
                // reports success.
                sendCompletedStatus(token, taskId);

                break;
            }
            case R.id.left_text: {
                finish();
                break;
            }
            case R.id.right_text: {
                // Opens the location screen with tag 2 and the whole Goods record under
                // "goodinfo".
                Intent intent = new Intent(
                        ILSShop_YuYueInfoActivity.this,
                        ILSShop_LocationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 2);
                bundle.putSerializable("goodinfo", goods);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.update_time: {
                showTimeRangeDialog(this);
                break;
            }
            default:
                break;
        }
    }
}
