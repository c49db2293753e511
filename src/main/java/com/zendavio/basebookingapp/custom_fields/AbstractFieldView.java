/*
 * Base for form fields shown as a label above a value widget inside an AbstractWebserviceActivity.
 * Subclasses supply the value widgets, validation through checkValue, the value itself and
 * visibility. getRow assembles these into a cached LinearLayout row: it inflates the editable or
 * read-only layout and adds either getValueView or getUneditableValueView. setLabelText renders
 * the label from BBCode via HTML and appends a coloured asterisk for mandatory fields. The row and
 * label view live in fields, so getLabelView returns null until getRow has built a row.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.List;

public abstract class AbstractFieldView {

    // Fields
    private AbstractWebserviceActivity context;
    private TextView labelView;
    private LinearLayout row;
    private String label;

    public AbstractFieldView(final AbstractWebserviceActivity c, String label) {
        this.context = c;
        this.label = label;
    }

    /**
     * In the subclasses shown, this returns null when the value passes and an error message
     * otherwise.
     */
    public abstract String checkValue();

    /**
     * Get database value as simple object
     *
     * @return value as object
     */
    public abstract Object getValue();

    public abstract boolean isMandatory();

    public abstract View getValueView(boolean isLastEditText);

    public abstract List<View> getEditableViews();

    public abstract View getUneditableValueView();

    public abstract boolean isShown();

    public AbstractWebserviceActivity getContext() {
        return context;
    }

    /**
     * Defaults to plain mandatory; subclasses can override it to add conditions.
     */
    public boolean isConditionallyMandatory() {
        return isMandatory();
    }

    @Override
    public String toString() {
        return "FieldView: " + getLabel();
    }

    // Getter
    protected String getLabel() {
        return label;
    }

    public TextView getLabelView() {
        return labelView;
    }

    /**
     * Returns null for hidden fields. For shown fields it returns the cached row unless createNew
     * is set, and editable and isLastEditText only take effect when a new row is built.
     */
    public View getRow(boolean createNew, boolean editable, boolean isLastEditText) {
        View result = null;

        if (isShown()) {

            // Create new (used for recreation of fields)
            if (createNew) {
                row = null;
            }

            // Row yet not existent
            if (row == null) {

                // Init row and its parameter
                if (editable)
                    row = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                            R.layout.custom_field_vertical_items_editable, null);
                else
                    row = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                            R.layout.custom_field_vertical_items, null);
                // TableRow parameters with full width, wrapped height and zero margins are applied
                // to the row.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 0);
                row.setLayoutParams(lp);

                // Init labels
                labelView = (TextView) row.findViewById(R.id.custom_field_textViewLabel);
                setLabelText();
                // The label comes from HTML, so this makes any links in it clickable.
                labelView.setMovementMethod(LinkMovementMethod.getInstance());

                // Add ValueView
                View valueView = getValueView(isLastEditText);
                if (!editable) {
                    valueView = getUneditableValueView();
                }
                final LinearLayout ll = (LinearLayout) row.findViewById(R.id.custom_fields_layout);
                ll.addView(valueView);
            }

            result = row;
        }

        return result;
    }

    protected void setLabelText() {
        // Work out title
        Spanned titleText = Html.fromHtml(Tools.bbcode(getLabel()));
        // The asterisk string is coloured with the accent colour across its full length.
        if (isMandatory()) {
            Spannable mandatoryHint = new SpannableString(getContext().getString(R.string.mandatory_asterisk));
            mandatoryHint.setSpan(
                    new ForegroundColorSpan(getContext().getResources().getColor(R.color.accent)), 0,
                    mandatoryHint.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // For example, a label "Name" becomes "Name *", with only the asterisk coloured.
            titleText = (Spanned) TextUtils.concat(titleText, " ", mandatoryHint);
        }

        // labelView is only assigned in getRow, so this must run after a row has been inflated.
        this.labelView.setText(titleText);
    }

}
