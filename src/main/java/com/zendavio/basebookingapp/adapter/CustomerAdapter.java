/*
 * Supplies a spinner with customer entries, each shown as its name in a text view, with a tinted
 * warning icon at the end for customers that are not active. The closed view and the drop-down
 * rows are both filled through the shared static helper. The closed view is then made bold and,
 * when the spinner sits in a toolbar, recoloured. The adapter keeps the caller's own list, so
 * insertions through addCustomer change that list too.
 */
package com.zendavio.basebookingapp.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.ViewHolder;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.enums.CustomerState;

import java.util.List;

/**
 * Spinner adapter for the customer list.
 */

public class CustomerAdapter extends BaseAdapter {

	private AbstractWebserviceActivity context;
	private List<Customer> customers;
	private boolean inToolbar;

	public CustomerAdapter(AbstractWebserviceActivity context,
						   List<Customer> customers, boolean inToolbar) {
		this.context = context;
		this.customers = customers;
		this.inToolbar = inToolbar;
	}

	/**
	 * Static so that other screens can render a customer the same way. The icon appears only when
	 * the state is not Active and the id is not -1, so a customer with id -1 never gets it,
	 * whatever its state.
	 */
	public static void fillCustomerInTextView(AbstractWebserviceActivity context, Customer customer, TextView tv) {
			if (customer.getState() != CustomerState.Active
															&& customer.getId() != -1) {
				Drawable image = ViewTools.getTintedDrawable(context, R.drawable.ic_info_warning, R.color.warning);
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
			} else {
				// show default entry for active or default customer
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

		tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		tv.setText(customer.getName());
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Customer getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							android.R.layout.simple_spinner_item,
							parent, false);
		}

		Customer customer = getItem(position);
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		fillCustomerInTextView(context, customer, tv);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// Only toolbar spinners get the action bar text colour; otherwise the colour from the
		// platform layout stays.
		if (inToolbar) {
			tv.setTextColor(context.getResources().getColor(R.color.actionbar_text));
		}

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
		Customer customer = getItem(position);
		TextView tv = ViewHolder.get(convertView, android.R.id.text1);
		fillCustomerInTextView(context, customer, tv);
		return convertView;
	}

	/**
	 * Returns -1 both when the customer is not in the list and when the lookup throws.
	 */
	public int getPosition(Customer customer) {
		int index;
		try {
			index = customers.indexOf(customer);
		} catch (Exception e) {
			index = -1;
		}
		return index;
	}

	public void addCustomer(int index, Customer customer) {
		// Inserts into the shared list and then notifies, so the spinner redraws; the index must
		// lie between 0 and the current size.
		customers.add(index, customer);
		notifyDataSetChanged();
	}

}
