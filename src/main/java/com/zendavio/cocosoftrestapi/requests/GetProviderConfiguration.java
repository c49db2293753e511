/*
 * Loads the ProviderConfiguration with a single GET on the ProviderConfiguration path, with the
 * locale as its only parameter.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.ProviderConfiguration;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Locale;

public abstract class GetProviderConfiguration extends GsonRequest<ProviderConfiguration> {
	
	private static final String NAME = "ProviderConfiguration";
	
	/**
	 * Requests the provider configuration for the given locale.
	 * 
	 * @param callBack
	 * @param locale
	 */
	public GetProviderConfiguration(RequestCaller callBack, Locale locale) {
		// The Locale object is handed to newParam unconverted, so that helper decides how it is
		// written.
		super(callBack, Method.GET, NAME, ProviderConfiguration.class, Tools.newParam("locale", locale));
	}

}
