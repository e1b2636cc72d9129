/*
 * Adapts a list of HBCurContactInfo to rows that show a name and a phone, reusing recycled row
 * views.
 */
package com.galrotor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrotor.app.R;
import com.galrotor.app.contacts.HBCurContactInfo;

import java.util.ArrayList;

/**
 * 作用：选择电话列表适配器，每行显示名称和电话
 */
public class HBContactSimpleAdapter extends ArrayAdapter<HBCurContactInfo> {

	private int resource;

	public HBContactSimpleAdapter(Context context, ArrayList<HBCurContactInfo> list, int resource) {
		super(context, resource, list);
		this.resource = resource;
	}

	/**
	 * A recycled view is refilled rather than inflated again. The layout in resource must contain
	 * sim_name and sim_phone TextViews. Inflating with attach false takes layout params from
	 * parent without adding the row to it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) view.findViewById(R.id.sim_name)).setText(getItem(position).getName());
		((TextView) view.findViewById(R.id.sim_phone)).setText(getItem(position).getPhone());
		return view;
	}
}
