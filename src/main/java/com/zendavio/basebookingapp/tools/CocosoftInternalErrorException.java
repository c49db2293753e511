/*
 * Checked exception whose message is the request ID given to the constructor.
 */
package com.zendavio.basebookingapp.tools;

public class CocosoftInternalErrorException extends Exception{

    /**
     * @param requestId Cloud-Requestid
     */
    public CocosoftInternalErrorException(String requestId) {
        super(requestId);
    }
}
