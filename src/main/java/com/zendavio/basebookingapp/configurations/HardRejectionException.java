/*
 * Volley error returned when the configuration response carries status 4001.
 */
package com.zendavio.basebookingapp.configurations;

import com.android.volley.VolleyError;

public class HardRejectionException extends VolleyError{
}
