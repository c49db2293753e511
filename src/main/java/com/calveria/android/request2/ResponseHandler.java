/*
 * Carries the result of a config request into a ConfigTask and then runs that task. onSuccess
 * copies values from the response map into the task's session, site, device, flag, URL and set
 * fields, and onFailure stores an error message first. TokenRequestTask and SecondaryRequestTask
 * treat a non-empty errorMessage as failure rather than sending. call() runs after each outcome,
 * and when the first call in onSuccess throws, it runs a second time with errorMessage set.
 */
package com.calveria.android.request2;

import androidx.annotation.Q_2;

import com.calveria.android.ShieldCallback;
import com.calveria.android.ShieldException;
import com.calveria.android.internal.ConfigTask;
import com.calveria.android.logging.ErrorReporter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

final class ResponseHandler implements ShieldCallback {

   private static long[] masks = {675509146L, 1302725725L, 5534292L};

   private RequestManager owner;
   private ConfigTask task;

   ResponseHandler(RequestManager owner, ConfigTask task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public void onFailure(@Q_2 ShieldException error) {
      try {
         ErrorReporter.getInstance().log((decodeString("") + error.getLocalizedMessage()), new Object[0]);
         String separator = decodeString("");
         // The code and the message are joined by the decoded separator and later wrapped by the
         // task in an unexpectedError.
         this.task.errorMessage = error.code + separator + error.message;
         this.task.call();
      } catch (Exception ignored) {
      }
   }

   @Override
   public void onSuccess(@Q_2 Object result) {
      // The cast sits outside the try, so a result that is not a Map throws ClassCastException to
      // the caller instead of reaching the error path.
      Map response = (Map)result;

      try {
         // A null response skips all assignments, and call() still runs with whatever the task
         // already held.
         if (response != null) {
            ErrorReporter.getInstance().log((decodeString("") + (String)response.get(decodeString(""))), new Object[0]);
            this.task.sessionId = (String)response.get(decodeString(""));
            this.task.siteId = (String)response.get(decodeString(""));
            // Boolean.parseBoolean returns false for null or for any text other than "true"
            // (ignoring case), so a missing flag reads as off.
            this.task.collectionEnabled = Boolean.parseBoolean((String)response.get(decodeString("")));
            this.task.reportingEnabled = Boolean.parseBoolean((String)response.get(decodeString("")));
            this.task.deviceId = (String)response.get(decodeString(""));
            this.task.debugEnabled = Boolean.parseBoolean((String)response.get(decodeString("")));
            this.task.strictMode = Boolean.parseBoolean((String)response.get(decodeString("")));
            // Each set is built by a replaceAll and then a split on decoded patterns. A missing
            // entry gives a null String, and the resulting NullPointerException jumps to the catch
            // with the fields assigned so far kept.
            this.task.excludedModules = new HashSet(Arrays.asList(((String)response.get(decodeString(""))).replaceAll(decodeString(""), decodeString("")).split(decodeString(""))));
            this.task.endpointUrl = (String)response.get(decodeString(""));
            this.task.fallbackUrl = (String)response.get(decodeString(""));
            this.task.configVersion = (String)response.get(decodeString(""));
            this.task.moduleEnabled = Boolean.parseBoolean((String)response.get(decodeString("")));
            this.task.allowedEvents = new HashSet(Arrays.asList(((String)response.get(decodeString(""))).replaceAll(decodeString(""), decodeString("")).split(decodeString(""))));
            this.task.blockedEvents = new HashSet(Arrays.asList(((String)response.get(decodeString(""))).replaceAll(decodeString(""), decodeString("")).split(decodeString(""))));
         }

         this.task.call();
      } catch (Exception e) {
         // The failure is logged and stored, then the task is called so it can report the error
         // through its callback, and an exception from this second call is dropped.
         ErrorReporter.getInstance().log((decodeString("") + e.getLocalizedMessage()), new Object[0]);
         this.task.errorMessage = e.getLocalizedMessage();

         try {
            this.task.call();
         } catch (Exception ignored) {
         }
      }
   }

   // Decodes an obfuscated string literal.
   public static String decodeString(String s) {
      StringBuilder builder = new StringBuilder();
      long step;
      int inverted;
      for (int index = (int) ResponseHandler.masks[0] ^ 0x2843739a; index < s.length(); index = index + ((int) step ^ 0x547255)
            + ((int) step ^ 0x547255) + (~((int) step ^ 0x547255) | inverted) + (((int) step ^ 0x547255) + index
            - (((int) step ^ 0x547255) + index + ((int) step ^ 0x547255) + (~((int) step ^ 0x547255) | inverted)))) {
         char c = s.charAt(index);
         long[] masks = ResponseHandler.masks;
         long first = masks[1];
         long second = masks[2];
         int notC = ~c;
         builder.append((char) (((int) first ^ 0x4da6e8e0) + c + ((int) second ^ 0x547255)
               + (~((int) first ^ 0x4da6e8e0) | notC) - (((int) first ^ 0x4da6e8e0) + c
               - (c + ((int) first ^ 0x4da6e8e0) + ((int) second ^ 0x547255) + (notC | ~((int) first ^ 0x4da6e8e0))))));
         step = ResponseHandler.masks[2];
         inverted = ~index;
      }

      return builder.toString();
   }
}
