/*
 * A SimpleAdapter whose rows may carry Drawable values as well as the usual text or resource ids.
 */
package com.galrotor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 作用：菜单列表适配器，图片可为Drawable
 */
public class HBMenuListAdapter extends SimpleAdapter {

	public HBMenuListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		setViewBinder(new ViewBinder() {
			// A Drawable needs an ImageView as its target view; returning false hands any other
			// value to SimpleAdapter's default binding.
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (data instanceof Drawable) {
					((ImageView) view).setImageDrawable((Drawable) data);
					return true;
				}
				return false;
			}
		});
	}
}
