/*
 * A reservation parameter field edited through an autocomplete text box, whose suggestions come
 * from a cache kept per field label. It can be tied to a checkbox field that decides whether the
 * text is required. getValueView must run before checkValue, and before getValue on a shown field,
 * because both read the text box it creates. A check that passes stores any non-empty entry in the
 * cache for later suggestions.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.enums.ParameterFieldType;
import com.zendavio.basebookingapp.tools.AutocompleteCacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextParameterFieldView extends ParameterFieldView {

    private CheckParameterFieldView dependency;
    private AppCompatAutoCompleteTextView editText;
    private String errorText;
    private boolean singleLine;
    private String contents;
    private String hint;
    private boolean canBeEmpty;

    public TextParameterFieldView(AbstractWebserviceActivity c, String label, CheckParameterFieldView dependency, String errorText, boolean singleLine, ParameterFieldType type, String contents, String hint, boolean canBeEmpty, boolean shown, boolean editable, boolean mandatory) {
        super(c, label, type, shown, editable, mandatory);
        this.dependency = dependency;
        this.errorText = errorText;
        this.singleLine = singleLine;
        this.contents = contents;
        this.hint = hint;
        this.canBeEmpty = canBeEmpty;
    }

    @Override
    public View getValueView(boolean isLastEditText) {
        editText = new AppCompatAutoCompleteTextView(getContext());
        // The ID comes from the label's hash, so a rebuilt view for the same label gets the same
        // ID.
        editText.setId(getLabel().hashCode());
        editText.setText(contents);
        editText.setHint(hint);
        // The last text box gets a Done action to close input, and the others get Next to move to
        // the following field.
        if (isLastEditText) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (singleLine) {
            editText.setSingleLine();
        }
        // Suggestions are offered from the cached values for this label with the smallest typing
        // threshold.
        editText.setThreshold(0);
        editText.setAdapter(AutocompleteCacheAdapter.getArrayAdapterForField(getContext(), getLabel()));
        return editText;
    }

    @Override
    public View getUneditableValueView() {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_field_textview_view, null);
        GeneralTools.putTextToTextViewInclLinks(textView, contents);
        return textView;
    }

    @Override
    public boolean isMandatory() {
        // With a dependency, both must hold: for example, mandatory true but the checkbox
        // unchecked gives false.
        if (getDependency() != null) {
            return getDependency().getValue() && super.isMandatory();
        }
        return super.isMandatory();
    }

    @Override
    public boolean isConditionallyMandatory() {
        // A shown dependency checkbox makes the field count as conditionally required even while
        // unchecked.
        return isMandatory() || (getDependency() != null && getDependency().isShown());
    }

    public void notifyDependencyChange() {
        // Called when the dependency checkbox changes, so the label text is set again for the new
        // mandatory state.
        setLabelText();
    }

    @Override
    public String checkValue() {
        // Empty text fails while the shown dependency checkbox is checked, whatever canBeEmpty
        // says.
        if (dependency != null && dependency.isShown() && dependency.getValue() && editText.getText().toString().isEmpty()) {
            return errorText;
        }
        // Separately, empty text fails whenever canBeEmpty is false, even if the field is not
        // mandatory.
        if (!canBeEmpty && editText.getText().toString().isEmpty()) {
            return errorText;
        }

        // Only text that passed both checks and is non-empty is added to the cache under this
        // label.
        if (editText.getText().length() != 0) {
            AutocompleteCacheAdapter.addNewValue(getContext(), getLabel(), editText.getText().toString());
        }

        // null signals a valid value; the caller receives errorText otherwise.
        return null;
    }

    @Override
    public String getValue() {
        // When hidden, the initial contents are returned rather than the text box's text.
        return isShown() ? editText.getText().toString() : contents;
    }

    @Override
    public List<View> getEditableViews() {
        List<View> list = new ArrayList<>();

        // Hidden fields contribute no views, so the returned list is empty for them.
        if (isShown()) {
            list.add(editText);

        }
        return list;
    }

    public CheckParameterFieldView getDependency() {
        return dependency;
    }

    public String getErrorText() {
        return errorText;
    }

    public boolean isCanBeEmpty() {
        return canBeEmpty;
    }
}
