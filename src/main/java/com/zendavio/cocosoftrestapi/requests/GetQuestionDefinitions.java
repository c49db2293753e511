/*
 * Fetches the question definitions for one reservation in a given locale with GET on
 * QuestionDefinition. The result is deserialized as a plain ArrayList.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

import java.util.ArrayList;
import java.util.Locale;

public abstract class GetQuestionDefinitions extends GsonRequest<ArrayList<QuestionDefinition>> {

    public GetQuestionDefinitions(RequestCaller callBack, int reservationId, Locale locale) {
        // Using an ArrayList type token means the response is read as a bare JSON array, not a
        // ListResponse wrapper.
        super(callBack, Method.GET, "QuestionDefinition", new TypeToken<ArrayList<QuestionDefinition>>() {
        }.getType(), newParam("locale", locale), newParam("reservationId", reservationId));
    }
}
