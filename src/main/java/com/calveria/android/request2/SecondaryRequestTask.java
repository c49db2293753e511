/*
 * Sends a request once its ConfigTask fields have been filled. If errorMessage is non-empty, the
 * error goes to the callback as an unexpectedError. Otherwise the session, site, collection flag,
 * device id, token and params go to RequestManager.sendRequest, and its result is returned.
 */
package com.calveria.android.request2;

import com.calveria.android.ShieldCallback;
import com.calveria.android.ShieldException;
import com.calveria.android.internal.ConfigTask;

import java.util.HashMap;

final class SecondaryRequestTask extends ConfigTask {

   private RequestManager owner;
   private String token;
   private HashMap params;

   private ShieldCallback callback;

   SecondaryRequestTask(RequestManager owner, ShieldCallback callback, String token, HashMap params) {
      this.owner = owner;
      this.callback = callback;
      this.token = token;
      this.params = params;
   }

   @Override
   public final Object call() throws Exception {
      // An empty message counts as no error, the same as null.
      if (this.errorMessage != null && this.errorMessage.length() > 0) {
         if (this.callback != null) {
            this.callback.onFailure(ShieldException.unexpectedError(new Throwable(this.errorMessage)));
         }

         return null;
      } else {
         return owner.sendRequest(sessionId, siteId, collectionEnabled, deviceId, token, params, this.callback);
      }
   }
}
