/*
 * Lists a customer's map elements as a ListResponse of MapElement with GET on MapElements. The
 * request is either unbounded or limited to a date window, and both constructors disable caching.
 * The parameter names are held in constants so the two constructors send identical keys.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

public abstract class GetMapElements extends GsonRequest<ListResponse<MapElement>> {

    private static final String MAP_ELEMENTS = "MapElements";
    private static final String CUSTOMER_ID = "customerId";
    private static final String FROM = "from";
    private static final String UNTIL = "until";

    public GetMapElements(RequestCaller callBack, int customerId) {
        super(callBack, Method.GET, MAP_ELEMENTS, new TypeToken<ListResponse<MapElement>>() {
                }.getType(),
                Tools.newParam(CUSTOMER_ID, customerId));
        setShouldCache(false);
    }

    /**
     * begin and end are sent under the keys from and until. The constructor's argument names
     * therefore differ from the query names the server receives.
     */
    public GetMapElements(RequestCaller callBack, int customerId, Date begin, Date
            end) {
        super(callBack, Method.GET, MAP_ELEMENTS, new TypeToken<ListResponse<MapElement>>() {
                }.getType(),
                Tools.newParam(CUSTOMER_ID, customerId),
                Tools.newParam(FROM, begin),
                Tools.newParam(UNTIL, end));
        setShouldCache(false);
    }


}
