/*
 * Analytics action names for reservation events, six constants in all.
 */
package com.zendavio.basebookingapp.analytics;

public enum AnalyticsReservationAction {
    placed,
    revoked,
    started,
    ended,
    changed,
    vcs_sent
    ;
}
