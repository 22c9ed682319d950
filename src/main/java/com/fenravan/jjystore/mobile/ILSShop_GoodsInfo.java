/*
 * Builds a delivery detail screen from the single Goods passed in the intent, with no network
 * call. The header shows the task and route, then one card per store is inflated and appended to a
 * vertical container. Each card fills its texts through the home tab's shared setText and
 * formatTime helpers. It then adds the before-opening and after-closing photos and splits the
 * store's evaluations into two lists, each shown by its own RecyclerView. A missing store list,
 * photo group or evaluation list is replaced by an empty one, so the card still renders.
 */
package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.adapter.EvaluateAdapter;
import com.fenravan.jjystore.mobile.adapter.EvaluateRatingAdapter;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.CurrentStore;
import com.fenravan.jjystore.mobile.beans.Evaluate;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.beans.PicListBeforeOpen;
import com.fenravan.jjystore.mobile.beans.PicList_AfterColse;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import static com.fenravan.jjystore.mobile.ILSShop_HomeActivity.formatTime;
import static com.fenravan.jjystore.mobile.ILSShop_HomeActivity.setText;

/**
 * 到货详情: a delivery of the history tab (extra "good", a Goods) with each of its stores: the
 * receiving times, seal, status, the photos taken before opening and after closing, and the
 * store's evaluations (tags and rated items). Everything comes from the Goods passed.
 */
public class ILSShop_GoodsInfo extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ilsshop_goodsinfo);
		// The caller must put a Goods under "good"; it is read and used directly, and every field
		// below comes from it.
		Goods goods = (Goods) getIntent().getExtras().getSerializable("good");
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(goods.getTaskName());
		((TextView) findViewById(R.id.taskinfo)).setText(goods.getDispatchType() + "  " + goods.getVehicle_Number()
				+ "(" + goods.getDRIVER() + goods.getPhone() + ")\n" + goods.getStartPointName() + " — " + goods.getEndPointName());

		LinearLayout storesLayout = (LinearLayout) findViewById(R.id.stores);
		List<CurrentStore> stores = goods.getCurrentStore() != null ? goods.getCurrentStore() : new ArrayList<CurrentStore>();
		for (CurrentStore store : stores) {
			// Inflated with attachToRoot false so the card gets layout params from storesLayout,
			// and it is added only at the end of the loop once all its fields are filled.
			View view = getLayoutInflater().inflate(R.layout.item_goodsinfo_store, storesLayout, false);
			setText(view, R.id.storename, store.getName());
			setText(view, R.id.status, store.getStatus());
			setText(view, R.id.starttime, "收货开始时间:" + formatTime(store.getARRIVAL_TIME()));
			setText(view, R.id.endtime, "收货完成时间:" + formatTime(store.getLEAVE_TIME()));
			setText(view, R.id.backsealno, "铅封号:" + (store.getSEAL_NO() == null ? "" : store.getSEAL_NO()));
			setText(view, R.id.remark, "评价:" + (store.getEVALU_CONTENT() == null ? "" : store.getEVALU_CONTENT()));

			// A fresh bean replaces a missing photo group so the getters below can be called;
			// showPhotos then skips any path that is empty.
			PicListBeforeOpen before = store.getPicList_BeforeOpen() != null ? store.getPicList_BeforeOpen() : new PicListBeforeOpen();
			PicList_AfterColse after = store.getPicList_AfterColse() != null ? store.getPicList_AfterColse() : new PicList_AfterColse();
			showPhotos((LinearLayout) view.findViewById(R.id.linearlayout_images), before.getBf_picA(), before.getBf_picB(), before.getBf_picC());
			showPhotos((LinearLayout) view.findViewById(R.id.linearlayout_images_next), after.getAf_picD(), after.getAf_picE(), after.getAf_picF());

			// An evaluation either tags the delivery (DATA_VALUE) or rates an item (EVALU_TEXT, EVALU_VALUE).
			List<Evaluate> tags = new ArrayList<Evaluate>(), ratings = new ArrayList<Evaluate>();
			if (store.getEvaluations() != null) {
				for (Evaluate evaluate : store.getEvaluations()) {
					(CommonUtil.isEmpty(evaluate.getEVALU_TEXT()) ? tags : ratings).add(evaluate);
				}
			}
			// Both lists were filled just above, so the adapters are built once per card with
			// their final contents.
			showList((RecyclerView) view.findViewById(R.id.recycler_view), new EvaluateAdapter(this, tags));
			showList((RecyclerView) view.findViewById(R.id.recycler_view_item), new EvaluateRatingAdapter(this, ratings));
			storesLayout.addView(view);
		}
	}

	/** Each photo path the server gave, from the image server through Picasso. */
	private void showPhotos(LinearLayout layout, String... paths) {
		// Empty paths are skipped, so a store with only photo A gets a single image. Each image
		// has width 0 and weight 1, so the shown images share the row equally, e.g. two images
		// take half the width each, at a fixed height of 240 pixels.
		for (String path : paths) {
			if (!CommonUtil.isEmpty(path)) {
				ImageView image = new ImageView(this);
				layout.addView(image, new LinearLayout.LayoutParams(0, 240, 1));
				// The full URL is the image server base from CommonUtil.getImageUrl followed by
				// the server's relative path.
				Picasso.with(this).load(CommonUtil.getImageUrl(this) + path).into(image);
			}
		}
	}

	/**
	 * A RecyclerView shows no rows without a layout manager, so each list gets its own vertical
	 * one before its adapter.
	 */
	private void showList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The back view is the only view given this listener, so any click here closes the screen.
		finish();
	}
}
