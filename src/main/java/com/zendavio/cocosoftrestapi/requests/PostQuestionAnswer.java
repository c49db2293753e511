/*
 * POSTs a question answer as JSON to "QuestionAnswer" and delivers the reply as text, with quotes
 * stripped or taken from a 201 Location id.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.QuestionAnswer;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PostQuestionAnswer extends GsonRequest<String>{

	public PostQuestionAnswer(RequestCaller requestCaller, QuestionAnswer questionAnswer) {
		super(requestCaller, Request.Method.POST, "QuestionAnswer", String.class);
		setBodyObject(questionAnswer);
	}
}
