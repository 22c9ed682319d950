/*
 * Shows each file path in the array as a thumbnail, loaded from disk through Picasso and cropped
 * to fill its cell. Cells start at WRAP_CONTENT height; setThumbHeight stores a new height and
 * refreshes the grid, and every getView applies the stored height to the cell it returns.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 待上传图片的缩略图: one square cell per file path, its height set by the upload screen once the
 * grid knows its column width.
 */
public class ThumbnailGridAdapter extends ArrayAdapter<String> {

    private int thumbHeight = AbsListView.LayoutParams.WRAP_CONTENT;

    public ThumbnailGridAdapter(Context context, int resource, String[] paths, GridView gridView) {
        super(context, resource, paths);
    }

    public void setThumbHeight(int height) {
        // Skipping an equal height means a caller that passes the same value on each layout pass
        // does not set off another refresh and a new round of getView calls.
        if (height != thumbHeight) {
            thumbHeight = height;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The params are set on every bind, not only when the view is created, so recycled cells
        // also take the latest thumbHeight.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, thumbHeight));
        // fit() defers decoding until the view has been measured, so the file is scaled to the
        // cell's size instead of loaded at full resolution.
        Picasso.with(getContext()).load(new File(getItem(position))).fit().centerCrop().into(imageView);
        return imageView;
    }
}
