/*
 * Lists the libraries the app uses, one row per library with its name and a button labelled with
 * its license. Rows are inflated from the fragment's parent. The license is looked up from the
 * library's license type, and pressing the button asks the fragment to show a dialog with that
 * license's name and text.
 */
package com.zendavio.basebookingapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.fragments.LibrariesFragment;
import com.zendavio.basebookingapp.tools.ViewHolder;
import com.zendavio.basebookingapp.tools.licenses.License;
import com.zendavio.basebookingapp.tools.licenses.UsedLibrary;

import java.util.ArrayList;

public class LibraryAdapter extends BaseAdapter {

	private LibrariesFragment fragment;
	private ArrayList<UsedLibrary> usedLibraries;
	
	public LibraryAdapter(LibrariesFragment context, ArrayList<UsedLibrary> usedLibraries) {
		this.fragment = context;
		this.usedLibraries = usedLibraries;
	}

	@Override
	public int getCount() {
		return usedLibraries.size();
	}

	@Override
	public UsedLibrary getItem(int i) {
		return usedLibraries.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids come from the hash of the name, so two libraries with the same name get the same id.
		return getItem(i).getName().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getParent()).inflate(R.layout.list_item_libraries, parent, false);
		}
		TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.libraries_list_item_text_view_title);
		Button btnLicense = (Button) ViewHolder.get(convertView, R.id.libraries_list_item_button_license_value);

		UsedLibrary lib = getItem(position);
		tvTitle.setText(lib.getName());
		
		// Declared final so the click listener below can capture it.
		final License license = License.getLicenseForType(lib.getLicenseType());
		// The button gets text and a click handler only when a license is found for the type.
		if (license != null) {
			btnLicense.setText(license.getName());
			btnLicense.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.showLicenseDialog(license.getName(), license.getLicenseText());
				}
			});
		}
		return convertView;
	}

}
