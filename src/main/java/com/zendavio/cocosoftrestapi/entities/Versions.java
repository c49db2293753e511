/*
 * Holds the cocosoft and ics version strings and answers feature checks. Each check compares
 * cocosoft against a fixed threshold with Tools.versionCompare and treats a result of zero or more
 * as meeting that version.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.tools.Tools;

public class Versions {

	private String cocosoft;
	private String ics;

	public Versions(String cocosoft, String ics) {
		super();
		this.cocosoft = cocosoft;
		this.ics = ics;
	}

	public String getCocosoft() {
		return cocosoft;
	}

	public String getIcs() {
		return ics;
	}

	public boolean isCocoSoftMin2_28() {
		return Tools.versionCompare(cocosoft, "2.28") >= 0;
	}

	public boolean canPatchCustomer() {
		return Tools.versionCompare(cocosoft, "2.24.1719") >= 0;
	}

	public boolean canGetReservationsWithChangesInLastXSeconds() {
		return Tools.versionCompare(cocosoft, "2.24.131") >= 0;
	}
	
	public boolean hasResourceEstimate() {
		return Tools.versionCompare(cocosoft, "2.25.434") >= 0;
	}
	
	public boolean hasCorrectMapModelView() {
		// This check and the two below compare against 29.x thresholds, while the ones above use
		// 2.x strings.
		return Tools.versionCompare(cocosoft, "29.1") >= 0;
	}
	
	public boolean isCocoSoftMin29_2() {
		return Tools.versionCompare(cocosoft, "29.2") >= 0;
	}
		
	public boolean isCocoSoftMin29_3() {
		return Tools.versionCompare(cocosoft, "29.3") >= 0;
	}

}
