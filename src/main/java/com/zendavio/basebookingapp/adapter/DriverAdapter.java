/*
 * Serves a list of Driver entities to a spinner. The closed spinner and its drop-down each inflate
 * the platform's simple spinner layout and show the driver's display name in text1. The list is
 * held by reference: setDrivers swaps it and notifies the spinner, and getDrivers returns that
 * same list.
 */
package com.zendavio.basebookingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.basebookingapp.tools.ViewHolder;
import com.zendavio.cocosoftrestapi.entities.Driver;

import java.util.List;

/**
 * Spinner adapter for the drivers of the selected customer.
 */

public class DriverAdapter extends BaseAdapter {

	private Context context;
	private List<Driver> drivers;

	public DriverAdapter(Context context, List<Driver> drivers) {
		this.context = context;
		this.drivers = drivers;
	}

	public List<Driver> getDrivers() {
		return drivers;
	}

	/**
	 * Keeps the given list itself, so a later equals against the customer's drivers finds it.
	 */
	public void setDrivers(List<Driver> drivers) {
		this.drivers = drivers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return drivers.size();
	}

	@Override
	public Driver getItem(int position) {
		return drivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; a view is inflated only when none is passed in.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							android.R.layout.simple_spinner_item,
							parent, false);
		}
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		tv.setText(getItem(position).getDisplayName());
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							android.R.layout.simple_spinner_dropdown_item,
							parent, false);
		}
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		tv.setText(getItem(position).getDisplayName());
		return convertView;
	}

}
