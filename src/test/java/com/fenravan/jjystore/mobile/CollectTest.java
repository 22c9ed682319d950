package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.fenravan.jjystore.mobile.beans.CollectInfo;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The goods summary (要货明细, 商品汇总), its added lines and its driver. */
public class CollectTest extends TestSupport {

    /** The summary screen as ILSShop_BuyerListActivity opens it after a void: with "info". */
    private ActivityController<ILSShop_CollectActivity> collect() throws Exception {
        login("2001");
        CollectInfo.DataBean info = new CollectInfo.DataBean();
        info.setCENTERNO("80008068");
        info.setDCNAME("华东配送中心");
        info.setDEPCODE("101");
        info.setFNAME("蔬菜组");
        info.setYHDATE_START(CommonUtil.formatDate(System.currentTimeMillis()));
        info.setYHDATE_END(CommonUtil.formatDate(System.currentTimeMillis()));
        return Robolectric.buildActivity(ILSShop_CollectActivity.class,
                new Intent().putExtra("info", info)).setup();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void addedLineShowsInTheNextSearch() throws Exception {
        ActivityController<ILSShop_CollectActivity> controller = collect();
        ILSShop_CollectActivity collect = controller.get();
        RecyclerView yh = collect.findViewById(R.id.recyclerview);
        assertTrue(shown(collect.findViewById(R.id.layout_yhsummary)));
        collect.findViewById(R.id.textview_collect_center).performClick();
        pick(0, 2);
        collect.findViewById(R.id.textview_collect_dept).performClick();
        pick(0, 2);
        collect.findViewById(R.id.textview_collect_status).performClick();
        pick(0, 3);
        assertEquals("未汇总", text(collect, R.id.textview_collect_status));
        collect.findViewById(R.id.textview_collect_search).performClick();
        await(() -> yh.getAdapter().getItemCount() == 3);
        assertEquals("上海青(600101)", text(yh.getChildAt(0), R.id.goodsname));

        collect.findViewById(R.id.button_add).performClick();
        ILSShop_AddInfoActivity add = opened(collect, ILSShop_AddInfoActivity.class);
        assertEquals("华东配送中心", text(add, R.id.tv_caozuoyuan));
        add.findViewById(R.id.tv_goods_store).performClick();
        ILSShop_SelectStoreActivity stores = opened(add, ILSShop_SelectStoreActivity.class);
        type(stores, R.id.search_edittext, "D002");
        RecyclerView regions = stores.findViewById(R.id.sarch_recyclerview);
        await(() -> regions.getAdapter().getItemCount() == 1 && regions.getChildCount() == 1);
        RecyclerView inRegion = regions.getChildAt(0).findViewById(R.id.location_recyclerview);
        inRegion.getChildAt(0).findViewById(R.id.mycontainer).performClick();
        answer(add, stores);

        pickEggs(add);
        add.findViewById(R.id.tv_bumen).performClick();
        pick(0, 2);
        assertEquals("", text(add, R.id.tv_goods_name));
        pickEggs(add);

        assertEquals("西城店", text(add, R.id.tv_goods_store));
        type(add, R.id.et_jin, "6");
        add.findViewById(R.id.btn_save).performClick();
        awaitToast("添加成功");
        assertEquals("", text(add, R.id.tv_goods_name));

        controller.pause().resume();
        await(() -> yh.getAdapter().getItemCount() == 4);
        yh.scrollToPosition(3);
        idle();
        View added = yh.getLayoutManager().findViewByPosition(3);
        assertEquals("鸡蛋(600104)", text(added, R.id.goodsname));
        assertEquals("西城店", text(added, R.id.storename));
        assertEquals("6", text(added, R.id.qty));
    }

    private static void pickEggs(ILSShop_AddInfoActivity add) throws InterruptedException {
        add.findViewById(R.id.tv_goods_name).performClick();
        ILSShop_SelectGoodsActivity goods = opened(add, ILSShop_SelectGoodsActivity.class);
        type(goods, R.id.search_edittext, "600104");
        RecyclerView found = goods.findViewById(R.id.sarch_recyclerview);
        await(() -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.mycontainer).performClick();
        answer(add, goods);
    }

    /** Tab 1 (商品汇总) searched, its row pos (scrolled to) ticked (a tick stays) with a quantity typed, then a button. */
    private static RecyclerView ticked(ILSShop_CollectActivity collect, int pos, int button) throws InterruptedException {
        collect.findViewById(R.id.tab_2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView goods = collect.findViewById(R.id.recyclerview_shopsummarylist);
        await(() -> !loading.isShowing() && goods.getAdapter().getItemCount() == 3);
        assertTrue(shown(collect.findViewById(R.id.layout_goodsummary)) && !shown(collect.findViewById(R.id.layout_yhsummary)));
        View row = row(goods, pos);
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        type(row, R.id.zcqty, "30");
        collect.findViewById(button).performClick();
        return goods;
    }

    /** The row ticked is the last, scrolled to: the rows above it are not laid out at the default screen size. */
    @Test
    public void tickedGoodsGoOnTheChosenVehicleThenTheSummaryEnds() throws Exception {
        ILSShop_CollectActivity collect = collect().get();
        RecyclerView goods = ticked(collect, 2, R.id.collectbutton_start);
        assertEquals("西红柿(600102)", text(row(goods, 2), R.id.name));
        assertEquals("120.0", text(row(goods, 2), R.id.sumprice)); // 30 is over the suggested 10: the sum still follows it
        ILSShop_SelectBuyerActivity head = opened(collect, ILSShop_SelectBuyerActivity.class);
        assertTrue(text(head, R.id.info).contains("西红柿  装车数量：30"));
        head.findViewById(R.id.carno).performClick();
        pick(0, 3);
        head.findViewById(R.id.selcenter).performClick();
        pick(1, 2);
        type(head, R.id.et_carfee, "50");
        head.findViewById(R.id.cbcar).performClick();
        head.findViewById(R.id.submit).performClick();
        answer(collect, head);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("汇总成功"));
        await(() -> goods.getAdapter().getItemCount() == 3 && "30".equals(text(row(goods, 2), R.id.yzcqty)));
        JsonArray loads = server.data.getAsJsonObject("purchase").getAsJsonArray("loads");
        JsonObject load = loads.get(loads.size() - 1).getAsJsonObject();
        assertEquals("沪A12345 张师傅 80008069 1 50", load.get("LICENSE_NUMBER").getAsString() + " " + load.get("DRIVER_NAME").getAsString()
                + " " + load.get("VENDOR").getAsString() + " " + load.get("CARFLAG").getAsString() + " " + load.get("CARFEE").getAsString());

        ticked(collect, 2, R.id.collectbutton_end);
        List<String> ended = endConfirmed();
        assertEquals("[YH005, YH006, YH009]", ended.toString()); // YH006 and YH009 ended before
    }

    /** The end of a summary confirmed: the summary lines ended since (and before). */
    private List<String> endConfirmed() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        awaitToast("汇总已结束");
        List<String> ended = new ArrayList<>();
        for (JsonElement line : server.data.getAsJsonObject("purchase").getAsJsonArray("summaryLines")) {
            if (line.getAsJsonObject().get("ENDED").getAsBoolean()) {
                ended.add(line.getAsJsonObject().get("FLOWNO").getAsString());
            }
        }
        return ended;
    }

    /** Ticked rows scrolled off are summed, kept ticked through the reload, and ended too. */
    @Test
    public void rowsScrolledOffKeepTheirTicks() throws Exception {
        ILSShop_CollectActivity collect = collect().get();
        collect.findViewById(R.id.tab_2).performClick();
        RecyclerView goods = collect.findViewById(R.id.recyclerview_shopsummarylist);
        await(() -> goods.getAdapter().getItemCount() == 3);
        ((CheckBox) row(goods, 0).findViewById(R.id.check)).setChecked(true);
        ((CheckBox) row(goods, 2).findViewById(R.id.check)).setChecked(true);
        assertNull(goods.findViewHolderForAdapterPosition(0));
        collect.findViewById(R.id.collectbutton_start).performClick();
        ILSShop_SelectBuyerActivity head = opened(collect, ILSShop_SelectBuyerActivity.class);
        String info = text(head, R.id.info);
        assertTrue(info, info.contains("上海青") && info.contains("西红柿") && !info.contains("黄瓜"));
        head.findViewById(R.id.carno).performClick();
        pick(0, 3);
        head.findViewById(R.id.selcenter).performClick();
        pick(1, 2);
        head.findViewById(R.id.submit).performClick();
        answer(collect, head);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("汇总成功"));

        await(() -> "35".equals(text(row(goods, 0), R.id.yzcqty)));
        row(goods, 2);
        assertNull(goods.findViewHolderForAdapterPosition(0));
        collect.findViewById(R.id.collectbutton_end).performClick();
        List<String> ended = endConfirmed();
        assertEquals("[YH001, YH002, YH005, YH006, YH009]", ended.toString());
    }

    @Test
    public void datesLossRateAndNoDriverChosen() throws Exception {
        ILSShop_CollectActivity collect = collect().get();
        collect.findViewById(R.id.textview_collect_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.dismiss();

        RecyclerView goods = ticked(collect, 0, R.id.collectbutton_start);
        ILSShop_SelectBuyerActivity head = opened(collect, ILSShop_SelectBuyerActivity.class);
        head.onBackPressed();
        answer(collect, head);
        assertEquals("您未选择司机", ShadowToast.getTextOfLatestToast());

        String shopPrice = text(goods.getChildAt(0), R.id.shopprice);
        type(goods.getChildAt(0), R.id.predloss, "100");
        type(goods.getChildAt(0), R.id.price, "3");
        type(goods.getChildAt(0), R.id.zcqty, "20");
        assertEquals(shopPrice, text(goods.getChildAt(0), R.id.shopprice));
        type(goods.getChildAt(0), R.id.predloss, "1");
        assertEquals("预估损耗率要>=2", ShadowToast.getTextOfLatestToast());
        collect.findViewById(R.id.collectbutton_start).performClick();
        awaitToast("单号:600101的预估损耗率要>=2");
        assertNull(shadowOf(collect).peekNextStartedActivity());
    }
}
