package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.widget.ImageView;

import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.squareup.picasso.Picasso;

/**
 * 查看图片: the photo of the extra "img" (a path on the image server) full-screen; back closes.
 */
public class ILSShop_ImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        Picasso.with(this).load(CommonUtil.getImageUrl(this) + getIntent().getStringExtra("img")).into(imageView);
    }
}
