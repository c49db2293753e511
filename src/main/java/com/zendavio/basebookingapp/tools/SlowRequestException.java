/*
 * Exception whose message sums up one request's method name, path, network time and success.
 */
package com.zendavio.basebookingapp.tools;

import com.zendavio.cocosoftrestapi.tools.Tools;

public class SlowRequestException extends Exception {

    public SlowRequestException(int method, String urlPath, long networkTime, boolean succeeded) {
        // Example: path /x, 1200, true gives "<method> /x took 1200ms (succeeded: true)".
        super(Tools.getNameOfMethod(method) +
                " " +
                urlPath +
                " took " +
                networkTime +
                "ms (succeeded: " +
                succeeded +
                ")");
    }
}
