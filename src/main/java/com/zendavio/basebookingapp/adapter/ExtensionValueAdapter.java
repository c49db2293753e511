/*
 * Backs a list of minute counts by which a booking can be extended. Each row is the platform's
 * simple list item and shows its value through Tools.formatPeriod. The list is held by reference,
 * and getItem returns the raw minutes for the caller to use.
 */
package com.zendavio.basebookingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.ViewHolder;

import org.joda.time.Period;

import java.util.ArrayList;

/**
 * List of the possible extensions of a booking, in minutes; each row shows its value as a
 * duration, for example 90 as "1 hour and 30 minutes".
 */

public class ExtensionValueAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> extensionValues;

	public ExtensionValueAdapter(Context context, ArrayList<Integer> extensionValues) {
		this.context = context;
		this.extensionValues = extensionValues;
	}

	@Override
	public int getCount() {
		return extensionValues.size();
	}

	@Override
	public Integer getItem(int position) {
		return extensionValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							android.R.layout.simple_list_item_1,
							parent, false);
		}
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		// The minutes go into an empty Period's minutes field without normalizing, so 90 is passed
		// as a Period of 90 minutes and the formatting is left to Tools.formatPeriod.
		tv.setText(Tools.formatPeriod(context, new Period().withMinutes(getItem(position))));
		return convertView;
	}

}
