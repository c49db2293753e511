/*
 * Fixed set of three analytics event categories: UX, Map and Reservation.
 */
package com.zendavio.basebookingapp.analytics;

public enum AnalyticsCategory {
    UX,
    Map,
    Reservation,
}
