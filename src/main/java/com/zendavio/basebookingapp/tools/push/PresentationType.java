package com.zendavio.basebookingapp.tools.push;

/**
 *
 * Alternate ways to present a push
 */

public enum PresentationType {

    /**
     * Show as a snackbar notification.
     */
    SnackBar,

    /**
     * Show in a modal dialog.
     */
    Dialog,

    /**
     * Show as a toast.
     */
    Toast

}
