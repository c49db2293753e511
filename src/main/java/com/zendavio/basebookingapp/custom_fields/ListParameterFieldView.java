/*
 * Lets the user pick one entry of a list through a spinner, or shows the preselected entry as
 * plain text when not editable. While the list has more than one entry, getValueView must run
 * before getValue or getEditableViews, since only it creates the spinner. The preselected item
 * sets the spinner's starting position, and the optional listener is attached after that.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ParameterFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter field view that lets the user pick one item of a list with a spinner.
 */
public class ListParameterFieldView<T> extends ParameterFieldView {

    private List<T> list;
    private Spinner spinner;
    private T selectedItem;
    /**
     * May be null when the shorter constructor is used; it is then installed as no listener.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public ListParameterFieldView(List<T> list, AbstractWebserviceActivity c, T selectedItem, String label,
                                  ParameterFieldType type, boolean shown, boolean editable) {
        super(c, label, type, shown, editable, false);
        this.list = list;
        this.selectedItem = selectedItem;
    }

    public ListParameterFieldView(List<T> list, AbstractWebserviceActivity c, T selectedItem, String label,
                                  ParameterFieldType type, boolean shown, boolean editable, AdapterView
                                          .OnItemSelectedListener onItemSelectedListener) {
        super(c, label, type, shown, editable, false);
        this.list = list;
        this.selectedItem = selectedItem;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public boolean isShown() {
        // A list with zero or one entry is hidden and has no spinner, so getValue then returns the
        // first entry, or null on an empty list.
        return list.size() > 1;
    }

    @Override
    public View getValueView(boolean isLastEditText) {
        spinner = (Spinner) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_spinner_view, null);
        // The listener is detached while the adapter and starting position are set, and the
        // caller's listener is attached again at the end.
        spinner.setOnItemSelectedListener(null);
        ArrayAdapter<T> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        // The adapter finds the position by equals, so for a list [A, B, C] with B preselected the
        // spinner starts at 1; a null preselection starts at the first entry.
        if (selectedItem != null)
            spinner.setSelection(dataAdapter.getPosition(selectedItem), false);
        else
            spinner.setSelection(0, false);

        spinner.setOnItemSelectedListener(onItemSelectedListener);

        return spinner;
    }

    @Override
    public View getUneditableValueView() {
        // Always shows the item given to the constructor, not the spinner's current choice.
        TextView result = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_textview_view,
                null);
        if (selectedItem != null)
            result.setText(selectedItem.toString());
        else
            result.setText("");
        return result;
    }

    @Override
    public String checkValue() {
        return null;
    }

    @Override
    public T getValue() {
        // The cast is unchecked; the spinner's adapter holds only the entries of list.
        return isShown() ? (T) spinner.getSelectedItem() : (list.isEmpty() ? null : list.get(0));
    }

    @Override
    public List<View> getEditableViews() {
        // When the list is hidden this stays empty, so enabling or disabling all fields skips it.
        List<View> list = new ArrayList<>();
        if (isShown())
            list.add(spinner);
        return list;
    }
}
