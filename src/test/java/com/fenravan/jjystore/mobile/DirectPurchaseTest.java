/*
 * Tests the store's direct-purchase screens, logged in as 1001, against the receipts the fake
 * server keeps under purchase.receipts. Tapping a list row only records the intent through
 * Robolectric, and the test then opens that screen itself. One test attaches photos line by line,
 * confirms, and checks what the server stored. One locks the books so the confirmation stops at a
 * message dialog. One walks the receipt history down to a full-screen photo.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store's direct-purchase receipts, their confirmation with photos, and their history. */
public class DirectPurchaseTest extends TestSupport {

    @Before
    public void start() throws Exception {
        login("1001");
    }

    /**
     * Reads straight from server.data, so it sees what the screens have written by then. An
     * unknown id fails the test with an AssertionError that carries the id.
     */
    private JsonObject receipt(String id) {
        for (JsonElement r : server.data.getAsJsonObject("purchase").getAsJsonArray("receipts")) {
            if (id.equals(r.getAsJsonObject().get("ID").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Waits for the list's rows; a tap on the one at position opens the next screen. */
    private static Intent tapRow(Activity screen, ListView list, int count, int position) throws Exception {
        // Both counts must match: the adapter may know the rows before they are laid out, and
        // getChildAt(position) needs a laid-out row to click. The returned intent comes from the
        // shadow, so the tap does not itself open anything.
        await(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        list.getChildAt(position).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Open tasks, a task's lines and tools, a photo in the first line's second slot and two on the second line, confirm; the task leaves the list. */
    @Test
    public void storeConfirmsAnOpenTaskWithPhotos() throws Exception {
        // The controller is kept so the list can be paused and resumed at the end of the test to
        // force a reload.
        ActivityController<ILSShop_PurchaseNewActivity> list = Robolectric.buildActivity(ILSShop_PurchaseNewActivity.class).setup();
        ListView listView = list.get().findViewById(R.id.listview);
        Intent open = tapRow(list.get(), listView, 2, 0);
        assertEquals("东城店", text(listView.getChildAt(0), R.id.tv_storeName));
        assertEquals("门店未确认", text(listView.getChildAt(0), R.id.tv_state));
        // Row 0 reads 东城店 in state 门店未确认, and its tap targets the info screen; the receipt
        // confirmed below is R2001.
        assertEquals(ILSShop_PurchaseNewInfoActivity.class.getName(), open.getComponent().getClassName());

        ILSShop_PurchaseNewInfoActivity info = open(ILSShop_PurchaseNewInfoActivity.class, open);
        RecyclerView receipts = info.findViewById(R.id.rl_rec);
        RecyclerView tools = info.findViewById(R.id.rl_tools);
        // Both lists load asynchronously; one receipt group and one tool row are expected.
        await(() -> receipts.getChildCount() == 1 && tools.getChildCount() == 1);
        assertEquals("周转筐", text(tools.getChildAt(0), R.id.tv_name));
        assertEquals("5", text(tools.getChildAt(0), R.id.tv_number));
        photo(info, 0, R.id.iv_two, R.id.iv_one);
        photo(info, 1, R.id.iv_one, R.id.iv_one);
        photo(info, 1, R.id.iv_two, R.id.iv_two);

        info.findViewById(R.id.tv_confirm).performClick();
        // The confirm button opens a dialog, and only its btn_dig_confirm sends the receipt.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dig_confirm).performClick();
        await(info::isFinishing);
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        JsonObject confirmed = receipt("R2001");
        // R2001's STORE_STATE moves from what it was to "20". The closed-books test checks that
        // R2007 stays at "10".
        assertEquals("20", confirmed.get("STORE_STATE").getAsString());
        String photo = confirmed.getAsJsonArray("Lines").get(0).getAsJsonObject().get("IMG_URL").getAsString();
        assertTrue(photo, photo.startsWith("/uploads/") && !photo.contains(","));
        String photos = confirmed.getAsJsonArray("Lines").get(1).getAsJsonObject().get("IMG_URL").getAsString();
        assertEquals(2, photos.split(",").length);
        assertTrue(photos.startsWith("/uploads/"));

        // Pausing and resuming the kept list makes it load again; the confirmed task has left, so
        // one row remains.
        list.pause().resume();
        await(() -> listView.getAdapter().getCount() == 1);
    }

    /** A detail row of the first receipt group (rebuilt on every upload, so looked up anew). */
    private static View detailRow(Activity info, int line) {
        RecyclerView receipts = info.findViewById(R.id.rl_rec);
        RecyclerView details = receipts.getChildAt(0).findViewById(R.id.rl_details);
        // Returns null while the row is not laid out. The callers wait on that before using it.
        return details.getChildAt(line);
    }

    /** Takes a photo for a slot, waits until the view shownIn shows the upload (a line's only photo shows first). */
    private void photo(ILSShop_PurchaseNewInfoActivity info, int line, int slot, int shownIn) throws Exception {
        await(() -> detailRow(info, line) != null);
        // The row is looked up again here instead of reusing the one just awaited, because an
        // upload rebuilds the rows.
        takePhoto(info, detailRow(info, line).findViewById(slot));
        await(() -> {
            View row = detailRow(info, line);
            // Each poll fetches a fresh row. The check waits for the view's drawable to be
            // Picasso's PicassoDrawable, which tells the loaded upload apart from the drawable
            // shown before it.
            return row != null && ((ImageView) row.findViewById(shownIn)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    /** While the books are closed (IsAllowReceipt_Buyer not "true") the confirmation stops at its dialog. */
    @Test
    public void closedBooksStopTheConfirmation() throws Exception {
        // Setting purchase.locked on the server makes the screen treat the books as closed; row 1
        // (R2007) is then opened.
        server.data.getAsJsonObject("purchase").addProperty("locked", true);
        ActivityController<ILSShop_PurchaseNewActivity> list = Robolectric.buildActivity(ILSShop_PurchaseNewActivity.class).setup();
        Intent open = tapRow(list.get(), list.get().findViewById(R.id.listview), 2, 1);
        ILSShop_PurchaseNewInfoActivity info = open(ILSShop_PurchaseNewInfoActivity.class, open);
        RecyclerView receipts = info.findViewById(R.id.rl_rec);
        await(() -> receipts.getChildCount() == 1);

        info.findViewById(R.id.tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dig_confirm).performClick();
        // The message dialog is recognised as a dialog newer than confirm that has a tv_dig_msg
        // view.
        await(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dig_msg) != null);
        assertEquals("系统已启动刹帐，今天无法收货", text(ShadowDialog.getLatestDialog(), R.id.tv_dig_msg));
        // Nothing was stored: R2007 keeps "10" and the info screen stays open.
        assertEquals("10", receipt("R2007").get("STORE_STATE").getAsString());
        assertFalse(info.isFinishing());
    }

    /** Receipt history, a receipt's lines, tools and photos; a photo opens full-screen. */
    @Test
    public void historyShowsReceiptsAndTheirPhotos() throws Exception {
        ILSShop_PurchaseHistoryActivity history = open(ILSShop_PurchaseHistoryActivity.class);
        ListView listView = history.findViewById(R.id.listview);
        Intent open = tapRow(history, listView, 2, 0);
        View row = listView.getChildAt(0);
        assertEquals("东城店", text(row, R.id.txt_list_name));
        assertEquals("现场收货", text(row, R.id.txt_list_status));
        assertEquals("收货人: 王店长", text(row, R.id.txt_list_receiver));

        ILSShop_PurchaseHistoryInfoActivity info = open(ILSShop_PurchaseHistoryInfoActivity.class, open);
        RecyclerView jobs = info.findViewById(R.id.job_recycler);
        RecyclerView tools = info.findViewById(R.id.tools_recycler);
        await(() -> jobs.getChildCount() == 1 && tools.getChildCount() == 1
                && ((RecyclerView) jobs.getChildAt(0).findViewById(R.id.item_recycler)).getChildCount() == 2);
        assertEquals("周转筐", text(tools.getChildAt(0), R.id.tools_name_text));
        assertEquals("6", text(tools.getChildAt(0), R.id.num_text));
        View line = ((RecyclerView) jobs.getChildAt(0).findViewById(R.id.item_recycler)).getChildAt(0);
        // Tapping a line's second photo starts the image screen with the photo's path in the "img"
        // extra.
        line.findViewById(R.id.photo_image_second).performClick();

        Intent photo = shadowOf(info).getNextStartedActivity();
        assertEquals("/uploads/seed-s4.jpg", photo.getStringExtra("img"));
        ILSShop_ImgActivity image = open(ILSShop_ImgActivity.class, photo);
        ImageView view = image.findViewById(R.id.iv_img);
        await(() -> view.getDrawable() != null);
        // Back on the image screen is expected to finish it.
        image.onBackPressed();
        assertTrue(image.isFinishing());
    }
}
