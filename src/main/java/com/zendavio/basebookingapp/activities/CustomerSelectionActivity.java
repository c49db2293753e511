/*
 * Shows a searchable, paged list of customers fetched from the server and hands the tapped
 * customer back to the caller as the activity result. A new search text, a pull-to-refresh or base
 * initialization starts a load from offset 0 that replaces the list. Scrolling near the end
 * appends the next page from serverOffset. startGetCustomersTask cancels this activity's earlier
 * requests, and the fields query, serverOffset and clearPending carry state between the listeners
 * and the request callbacks. Picking a row puts the customer into the launching intent, sets
 * result code RESULT_CUSTOMER_SELECTED and finishes.
 */
package com.zendavio.basebookingapp.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.CustomerAdapter;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.EndlessScrollListener;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.requests.GetCustomers;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;

import java.util.ArrayList;

public class CustomerSelectionActivity extends AbstractWebserviceActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Result code passed to setResult when a customer is picked; the customer itself travels in
     * the intent extra named by SELECTED_CUSTOMER.
     */
    public static final int RESULT_CUSTOMER_SELECTED = 5555;
    public static final String SELECTED_CUSTOMER = "selected_customer";

    private SwipeRefreshLayout swipeContainer;
    private ListView customerList;
    private ArrayAdapter<Customer> listAdapter;
    private EndlessScrollListener scrollListener;
    
    /**
     * Search text sent with every request; the text watcher updates it before starting a replacing
     * load.
     */
    private String query = "";
    /**
     * Number of customers the server has returned since the last replacing load, used as the
     * offset of the next appended page; for example, two pages of 20 leave it at 40.
     */
    private int serverOffset = 0;
    /**
     * True from the moment a replacing load is requested until any response arrives, so that an
     * append requested in between still clears the old list.
     */
    private boolean clearPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_selection);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.customer_selection_swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);
        // Configure the swipe refresh layout
        Tools.initializeSwipeRefreshLayout(this, swipeContainer);

        Toolbar toolBar = (Toolbar) findViewById(R.id.customer_selection_toolbar);
        if (toolBar != null) {

            // The back arrow is tinted with the action bar text color; SRC_IN keeps the icon's
            // shape and replaces its color.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back);
            int color = getResources().getColor(R.color.actionbar_text);

            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            toolBar.setNavigationIcon(drawable);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        
        // getView renders each customer through CustomerAdapter.fillCustomerInTextView rather than
        // the default toString, and reuses convertView when the ListView recycles a row.
        listAdapter = new ArrayAdapter<Customer>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = getLayoutInflater().inflate(
                            android.R.layout.simple_list_item_1, null);
                }
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                CustomerAdapter.fillCustomerInTextView(CustomerSelectionActivity.this, getItem(position), tv);
                return view;
            }
        };
        
        final EditText queryView = (EditText) findViewById(R.id.customer_selection_editText_query);
        // The hint uses the action bar text color at 30% alpha so it reads as fainter than typed
        // text.
        queryView.setHintTextColor(GeneralTools.adjustAlphaForColor(getResources().getColor(R.color.actionbar_text), 0.3f));
        queryView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, each keystroke included, starts a new replacing search; the cancel
                // inside startGetCustomersTask drops the previous query's request.
                query = queryView.getText().toString();
                startGetCustomersTask(0, true);
            }
        });
        
        customerList = (ListView) findViewById(R.id.customer_selection_listView);

        // The endless scroll listener is built with 5, and it requests the next page starting at
        // the number of customers the server has returned so far. For example, after 40 customers
        // are returned the request uses offset 40.
        scrollListener = new EndlessScrollListener(5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page and count arguments are ignored; the offset comes from
                // serverOffset, which counts customers as the server delivered them.
                startGetCustomersTask(serverOffset, false);
            }
        };
        customerList.setOnScrollListener(scrollListener);
        customerList.setAdapter(listAdapter);

        customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Customer customer = listAdapter.getItem(position);
                customerSelected(customer);
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(loading);
        }
    }

    private void customerSelected(Customer customer) {
        // The launching intent is reused as the result data, so any extras the caller put in come
        // back with the customer.
        Intent intent = getIntent();
        intent.putExtra(SELECTED_CUSTOMER, customer);
        setResult(RESULT_CUSTOMER_SELECTED, intent);
        finish();
        useBackTransition();
    }

    @Override
    protected void onBaseInitialized() {
        // The first load waits for base initialization, since the response handler relies on
        // getProfile().
        startGetCustomersTask(0, true);
    }

    /**
     * Pages are 20 customers long, and totalItemCount is the offset to fetch from. A call with
     * clearWhenReady replaces the list, and any other call appends to it, unless a replacing load
     * is still pending, in which case the call restarts at offset 0 and replaces. Pending requests for
     * this activity are cancelled first, so only the latest query or page delivers. Fast typing
     * therefore never mixes results from old and new queries.
     */
    public void startGetCustomersTask(int totalItemCount, final boolean clearWhenReady) {
        // Show loading indicator
        setLoading(true);
        // Cancel all pending requests in this context
        VolleySingleton.getInstance().cancelRequests(this);

        // Example: a typed query starts a replacing load; before it answers, onLoadMore asks for
        // offset 40 without clearing. clearPending makes clear true, so the request uses offset 0
        // and replaces the list instead of appending to stale results.
        final boolean clear = clearWhenReady || clearPending;
        clearPending = clear;

        // Create request
        GetCustomers getCustomers = new GetCustomers(this, query, true, 20, clear ? 0 : totalItemCount) {

            @Override
            public void deliverRequestError(RequestError error) {
                // Only the indicator is reset on error; clearPending stays set, so the next append
                // still restarts at 0 and replaces.
                setLoading(false);
            }

            @Override
            protected void deliverResponse(ListResponse<Customer> response) {

                ArrayList<Customer> customers = response.getListData();
                clearPending = false;
                if (clear) {
                    // A replacing response restarts the count, so 20 customers leave serverOffset
                    // at 20, and a following page of 20 raises it to 40.
                    serverOffset = 0;
                }
                // The count is taken before removeDeletedCustomersFromList runs, so customers
                // dropped there still advance the server position and are not fetched again.
                serverOffset += customers.size();
                removeDeletedCustomersFromList(getProfile(), customers);
                if (clear) {
                    listAdapter.clear();
                    // With a server total of zero the whole swipe container is hidden, which also
                    // hides the pull-to-refresh gesture until a later search returns results.
                    if (response.getMaxCount() == 0) {
                        swipeContainer.setVisibility(View.GONE);
                    } else {
                        swipeContainer.setVisibility(View.VISIBLE);
                    }
                }

                listAdapter.addAll(customers);
                
                setLoading(false);
            }
        };
        
        // Add request to queue
        addRequestToQueue(getCustomers);

    }

    @Override
    public void onRefresh() {
        startGetCustomersTask(0, true);
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.noActionbar;
    }
}
