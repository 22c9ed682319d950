/*
 * Exercises buyer 2001's task list: picking a vehicle, the loads, receipts and packages tabs,
 * ending a task, voiding a load, cancelling a store receipt, the scanner, and an expired session.
 * The list activity opened in setup is shared by every helper and test in the class; buttons on it
 * and dialogs it raises are pressed and answered by hand, and each check waits for the server's
 * reply before reading the rows. Server state changes, such as ending or cancelling, are checked
 * through the list reloading.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dtr.zxing.activity.CaptureActivity;
import com.fenravan.jjystore.mobile.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The buyer's list: the tabs, ending and voiding loads, receipts, the scanner. */
public class BuyerTasksTest extends TestSupport {
    /**
     * Opened fresh before each test, so no test sees the tabs or vehicle left by another one.
     */
    private ILSShop_BuyerListActivity list;

    @Before
    public void start() throws Exception {
        login("2001");
        list = open(ILSShop_BuyerListActivity.class);
    }

    private RecyclerView receipts() throws Exception {
        list.findViewById(R.id.receipt_information_store_button).performClick();
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        // The tab fills its rows from a request, so the rows are waited for before they are
        // returned.
        await(() -> receipts.getChildCount() > 0);
        return receipts;
    }

    @Test
    public void vehiclePickedShowsItsLoadsReceiptsAndPackages() throws Exception {
        RecyclerView loads = pickVehicle(list);
        assertEquals("直采任务(沪A12345)", text(list, android.support.v4.R.id.title));
        // The adapter count is used because not every load need be laid out as a child view.
        assertEquals(3, loads.getAdapter().getItemCount());
        assertEquals("(生鲜直采)采购直采 ZC20240601001", text(loads.getChildAt(0), R.id.item_head));
        assertEquals("(汇总直采)采购直采 HZ20240601001", text(row(loads, 2), R.id.item_head));

        RecyclerView receipts = receipts();
        assertEquals("(1)东城店", text(receipts.getChildAt(0), R.id.sname));
        assertEquals("门店未确认", text(receipts.getChildAt(0), R.id.receipt_item_state_text));

        list.findViewById(R.id.receipt_information_item_button).performClick();
        RecyclerView packages = list.findViewById(R.id.packge_list);
        await(() -> packages.getChildCount() > 0);
        assertEquals("发货单号 ZC20240601001", text(packages.getChildAt(0), R.id.package_invoice_text));
    }

    @Test
    public void endingATaskShowsTheServersMessageAndReloadsTheLoads() throws Exception {
        RecyclerView loads = pickVehicle(list);
        loads.getChildAt(0).findViewById(R.id.end_task_button).performClick();
        // The first dialog is a preview of the load; only after it is accepted is the confirmation
        // shown.
        Dialog preview = nextDialog(null);
        assertEquals("发货单号 ZC20240601001", text(preview, R.id.item_head));
        tap(preview, R.id.ok_button);
        Dialog confirm = nextDialog(preview);
        assertEquals("确定结束任务吗?", text(confirm, R.id.dialog_content_text));
        tap(confirm, R.id.ok_button);

        awaitToast("发货单ZC20240601001任务已结束");
        // The ended load drops out, leaving 2 of the 3, and the next direct purchase load moves to
        // the top.
        await(() -> loads.getAdapter().getItemCount() == 2);
        assertEquals("(生鲜直采)采购直采 ZC20240601002", text(loads.getChildAt(0), R.id.item_head));
    }

    @Test
    public void voidingALoadOpensItsSummary() throws Exception {
        // The load at position 1 is the one that offers a void button.
        View load = row(pickVehicle(list), 1);
        assertEquals("作废", text(load, R.id.void_button));
        load.findViewById(R.id.void_button).performClick();
        Dialog confirm = nextDialog(null);
        assertEquals("确定要作废发货单吗?", text(confirm, R.id.dialog_content_text));
        tap(confirm, R.id.ok_button);

        Intent summary = next(list);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ILSShop_CollectActivity.class.getName(), summary.getComponent().getClassName());
        // The summary screen is opened with the voided load's data in the "info" extra.
        assertTrue(summary.getExtras().getSerializable("info") != null);
    }

    @Test
    public void cancellingAStoreReceiptReloadsTheReceipts() throws Exception {
        pickVehicle(list);
        RecyclerView receipts = receipts();
        // Taken before the cancel, so the wait below can check that exactly one receipt was
        // removed.
        int before = receipts.getAdapter().getItemCount();
        View unconfirmed = receipts.getChildAt(0);
        assertEquals(View.VISIBLE, unconfirmed.findViewById(R.id.receipt_item_confirm_button).getVisibility());
        unconfirmed.findViewById(R.id.receipt_item_confirm_button).performClick();
        tap(nextDialog(null), R.id.ok_button);

        await(() -> receipts.getAdapter().getItemCount() == before - 1);
        assertEquals("(1)西城店", text(receipts.getChildAt(0), R.id.sname));
        // The store that moves to the top has no confirm button, so it was not a receipt that
        // could be cancelled.
        assertEquals(View.GONE, receipts.getChildAt(0).findViewById(R.id.receipt_item_confirm_button).getVisibility());
    }

    @Test
    public void receiptDetailShowsInvoicesLinesAndToolsAndCancelsTheReceipt() throws Exception {
        pickVehicle(list);
        receipts().getChildAt(0).findViewById(R.id.receipt_item_detail_layout).performClick();
        Activity detail = open(ILSShop_BuyHistoryInfoActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView invoices = detail.findViewById(R.id.recycler_receipts);
        await(() -> invoices.getChildCount() > 0);
        assertEquals("(1)东城店", text(detail, R.id.text_head));
        assertEquals("ZC20240601001", text(invoices.getChildAt(0), R.id.text_invoice));
        RecyclerView lines = invoices.getChildAt(0).findViewById(R.id.recycler_details);
        assertEquals("门店入库数:30斤", text(lines.getChildAt(0), R.id.text_quantity));
        RecyclerView tools = detail.findViewById(R.id.recycler_tools);
        assertEquals("周转筐", text(tools.getChildAt(0), R.id.text_tools_name));
        assertEquals("5", text(tools.getChildAt(0), R.id.text_tools_count));

        detail.findViewById(R.id.text_cancel_receipt).performClick();
        // This dialog's accept button has a different id from those of the list's other dialogs.
        tap(nextDialog(null), R.id.button_positive);
        await(detail::isFinishing);
        RecyclerView receipts = list.findViewById(R.id.receipt_list);
        list.findViewById(R.id.receipt_information_store_button).performClick();
        // The receipts tab is pressed again to reload it, and once the cancel is applied the first
        // store is 西城店.
        await(() -> "(1)西城店".equals(text(receipts.getChildAt(0), R.id.sname)));
    }

    @Test
    public void scannedVehicleFillsTheTitleAndLoadsItsTasks() throws Exception {
        list.findViewById(R.id.side).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Request code 16 is the code that the list's result handler is answered with below.
        assertEquals(16, scan.requestCode);
        // The scanned plate comes back in the "resultcode" extra and takes the place of a vehicle
        // chosen by hand.
        shadowOf(list).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultcode", "沪B67890"));

        RecyclerView loads = list.findViewById(R.id.recycler_view);
        await(() -> loads.getChildCount() > 0);
        assertEquals("直采任务(沪B67890)", text(list, android.support.v4.R.id.title));
        assertEquals("(生鲜直采)采购直采 ZC20240601003", text(loads.getChildAt(0), R.id.item_head));

        list.findViewById(R.id.receipt_information_item_button).performClick();
        RecyclerView packages = list.findViewById(R.id.packge_list);
        await(() -> packages.getChildCount() > 0);
        assertEquals("发货单号 ZC20240601003", text(packages.getChildAt(0), R.id.package_invoice_text));
        list.findViewById(R.id.side).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("resultcode", "沪A12345"));
        // The title is updated without waiting for the server, so letting the main looper run is
        // enough before checking it.
        idle();
        assertEquals("直采任务(沪A12345)", text(list, android.support.v4.R.id.title));
        // The packages tab keeps its view and is refilled for the newly scanned vehicle.
        await(() -> packages.getChildCount() > 0 && "发货单号 ZC20240601001".equals(text(packages.getChildAt(0), R.id.package_invoice_text)));
    }

    @Test
    public void aLapsedSessionClearsTheTokenAndOpensTheLogin() throws Exception {
        PrefsUtil.putString(app, "token", "stale");
        list.findViewById(R.id.select_car_layout).performClick();
        await(list::isFinishing);
        // This screen leaves the token as a single space, where the account screens leave it as an
        // empty string.
        assertEquals(" ", pref("token"));
        assertEquals(ILSShop_LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
