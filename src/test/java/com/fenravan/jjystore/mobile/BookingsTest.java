/*
 * Robolectric tests of the booking flow against the seeded StoreServer, with user 1001 logged in
 * before each test. pickPlace and pickTime drive the place picker activity and the date-then-time
 * dialogs on behalf of the booking form, so the main test reads as a sequence of field edits
 * followed by a submit. The detail test opens seeded bookings by their status text, edits the
 * times, replays the vehicle track through the map service URL and confirms costs, checking both
 * the views and the server's tasks table.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The bookings tab, a new booking with its points, a booking's detail. */
public class BookingsTest extends TestSupport {

    @Before
    public void start() throws Exception {
        login("1001");
    }

    /** Opens the place picker from a field of the form and hands its answer back. */
    private void pickPlace(Activity form, int field, String search, String name) throws Exception {
        form.findViewById(field).performClick();
        Activity picker = open(ILSShop_AddrActivity.class, shadowOf(form).getNextStartedActivity());
        PullToRefreshListView list = picker.findViewById(R.id.listview);
        // The picker shows a first page of 10 places.
        await(() -> rows(list) == 10);
        if (search == null) {
            // With no search the list is pulled up to load the next page, which brings it to 12
            // rows.
            pullUp(list);
            await(() -> rows(list) == 12);
        } else {
            type(picker, R.id.et_search, search);
            picker.findViewById(R.id.rev2_title_right).performClick();
            // The search narrows the seeded places to 2 matches.
            await(() -> rows(list) == 2);
        }
        if (name != null) {
            rowWith(list, R.id.tv_name, name).performClick();
        } else {
            // Leaving with back picks nothing; the form must keep the value it had before.
            picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the form, which cannot happen on its own in a
        // Robolectric test.
        answer(form, picker);
    }

    /** Picks a date some days from today and the current time for a time field. */
    private void pickTime(Activity form, int field, int days) {
        form.findViewById(field).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence the minus one below; for example a date in June is
        // set with month 5.
        LocalDate day = LocalDate.now().plusDays(days);
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.findViewById(R.id.dialog_ok).performClick();
        idle();
        // Confirming the date opens a second dialog for the time; its defaults are accepted
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    @Test
    public void newBookingWithItsPointsShowsInTheBookingsList() throws Exception {
        // Kept as a controller so that pause and resume can force the tab to reload after the
        // submit.
        ActivityController<ILSShop_YuYueActivity> tab = Robolectric.buildActivity(ILSShop_YuYueActivity.class).setup();
        PullToRefreshListView list = tab.get().findViewById(R.id.listView);
        await(() -> rows(list) == 5);
        tab.get().findViewById(R.id.function).performClick();
        Activity form = open(ILSShop_Create_YuYueActivity.class, shadowOf(tab.get()).getNextStartedActivity());
        Spinner lengths = form.findViewById(R.id.length_spinner);
        // The length choices come from the server, so they are selected only after all three have
        // arrived; entry 1 becomes the "6.8米" stored with the task.
        await(() -> lengths.getAdapter() != null && lengths.getAdapter().getCount() == 3);
        lengths.setSelection(1);

        pickPlace(form, R.id.start_address, "烟台", "烟台配送中心");
        pickPlace(form, R.id.end_address, null, "东城店");
        // A second pick of the end address is cancelled, and the address chosen first must survive
        // it.
        pickPlace(form, R.id.end_address, null, null);
        assertEquals("东城店", text(form, R.id.end_address));
        pickTime(form, R.id.start_time, 1);
        pickTime(form, R.id.end_time, 2);
        type(form, R.id.quantity, "12");
        type(form, R.id.weight, "300");
        type(form, R.id.volume, "2.5");
        form.findViewById(R.id.button_submit).performClick();
        await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        tab.pause().resume();
        // The seeded 5 bookings plus the one just submitted.
        await(() -> rows(list) == 6);
        View booking = rowWith(list, R.id.task_carid_start_end, "烟台配送中心 — 东城店");
        assertEquals("待派车", text(booking, R.id.dispatchtype));
        assertEquals("6.8米", server.rows("tasks").get(server.rows("tasks").size() - 1).get("LENGTH").getAsString());
        // The row's start time begins with tomorrow's date, which is the date set by pickTime.
        assertTrue(text(booking, R.id.tv_arrival_time).startsWith("开始时间:" + LocalDate.now().plusDays(1)));
    }

    /** Opens the detail of the booking with the given status from the bookings tab. */
    private Activity openBooking(String status) throws Exception {
        Activity tab = open(ILSShop_YuYueActivity.class);
        PullToRefreshListView list = tab.findViewById(R.id.listView);
        await(() -> rows(list) == 5);
        // Statuses are unique among the seeded bookings, so the status text identifies one row.
        rowWith(list, R.id.dispatchtype, status).performClick();
        return open(ILSShop_YuYueInfoActivity.class, shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void bookingDetailCorrectsTimesButNotReversedOnesReplaysTheTrackAndConfirmsCosts() throws Exception {
        Activity review = openBooking("待审核");
        // The booking under review is seeded two days back, starting at 05:10.
        String day = LocalDate.now().minusDays(2).toString();
        review.findViewById(R.id.update_time).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        assertEquals(day + " 05:10", text(times, R.id.start_time));
        // An end of 05:00 is before the 05:10 start; the dialog must refuse it and stay open.
        type(times, R.id.end_time, day + " 05:00");
        times.findViewById(R.id.btn_confirm).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(times.isShowing());
        type(times, R.id.end_time, day + " 10:40");
        times.findViewById(R.id.btn_confirm).performClick();
        // 05:10 to 10:40 is 5 hours 30 minutes, which shows as 5.5 billed hours.
        await(() -> text(review, R.id.billing_time).equals("5.5"));
        assertEquals("424.5", text(review, R.id.freight));

        review.findViewById(R.id.right_text).performClick();
        Activity track = open(ILSShop_LocationActivity.class, shadowOf(review).getNextStartedActivity());
        idle();
        String url = shadowOf((WebView) track.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.56beidou.com/MapServices/PlayTrack.aspx?appkey="));
        // The start of the replay is the booking's start time, and the plate is the vehicle that
        // is seeded on it.
        assertTrue(url, url.contains("&vehicle=鲁K23456&sessionid=''&btime=" + day + " 05:10&etime="));

        Activity done = openBooking("完成");
        done.findViewById(R.id.btn_send_complete).performClick();
        await(done::isFinishing);
        assertEquals("费用确认成功", ShadowToast.getTextOfLatestToast());
        // Checks the server's record, so the confirmation must have reached the server, not just
        // closed the screen.
        assertEquals("已确认", server.find("tasks", "TaskID", "60005").get("ZT").getAsString());
    }
}
