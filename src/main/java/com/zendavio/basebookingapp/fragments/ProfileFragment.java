/*
 * Shows the signed-in user's login and display name. It can also load driving credits and invoice
 * account totals and display them once every request it started has answered. Resource flags
 * choose which amounts are fetched. Each request queued raises requestCounter, and each response
 * or error lowers it. showAmount fills the hidden rows and hides the progress bar only when the
 * counter reaches zero. Amounts are kept in running sums that loadAmounts resets.
 */
package com.zendavio.basebookingapp.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.DrivingCredit;
import com.zendavio.cocosoftrestapi.entities.Invoice.InvoiceAccount;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.requests.GetDrivingCredits;
import com.zendavio.cocosoftrestapi.requests.GetInvoiceAccounts;

import java.util.ArrayList;

public class ProfileFragment extends AbstractMainFragment {

    private Toolbar toolbar;
    private TextView tvUsername;
    private TextView tvName;
    private TextView tvDrivingCredits;
    private TextView tvInvoiceAmountDue;
    private TextView tvInvoiceAmountOverdue;
    private ProgressBar progressBar;
    private Button buttonGoToMyInvoices;

    /**
     * Root view of the layout. It is kept so that showAmount can look up the description labels
     * after the requests finish.
     */
    private View view;

    /**
     * Number of pending amount requests
     */
    private int requestCounter = 0;
    /**
     * Running totals built up by the response handlers. loadAmounts resets them to zero before any
     * request is sent.
     */
    private double invoiceAmountOverdue = 0.0;
    private double invoiceAmountDue = 0.0;

    private double driverCreditAmount = 0.0;

    /**
     * Read from resources in loadAmounts. showAmount checks them again to decide which rows to
     * reveal.
     */
    private boolean showDrivingCredits;
    private boolean showAccountInvoices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile,
                container, false);

        // initViews must run first, because the other two calls use the views it looks up.
        initViews();
        showUserInformation();
        loadAmounts();

        return view;
    }

    private void initViews() {

        toolbar = (Toolbar) view.findViewById(R.id.fragment_toolbar);
        setToolbar(toolbar);
        setTitle(R.string.profile_title);

        progressBar = (ProgressBar) view.findViewById(R.id.profile_progress_bar);
        tvName = (TextView) view.findViewById(R.id.profile_textview_name_val);
        tvUsername = (TextView) view.findViewById(R.id.profile_textview_username_val);
        tvDrivingCredits = (TextView) view.findViewById(R.id
                .profile_textview_driving_credits_val);
        tvInvoiceAmountDue = (TextView) view.findViewById(R.id
                .profile_textview_invoice_amount_due_val);
        tvInvoiceAmountOverdue = (TextView) view.findViewById(R.id
                .profile_textview_invoice_amount_overdue_val);

        // All amount labels and values begin hidden. showAmount reveals them once the data has
        // arrived.
        view.findViewById(R.id.profile_textview_driving_credits_desc).setVisibility(View.GONE);
        view.findViewById(R.id.profile_textview_invoice_amount_overdue_desc).setVisibility(View.GONE);
        view.findViewById(R.id.profile_textview_invoice_amount_due_desc).setVisibility(View.GONE);

        tvInvoiceAmountDue.setVisibility(View.GONE);
        tvInvoiceAmountOverdue.setVisibility(View.GONE);
        tvDrivingCredits.setVisibility(View.GONE);
        buttonGoToMyInvoices = (Button) view.findViewById(R.id.profile_button_go_to_my_invoices);
        final String paymentManagementUrl = getRuntimeConfiguration().getGeneralConfiguration()
                .getProfilePaymentManagementUrl();
        // The invoices button appears only for a non-empty payment management URL. Tapping it
        // opens that URL through the parent activity, titled "My Invoices".
        if (!TextUtils.isEmpty(paymentManagementUrl)) {
            buttonGoToMyInvoices.setVisibility(View.VISIBLE);
            buttonGoToMyInvoices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getParent().openURLInChromeCustomTab("My Invoices", paymentManagementUrl);
                }
            });
        } else {
            buttonGoToMyInvoices.setVisibility(View.GONE);
        }
    }

    @Override
    public String getName() {
        return "Profile";
    }

    @Override
    public int getMenuItemId() {
        return MainActivity.PROFILE_ID;
    }

    private void showUserInformation() {

        Profile profile = getProfile();

        // Both names come from the profile's system user. The login name goes to the username
        // field and the display name to the name field.
        String displayName = profile.getSystemuser().getDisplayName();
        String loginName = profile.getSystemuser().getLoginName();

        tvUsername.setText(loginName);
        tvName.setText(displayName);
    }

    private void loadAmounts() {

        // Clears the totals so that a repeated load does not add new results onto old ones.
        driverCreditAmount = 0;
        invoiceAmountDue = 0;
        invoiceAmountOverdue = 0;

        showDrivingCredits = getResources().getBoolean(R.bool.profile_show_driving_credits);
        showAccountInvoices = getResources().getBoolean(R.bool.profile_show_account_invoices);

        // Each enabled source shows the progress bar and starts its own request. With both flags
        // on, two requests can be pending at once.
        if (showDrivingCredits) {
            progressBar.setVisibility(View.VISIBLE);
            getDrivingCredit();
        }
        if (showAccountInvoices) {
            progressBar.setVisibility(View.VISIBLE);
            getInvoiceAccount();
        }
    }

    private void getDrivingCredit() {
        if (!GeneralTools.isOnline(getParent())) {
            showError(R.string.error_no_internet_connection_message);
        } else {
            GetDrivingCredits getDrivingCredit = new GetDrivingCredits(getParent()) {

                @Override
                protected void deliverResponse(ListResponse<DrivingCredit> response) {

                    // The counter is lowered before the data is handled, so the showAmount call
                    // inside the handler sees this request as finished.
                    requestCounter--;

                    onDrivingCreditLoaded(response.getListData());
                }

                @Override
                public void deliverRequestError(RequestError requestError) {

                    requestCounter--;

                    log(requestError);
                    onError(requestError);
                    // showAmount is still called after an error, so the remaining results render
                    // and the progress bar hides once the last pending request has ended. The
                    // failed source keeps its total of zero.
                    showAmount();
                }
            };
            // The counter is raised before the request is queued, which guarantees it is counted
            // before its callback can lower it.
            requestCounter++;
            addRequestToQueue(getDrivingCredit);
        }
    }

    private void getInvoiceAccount() {
        if (!GeneralTools.isOnline(getParent())) {
            showError(R.string.error_no_internet_connection_message);
        } else {
            GetInvoiceAccounts getInvoiceAccounts = new GetInvoiceAccounts(getParent()) {

                @Override
                protected void deliverResponse(ListResponse<InvoiceAccount> response) {

                    requestCounter--;
                    onInvoiceAccountsLoaded(response.getListData());
                }

                @Override
                public void deliverRequestError(RequestError requestError) {

                    requestCounter--;

                    log(requestError);
                    onError(requestError);
                    showAmount();
                }
            };
            requestCounter++;
            addRequestToQueue(getInvoiceAccounts);
        }
    }

    private void onInvoiceAccountsLoaded(ArrayList<InvoiceAccount> invoiceAccounts) {

        // Adds the due and overdue values of every account. For example, accounts due 10.0 and 5.5
        // give an invoiceAmountDue of 15.5. An empty list leaves both totals at zero.
        for (InvoiceAccount invoiceAccount : invoiceAccounts) {

            invoiceAmountDue += invoiceAccount.getAmountDue().getValue();
            invoiceAmountOverdue += invoiceAccount.getAmountOverdue().getValue();
        }

        showAmount();
    }

    private void onDrivingCreditLoaded(ArrayList<DrivingCredit> drivingCredits) {

        // Sums the amount of every credit entry. An empty list adds nothing.
        for (DrivingCredit drivingCredit : drivingCredits) {

            driverCreditAmount += drivingCredit.getAmount();
        }

        showAmount();
    }

    private void showAmount() {

        // Nothing is shown while any request is pending. With both sources enabled the counter
        // goes 2, then 1 after the first answer (no output), then 0 after the second, and only
        // that last call renders both rows.
        if (requestCounter <= 0) {

            String currencySymbol = getProviderConfiguration().getCurrencySymbol();

            if (showDrivingCredits) {
                view.findViewById(R.id.profile_textview_driving_credits_desc).setVisibility(View.VISIBLE);
                tvDrivingCredits.setText(Tools.formatMoneyAmount(driverCreditAmount, currencySymbol));
                tvDrivingCredits.setVisibility(View.VISIBLE);
            }

            if (showAccountInvoices) {
                view.findViewById(R.id.profile_textview_invoice_amount_due_desc).setVisibility(View.VISIBLE);
                tvInvoiceAmountDue.setText(Tools.formatMoneyAmount(invoiceAmountDue, currencySymbol));
                tvInvoiceAmountDue.setVisibility(View.VISIBLE);

                // The overdue row is revealed only for a positive total. A total of zero keeps it
                // hidden.
                if (invoiceAmountOverdue > 0.0) {
                    view.findViewById(R.id.profile_textview_invoice_amount_overdue_desc).setVisibility(View.VISIBLE);
                    tvInvoiceAmountOverdue.setText(Tools.formatMoneyAmount(invoiceAmountOverdue, currencySymbol));
                    tvInvoiceAmountOverdue.setVisibility(View.VISIBLE);
                }
            }
            // The progress bar is hidden only in this branch, which runs once no requests are
            // pending.
            progressBar.setVisibility(View.GONE);

        }
    }

}
