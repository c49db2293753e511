/*
 * Analytics action names for map events; only a camera change is defined.
 */
package com.zendavio.basebookingapp.analytics;

public enum AnalyticsMapAction {
    camera_changed

    ;
}
