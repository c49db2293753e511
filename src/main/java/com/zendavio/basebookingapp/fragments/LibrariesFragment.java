/*
 * Shows the app's open source libraries with their licence types, and opens a dialog with a
 * licence's text. onCreateView inflates the layout, sets up the toolbar and title through the base
 * fragment, then fills the list view with an adapter built from getUsedLibraries.
 * showLicenseDialog is public and builds its dialog with the parent activity's builder.
 */
package com.zendavio.basebookingapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.adapter.LibraryAdapter;
import com.zendavio.basebookingapp.tools.licenses.LicenseType;
import com.zendavio.basebookingapp.tools.licenses.UsedLibrary;

import java.util.ArrayList;

/**
 * Lists the open source libraries the app uses; a click on a licence shows its text.
 */
public class LibrariesFragment extends AbstractMainFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_libraries, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_toolbar);
        setToolbar(toolbar);
        setTitle(R.string.menu_open_source_licences_title);

        ListView listView = (ListView) view.findViewById(R.id.libraries_listView);
        // The adapter gets this fragment as well as the list, so it holds a reference through
        // which the public showLicenseDialog can be reached.
        listView.setAdapter(new LibraryAdapter(this, getUsedLibraries()));

        return view;
    }

    /**
     * The open source libraries in the app, by name. Google Play services, Firebase and
     * Crashlytics are not open source and are not listed.
     */
    private static ArrayList<UsedLibrary> getUsedLibraries() {
        // A new list is built on every call, so each created view gets its own copy. The entries
        // are in case-insensitive alphabetical order of their names, so ANR-WatchDog comes after
        // both Android entries. A new library goes at its place in that order, with the licence
        // type it is published under.
        ArrayList<UsedLibrary> usedLibraries = new ArrayList<>();
        usedLibraries.add(new UsedLibrary("Android Maps Utils", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Android Support Library", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("ANR-WatchDog", LicenseType.mit));
        usedLibraries.add(new UsedLibrary("BottomSheet", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("card.io", LicenseType.mit));
        usedLibraries.add(new UsedLibrary("Cloudinary", LicenseType.mit));
        usedLibraries.add(new UsedLibrary("EasyImage", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("FloatingSearchView", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Glide", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Gson", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Guava", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Joda-Time", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Kotlin Standard Library", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Kryo Serializers", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Logger", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Lottie", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("MaterialDateTimePicker", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("MultiSlider", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Nammu", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("OkHttp", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Paper", LicenseType.apache2));
        // Piwik SDK and Protocol Buffers are the only entries with LicenseType.bsd3; every other
        // entry is apache2 or mit.
        usedLibraries.add(new UsedLibrary("Piwik SDK", LicenseType.bsd3));
        usedLibraries.add(new UsedLibrary("Protocol Buffers", LicenseType.bsd3));
        usedLibraries.add(new UsedLibrary("StickyListHeaders", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("Stripe Android", LicenseType.mit));
        usedLibraries.add(new UsedLibrary("Volley", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("ZXing", LicenseType.apache2));
        usedLibraries.add(new UsedLibrary("ZXing Android Embedded", LicenseType.apache2));
        return usedLibraries;
    }

    public void showLicenseDialog(String title, String text) {
        // Records the action under this method's own name before the dialog is built.
        setLastUIAction("showLicenseDialog");
        // The OK button has no listener, and an AlertDialog button dismisses its dialog by
        // default, so a click just closes it. The title and text are shown exactly as passed in.
        getParent().createAlertDialogBuilder()
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public String getName() {
        // A fixed string, so the value stays the same even if the class is renamed.
        return "libraries";
    }

    @Override
    public int getMenuItemId() {
        // Ties this screen to the LICENSES_ID entry of MainActivity's menu.
        return MainActivity.LICENSES_ID;
    }
}
