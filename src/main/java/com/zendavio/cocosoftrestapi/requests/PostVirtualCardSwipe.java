/*
 * POSTs a virtual card swipe as JSON to "VirtualCardSwipes" and delivers the text reply, or the
 * 201 Location id, to the subclass.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.VirtualCardSwipe;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PostVirtualCardSwipe extends GsonRequest<String> {

    public PostVirtualCardSwipe(RequestCaller requestCaller, VirtualCardSwipe virtualCardSwipe) {
        super(requestCaller, Request.Method.POST, "VirtualCardSwipes", String.class);
        setBodyObject(virtualCardSwipe);
    }
}
