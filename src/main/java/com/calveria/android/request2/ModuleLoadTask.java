/*
 * Loads one module's context and records it through the owning RequestManager. call() runs
 * execute(), which fills the shared request object from access$4400 with session, URL, site and
 * device values already held in this ConfigTask, for example as set by ResponseHandler.onSuccess.
 * Unless the module's name is in excludedModules, and only while the activity is still reachable,
 * it then asks the module for its context. The module's callback passes data to scheduleCallback,
 * which submits sendEvent to the executor from access$4200. sendEvent merges the module name into
 * the data and hands the request object to the recorder from access$4100, and every failure along
 * the way is swallowed.
 */
package com.calveria.android.request2;

import android.app.Activity;

import com.calveria.android.common.ShieldModule;
import com.calveria.android.internal.ConfigTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class ModuleLoadTask extends ConfigTask {

   private static long[] masks = {63446468L, 1838466492L, 1839473252L, 2121884103L, 962980539L, 462923472L};

   private RequestManager owner;
   private ShieldModule module;
   /**
    * Held weakly so the activity can be collected while the task waits, and execute checks the
    * result for null before going on.
    */
   private WeakReference activityRef;
   private String moduleName;

   ModuleLoadTask(RequestManager manager, ShieldModule mod, WeakReference actRef, String moduleName) {
      this.owner = manager;
      this.module = mod;
      this.activityRef = actRef;
      this.moduleName = moduleName;
   }

   /**
    * Every step writes into the one request object returned by access$4400, so the setters here
    * and setModuleData in sendEvent share state. The method returns null in every case, including
    * failure.
    */
   private Void execute() {
      try {
         RequestManager.access$4400(owner).setSessionId(sessionId);
         RequestManager.access$4400(owner).setUrl(this.module.getUrl());
         RequestManager.access$4400(owner).setSiteId(siteId);
         HashMap<String, String> params = new HashMap<>();
         params.put(decodeString(""), deviceId);
         RequestManager.access$4400(owner).setParams(params);
         // excludedModules comes from the config response, and if it is null this throws and is
         // swallowed, so no module is loaded.
         if (!excludedModules.contains(this.module.getModuleName())) {
            Activity activity = (Activity)this.activityRef.get();
            if (activity != null) {
               // Copied to a local so the lambda captures the value as it is at this point.
               String name = this.moduleName;
               this.module.getContext(activityRef, data -> ModuleLoadTask.this.scheduleCallback(name, data));
            }
         }
      } catch (Exception ignored) {
      }

      return null;
   }

   private void scheduleCallback(String moduleName, HashMap data) {
      try {
         // Moving sendEvent onto the executor keeps recording off the thread that delivered the
         // module's callback, and a rejected submit is dropped silently.
         RequestManager.access$4200(owner).submit(() -> sendEvent(moduleName, data));
      } catch (Exception ignore) {}
   }

   private void sendEvent(String moduleName, HashMap data) {
      try {
         HashMap<String, String> event = new HashMap();
         event.put(decodeString(""), moduleName);
         // putAll runs after the name entry, so a data key equal to the decoded key overwrites the
         // module name.
         event.putAll(data);
         RequestManager.access$4400(owner).setModuleData(event);
         RequestManager.access$4100(owner).record(RequestManager.access$4400(owner));
      } catch (Exception ignored) {}
   }

   @Override
   public final Object call() throws Exception {
      return this.execute();
   }

   // Decodes an obfuscated string literal with a shift-register key stream.
   public static String decodeString(String s) {
      int state = (int) ModuleLoadTask.masks[0] ^ 0x3c8bb3e;
      StringBuilder builder = new StringBuilder();
      long step;
      int inverted;
      for (int index = (int) ModuleLoadTask.masks[1] ^ 0x6d94c5bc; index < s.length(); index = index + ((int) step ^ 0x3965eaba)
            + ((int) step ^ 0x3965eaba) + (~((int) step ^ 0x3965eaba) | inverted) + (((int) step ^ 0x3965eaba) + index
            - (((int) step ^ 0x3965eaba) + index + ((int) step ^ 0x3965eaba) + (~((int) step ^ 0x3965eaba) | inverted)))) {
         long[] masks = ModuleLoadTask.masks;
         int feedback = state >> ((int) masks[1] ^ 0x6d94c5bc) ^ state >> ((int) masks[2] ^ 0x6da42266) ^ state >> ((int) masks[3] ^ 0x7e7961c4)
               ^ state >> 5;
         long mask = masks[4];
         state = (char) (state >> ((int) mask ^ 0x3965eaba)
               | (char) (feedback & ((int) mask ^ 0x3965eaba)) << ((int) masks[5] ^ 0x1b97a6df));
         char c = s.charAt(index);
         int sum = c + state;
         long outputMask = ModuleLoadTask.masks[4];
         int notBoth = ~c | ~state;
         builder.append((char) (((int) outputMask ^ 0x3965eaba) + sum + notBoth - (sum - (((int) outputMask ^ 0x3965eaba) + sum + notBoth))));
         step = ModuleLoadTask.masks[4];
         inverted = ~index;
      }

      return builder.toString();
   }
}
