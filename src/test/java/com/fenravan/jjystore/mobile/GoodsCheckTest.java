package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.fenravan.jjystore.mobile.beans.CheckInfoBean;
import com.fenravan.jjystore.mobile.beans.CheckInfoGroupBean;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Receiving and counting goods, count and difference records, clerks (user 1001, store s01). */
@Config(qualifiers = "h1200dp")
public class GoodsCheckTest extends TestSupport {

    @Before
    public void logIn() throws Exception {
        login("1001");
    }

    private JsonObject clearpoint(String id) {
        return server.find("clearpoints", "ID", id);
    }

    @Test
    public void receivedGoodsOfAPickedDayAndReloadOnReturn() throws Exception {
        ActivityController<ILSShopGoodCheckActivity> shown = Robolectric.buildActivity(ILSShopGoodCheckActivity.class).setup();
        Activity list = shown.get();
        assertEquals("收货清单( D001东城店 )", text(list, R.id.title));
        RecyclerView rows = list(list, R.id.recycle_view, 3);
        assertEquals("鲁K23456 (陈师傅)", text(row(rows, 0), R.id.vehicle_num));
        assertEquals(LocalDate.now().toString(), text(row(rows, 0), R.id.time));

        list.findViewById(R.id.dateView).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePicker date = picker.getDatePicker();
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(yesterday.toString(), text(list, R.id.dateView));
        list.findViewById(R.id.queryButton).performClick();
        assertEquals("2", text(row(list(list, R.id.recycle_view, 1), 0), R.id.t_num));

        JsonObject receipt = server.find("receipts", "ID", "9004").deepCopy();
        receipt.addProperty("ID", "9005");
        server.table("receipts").add(receipt);
        shown.pause();
        PrefsUtil.putBoolean(app, "isre", true);
        shown.resume();
        list(list, R.id.recycle_view, 2);
    }

    /** At the default screen size, where the receipt's rows run past the screen. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void countingAReceiptFromItsRowSubmitsEveryRowWithItsOwnCount() throws Exception {
        Activity list = open(ILSShopGoodCheckActivity.class);
        RecyclerView receipts = list.findViewById(R.id.recycle_view);
        await(() -> receipts.getAdapter().getItemCount() == 3);
        row(receipts, 2).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("9003", opened.getStringExtra("id"));
        Activity count = open(ILSShopGoodCheckResultActivity.class, opened);
        assertEquals("鲁K34567差异确认", text(count, R.id.title));

        count.findViewById(R.id.category).performClick();
        assertEquals("请选择柜组", ShadowToast.getTextOfLatestToast());
        count.findViewById(R.id.group).performClick();
        pick(0, 1); // 百货: its rows are queried at once
        RecyclerView rows = count.findViewById(R.id.recycler);
        await(() -> rows.getAdapter().getItemCount() == 3);
        count.findViewById(R.id.category).performClick();
        pick(0, 1); // 日用品
        count.findViewById(R.id.carton_number).performClick();
        pick(0, 1); // ZJ005
        count.findViewById(R.id.search).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing() && rows.getAdapter().getItemCount() == 3);
        assertEquals("百货 日用品 ZJ005", text(count, R.id.group) + " "
                + text(count, R.id.category) + " " + text(count, R.id.carton_number));
        assertTrue(rows.getChildCount() < 3);
        assertEquals("洗衣液", text(row(rows, 1), R.id.sku_description));
        assertEquals("1.0", text(row(rows, 1), R.id.difference));

        String[][] typedCounts = {{"抽纸", "13"}, {"洗衣液", "12"}};
        for (String[] typedCount : typedCounts) {
            for (int i = 0; i < 3; i++) {
                if (typedCount[0].equals(text(row(rows, i), R.id.sku_description))) {
                    row(rows, i).findViewById(R.id.edit).performClick();
                    Dialog typed = ShadowDialog.getLatestDialog();
                    type(typed, R.id.num, ".");
                    typed.findViewById(R.id.confirm).performClick();
                    assertEquals("请填写实收数量", ShadowToast.getTextOfLatestToast());
                    type(typed, R.id.num, typedCount[1]);
                    typed.findViewById(R.id.confirm).performClick();
                    int typedRow = i;
                    await(() -> typedCount[1].equals(text(row(rows, typedRow), R.id.statistics)));
                }
            }
        }
        assertEquals("0.0", text(row(rows, 1), R.id.difference));

        count.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        awaitToast("提交成功");
        assertEquals("13", clearpoint("700301").get("STATISTICS_NUM").getAsString());
        assertEquals("12", clearpoint("700302").get("STATISTICS_NUM").getAsString());
        assertEquals(1, clearpoint("700303").get("STATE").getAsInt());
        assertEquals("24", clearpoint("700303").get("STATISTICS_NUM").getAsString());
        assertTrue(PrefsUtil.getBoolean(app, "isre"));
        assertEquals(ILSShopGoodCheckActivity.class.getName(), shadowOf(count).getNextStartedActivity().getComponent().getClassName());
        assertTrue(count.isFinishing());
    }

    /** Correcting scanned counts returns every row, those scrolled off too, each with its own count. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void correctedScanCountsComeBackForEveryRow() throws Exception {
        List<CheckInfoGroupBean.DataBean.DetailsBean> scanned = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            CheckInfoGroupBean.DataBean.DetailsBean row = new CheckInfoGroupBean.DataBean.DetailsBean();
            row.setID(i);
            row.setSKU_DESC("货" + i);
            row.setDESC_NUM("5");
            row.setSTATISTICS_NUM("5");
            scanned.add(row);
        }
        CheckInfoBean sent = new CheckInfoBean();
        sent.setData(scanned);
        Activity scan = open(ILSShopScanCheckInfoActivity.class, new Intent().putExtra("list", sent));
        RecyclerView rows = scan.findViewById(R.id.rv_distribution);
        type(row(rows, 1), R.id.et_newnum, "4");
        type(row(rows, 11), R.id.et_newnum, "6");
        assertNull(rows.findViewHolderForAdapterPosition(1));
        scan.findViewById(R.id.bt_confirm).performClick();
        idle();

        assertEquals(4, shadowOf(scan).getResultCode());
        CheckInfoBean back = (CheckInfoBean) shadowOf(scan).getResultIntent().getSerializableExtra("scaninfo");
        assertTrue(back.isDiff());
        assertEquals(12, back.getData().size());
        assertEquals("1 4 6 5", back.getData().get(1).getID() + " " + back.getData().get(1).getSTATISTICS_NUM() + " "
                + back.getData().get(11).getSTATISTICS_NUM() + " " + back.getData().get(5).getSTATISTICS_NUM());
    }

    @Test
    public void countRecordsOpenTheDifferencesOfAReceiptByGroupAndCategory() throws Exception {
        Activity records = open(ILSShopGoodCheckHActivity.class);
        records.findViewById(R.id.queryButton).performClick();
        row(list(records, R.id.recycle_view, 3), 1).performClick();
        Intent opened = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals("9002", opened.getStringExtra("id"));
        Activity history = open(ILSShopGoodCheckHistoryActivity.class, opened);
        assertEquals("差异记录", text(history, R.id.title));

        history.findViewById(R.id.tvLz).performClick();
        await(() -> shadowOf(history).peekNextStartedActivityForResult() != null);
        Intent pickGroups = shadowOf(history).getNextStartedActivityForResult().intent;
        Activity groups = open(ILSShopGuiZuActivity.class, pickGroups);
        ListView groupList = groups.findViewById(R.id.listView);
        shadowOf(groupList).populateItems();
        ((android.widget.CheckBox) groupList.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        groups.findViewById(R.id.confirmView).performClick();
        assertEquals(4, shadowOf(groups).getResultCode());
        shadowOf(history).receiveResult(pickGroups, 4, shadowOf(groups).getResultIntent());

        RecyclerView rows = list(history, R.id.recyclerView, 2);
        assertEquals("生鲜", text(history, R.id.tvLz));
        assertEquals("香蕉", text(row(rows, 1), R.id.tvCpm));
        assertEquals("1", text(row(rows, 1), R.id.tvDiffShouhuo));

        history.findViewById(R.id.btnTj).performClick();
        pick(1, 2); // 水果
        history.findViewById(R.id.tplz).performClick();
        pick(0, 1);
        assertEquals("ZJ003", text(history, R.id.tplz));
        history.findViewById(R.id.btnQuery).performClick();
        assertEquals("香蕉", text(row(list(history, R.id.recyclerView, 1), 0), R.id.tvCpm));
    }

    @Test
    public void clerksAreSearchedSwitchedAddedAndGivenGroups() throws Exception {
        Activity clerks = open(ILSEmployeeManagerActivity.class);
        clerks.findViewById(R.id.search).performClick();
        RecyclerView rows = list(clerks, R.id.recyclerview, 3);
        assertEquals("停用", text(row(rows, 2), R.id.status));

        row(rows, 2).findViewById(R.id.toggle).performClick();
        await(() -> "启用".equals(text(row(rows, 2), R.id.status)));
        assertEquals("启用成功", ShadowToast.getTextOfLatestToast());

        clerks.findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.input, "80010009");
        add.findViewById(R.id.btn_ensure).performClick();
        await(() -> ShadowDialog.getLatestDialog() != add && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("孙丽", text(confirm, R.id.user_name));
        confirm.findViewById(R.id.btn_ensure).performClick();
        list(clerks, R.id.recyclerview, 4);
        assertEquals("孙丽", text(row(rows, 3), R.id.user_name));

        row(rows, 3).findViewById(R.id.select).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog groups = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        groups.getListView().performItemClick(null, 0, 0);
        groups.getListView().performItemClick(null, 1, 1);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "所属柜组:生鲜,日配".equals(text(row(rows, 3), R.id.group_name)));
    }
}
