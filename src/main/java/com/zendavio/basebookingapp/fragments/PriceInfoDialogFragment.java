/*
 * Shows a price breakdown dialog with distance, time, fee and total lines, and a switch between
 * the after-tax and pre-tax text of each amount. newInstance packs the PriceInfo and an optional
 * planned distance into the arguments. onCreateDialog reads them back, binds the views and fills
 * them once, and the switch refills them on each change. The planned distance row appears only
 * when a distance was passed and the runtime configuration allows it.
 */
package com.zendavio.basebookingapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;

public class PriceInfoDialogFragment extends DialogFragment {

    private TextView tv_distance_cost;
    private TextView tv_time_cost;
    private AbstractWebserviceActivity parentActivity;
    private TextView tv_fees;
    private TextView tv_total;
    private TextView tv_planned_distance;
    private View row_planned_distance;

    /**
     * Argument keys written by newInstance and read back in onCreateDialog.
     */
    public final static String PRICE_INFO = "price_info";
    private PriceInfo priceInfo;

    public final static String PLANNED_DISTANCE = "planned_distance";
    /**
     * Null means the planned distance row is hidden.
     */
    private Integer plannedDistance = null;

    /**
     * A null plannedDistance leaves its key out of the bundle, which onCreateDialog then reads as
     * -1.
     */
    public static PriceInfoDialogFragment newInstance(PriceInfo priceInfo, Integer plannedDistance) {

        PriceInfoDialogFragment result = new PriceInfoDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(PRICE_INFO, priceInfo);
        if (plannedDistance != null) {
            bundle.putInt(PLANNED_DISTANCE, plannedDistance);
        }

        result.setArguments(bundle);

        return result;
    }

    /**
     * Caches the host activity after casting it; the host must be an AbstractWebserviceActivity or
     * the cast fails.
     */
    private AbstractWebserviceActivity getParentActivity() {
        if (parentActivity == null) {
            parentActivity = (AbstractWebserviceActivity) getActivity();
        }
        return parentActivity;
    }

    /**
     * Needs onCreateDialog to have bound the views and set priceInfo first. afterTax picks either
     * the after-tax or the pre-tax text for all four amounts, so every line uses the same tax
     * basis.
     */
    private void fillTextViews(boolean afterTax) {
        if (plannedDistance != null) {
            row_planned_distance.setVisibility(View.VISIBLE);
            tv_planned_distance.setText(Tools.formatMileage(getParentActivity(), plannedDistance));
        } else {
            row_planned_distance.setVisibility(View.GONE);
        }
        if (afterTax) {
            tv_distance_cost.setText(priceInfo.getDetails().getDistance().getAfterTax().getText());
            tv_fees.setText(priceInfo.getDetails().getFee().getAfterTax().getText());
            tv_time_cost.setText(priceInfo.getDetails().getTime().getAfterTax().getText());
            tv_total.setText(priceInfo.getTotal().getAfterTax().getText());
        } else {
            tv_distance_cost.setText(priceInfo.getDetails().getDistance().getPreTax().getText());
            tv_fees.setText(priceInfo.getDetails().getFee().getPreTax().getText());
            tv_time_cost.setText(priceInfo.getDetails().getTime().getPreTax().getText());
            tv_total.setText(priceInfo.getTotal().getPreTax().getText());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        this.priceInfo = getArguments().getParcelable(PRICE_INFO);
        // Example: newInstance(info, null) stores no key, getInt returns -1 and the check below
        // sets null; newInstance(info, 0) keeps 0 if the configuration shows planned distances.
        this.plannedDistance = getArguments().getInt(PLANNED_DISTANCE, -1);
        if (plannedDistance < 0 || !getParentActivity().getRuntimeConfiguration().getReservationConfiguration().getShowPlannedDistance()) {
            plannedDistance = null;
        }
        View v = inflater.inflate(R.layout.dialog_price_info, null);

        tv_time_cost = (TextView) v.findViewById(R.id.price_info_time_value);
        tv_distance_cost = (TextView) v.findViewById(R.id.price_info_distance_value);
        tv_fees = (TextView) v.findViewById(R.id.price_info_fees_value);
        tv_total = (TextView) v.findViewById(R.id.price_info_total_value);
        tv_planned_distance = (TextView) v.findViewById(R.id.price_info_planned_distance_value);
        row_planned_distance = v.findViewById(R.id.price_info_planned_distance_row);

        // The first fill and the switch state both follow isAfterTaxPreferred, so they agree when
        // the dialog opens.
        fillTextViews(priceInfo.isAfterTaxPreferred());

        SwitchCompat sc = (SwitchCompat) v.findViewById(R.id.price_info_switch_after_tax);
        sc.setChecked(priceInfo.isAfterTaxPreferred());
        sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillTextViews(isChecked);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getParentActivity().getDialogStyle());
        builder.setView(v);
        // The OK button has no listener, so pressing it only dismisses the dialog.
        builder.setTitle(getString(R.string.estimate_detail_dialog_title))
                .setPositiveButton(getString(android.R.string.ok), null)
        ;

        return builder.create();
    }
}
