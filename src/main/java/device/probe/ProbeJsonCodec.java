/*
 * Converts between a list of SessionInfo and the bytes of a JSON array. encode turns each session
 * into one ten-entry object. decode parses the text and rebuilds each session from the same ten
 * lazily resolved key names. This keeps both directions aligned as long as they share these Lazy
 * fields. Each method catches any Throwable and passes the value or the captured failure to
 * ProbeResults.fromResult. As a result, errors come back inside the ProbeResult instead of
 * propagating.
 */
package device.probe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProbeJsonCodec {
   /**
    * Each key name is resolved once, on first use, from its provider and is then reused by both
    * encode and decode. Changing a provider therefore changes the stored format in both
    * directions.
    */
   public final Lazy titleKey = LazyKt.lazy(ProviderSupplier.INSTANCE);
   public final Lazy subtitleKey = LazyKt.lazy(ProviderF6.INSTANCE);
   public final Lazy versionKey = LazyKt.lazy(ValueSupplier.INSTANCE);
   public final Lazy createdAtKey = LazyKt.lazy(ProviderD7.INSTANCE);
   public final Lazy startTimeKey = LazyKt.lazy(ProviderH7.INSTANCE);
   public final Lazy endTimeKey = LazyKt.lazy(DefaultProvider.INSTANCE);
   public final Lazy lastSeenKey = LazyKt.lazy(ProviderSingleton.INSTANCE);
   public final Lazy expiresAtKey = LazyKt.lazy(ProviderP6.INSTANCE);
   public final Lazy stateKey = LazyKt.lazy(ProviderZ6.INSTANCE);
   public final Lazy updatedAtKey = LazyKt.lazy(ProviderN7.INSTANCE);

   public final ProbeResult encode(List sessions) {
      Object result;
      try {
         // The size is only a capacity hint; an empty session list encodes as the text of an empty
         // array.
         Collection entries = new ArrayList<>(kotlin.collections.u_2.b0(sessions, 10));
         Iterator iterator = sessions.iterator();

         while(iterator.hasNext()) {
            // A fresh pair array is built per session, so entries never leak between objects.
            Pair[] pairs = new Pair[10];
            SessionInfo session = (SessionInfo)iterator.next();
            pairs[0] = TuplesKt.to((String)this.titleKey.getValue(), session.title);
            pairs[1] = TuplesKt.to((String)this.subtitleKey.getValue(), session.subtitle);
            pairs[2] = TuplesKt.to((String)this.versionKey.getValue(), session.version);
            pairs[3] = TuplesKt.to((String)this.createdAtKey.getValue(), session.createdAt);
            pairs[4] = TuplesKt.to((String)this.startTimeKey.getValue(), session.startTime);
            pairs[5] = TuplesKt.to((String)this.endTimeKey.getValue(), session.endTime);
            pairs[6] = TuplesKt.to((String)this.lastSeenKey.getValue(), session.lastSeen);
            pairs[7] = TuplesKt.to((String)this.expiresAtKey.getValue(), session.expiresAt);
            pairs[8] = TuplesKt.to((String)this.stateKey.getValue(), session.state);
            pairs[9] = TuplesKt.to((String)this.updatedAtKey.getValue(), session.updatedAt);
            entries.add(kotlin.collections.Y_2.W(pairs));
         }

         // decode reads text with the same kotlin.text.f_2.a charset, so bytes written here decode
         // with matching characters.
         result = kotlin.e0_2.b(new JSONArray(entries).toString().getBytes(kotlin.text.f_2.a));
      } catch (Throwable e) {
         result = kotlin.e0_2.b(ResultKt.createFailure(e));
      }

      return ProbeResults.fromResult(result);
   }

   public final ProbeResult decode(byte[] bytes) {
      Object result;
      try {
         // Malformed text, or text whose top level is not an array, makes this constructor throw.
         // The catch then turns that into a failed result.
         JSONArray array = new JSONArray(new String(bytes, kotlin.text.f_2.a));
         Iterable indices = kotlin.ranges.s_2.W1(0, array.length());
         ArrayList objects = new ArrayList<>();
         Iterator iterator = indices.iterator();

         while(iterator.hasNext()) {
            // An element that is not a JSON object makes getJSONObject throw. That fails the whole
            // decode instead of skipping the element.
            JSONObject jsonObject = array.getJSONObject(((IntIterator)iterator).nextInt());
            if (jsonObject != null) {
               objects.add(jsonObject);
            }
         }

         ArrayList sessions = new ArrayList<>(kotlin.collections.u_2.b0(objects, 10));

         for (JSONObject object : (ArrayList<JSONObject>)objects) {
            // Fields are looked up by name, so their order in the stored object does not matter.
            // The state is not passed here and is applied afterwards.
            SessionInfo session = new SessionInfo(JsonFields.getString((String)this.titleKey.getValue(), object), JsonFields.getString((String)this.subtitleKey.getValue(), object), JsonFields.getNumber((String)this.versionKey.getValue(), object), JsonFields.getLong((String)this.createdAtKey.getValue(), object), JsonFields.getLong((String)this.startTimeKey.getValue(), object), JsonFields.getLong((String)this.endTimeKey.getValue(), object), JsonFields.getLong((String)this.lastSeenKey.getValue(), object), JsonFields.getLong((String)this.expiresAtKey.getValue(), object), JsonFields.getLong((String)this.updatedAtKey.getValue(), object), 8);
            Number state = JsonFields.getNumber((String)this.stateKey.getValue(), object);
            // With no number for the state key, the constructor's value stays. A stored 2.7 would
            // become 2 through intValue.
            if (state != null) {
               session.state = state.intValue();
            }

            sessions.add(session);
         }

         result = kotlin.e0_2.b(sessions);
      } catch (Throwable e) {
         result = kotlin.e0_2.b(ResultKt.createFailure(e));
      }

      return ProbeResults.fromResult(result);
   }
}
