/*
 * Retrieves invoice accounts as a ListResponse of InvoiceAccount, the type nested in Invoice. It
 * uses GET on the InvoiceAccounts path with no parameters.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.Invoice.InvoiceAccount;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class GetInvoiceAccounts extends GsonRequest<ListResponse<InvoiceAccount>> {

	private static final String NAME = "InvoiceAccounts";

	public GetInvoiceAccounts (RequestCaller callBack) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<InvoiceAccount>>() {
        }.getType());
		// Caching is turned off for this request.
		setShouldCache(false);
	}

}
