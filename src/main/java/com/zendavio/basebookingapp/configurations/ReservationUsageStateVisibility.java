/*
 * Constant order matters, because ReservationConfiguration parcels carry these ordinals.
 */
package com.zendavio.basebookingapp.configurations;

public enum ReservationUsageStateVisibility {
    Invisible,
    VisibleInList,
    VisibleInSummary,
    VisibleInBoth,
}
