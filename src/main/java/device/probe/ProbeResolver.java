/*
 * Runs one request through the HttpFetcher behind source and maps the outcome to a Success or a
 * Failure. A deadline is taken from the clock before the fetch starts. If the fetch then fails at
 * network level after that deadline, the error is reported as a SessionTimeoutError instead. The
 * response bytes are interpreted by a ResponseDecoder built with the stored flag.
 */
package device.probe;

import app.geoip.ApiException;
import app.geoip.SessionTimeoutError;
import app.geoip.NetworkException;
import app.geoip.ParseError;
import app.geoip.DefaultAgentInfo;

import kotlin.NoWhenBranchMatchedException;

public final class ProbeResolver {
   public final FetchSource source;
   public final boolean decoderFlag;

   public ProbeResolver(FetchSource source, boolean decoderFlag) {
      this.source = source;
      this.decoderFlag = decoderFlag;
   }

   /**
    * The same timeout is given as both timeout arguments of fetch and is added to the clock
    * reading to form the deadline. Example: start 1000 plus timeout 500 gives deadline 1500. A
    * network failure seen at 1600 has remaining -100 and becomes a SessionTimeoutError, while one
    * seen at 1400 stays a NetworkException. A null timeout or an unknown clock means no deadline,
    * so no rewrite.
    */
   public final ProbeResult resolve(ProbeRequest request, Integer timeout, ProbeCallback callback, IndexedInvoker invoker) {
      Long now = Clock.now();
      Long remaining = null;
      Long timeoutMillis;
      if (timeout != null) {
         timeoutMillis = (long)timeout.intValue();
      } else {
         timeoutMillis = null;
      }

      Long deadline;
      if (now != null && timeoutMillis != null) {
         deadline = timeoutMillis + now.longValue();
      } else {
         deadline = null;
      }

      FetchResponse response = ((HttpFetcher)this.source).fetch(request, timeout, timeout, callback, invoker);
      byte[] bytes = response.bytes;
      ResponseDecoder decoder = new ResponseDecoder(bytes, this.decoderFlag);
      ProbeResult result;
      // Null bytes mean nothing was received and are reported as a NetworkException, whatever the
      // decoder holds.
      if (bytes == null) {
         NetworkException networkException = new NetworkException(null, 1, null);
         result = new Failure(networkException);
      } else {
         ApiException error = decoder.error;
         ParseError data = decoder.data;
         // Success needs both a null error and non-null data; any decoder error wins even when
         // data is present.
         if (error == null && data != null) {
            result = new Success(data);
         } else {
            // Missing data with no error becomes a DefaultAgentInfo, so a Failure always carries
            // an error.
            ApiException failure = error == null ? new DefaultAgentInfo() : error;
            result = new Failure(failure);
         }
      }

      // Only failures go through the timeout check; a Success is returned exactly as built.
      if (!(result instanceof Success)) {
         if (!(result instanceof Failure)) {
            throw new NoWhenBranchMatchedException();
         }

         ApiException failure = (ApiException)((Failure)result).error;
         // A network failure reported after the deadline has passed is replaced by a SessionTimeoutError.
         if (failure instanceof NetworkException) {
            if (deadline != null) {
               long deadlineValue = deadline.longValue();
               Long current = Clock.now();
               if (current != null) {
                  remaining = deadlineValue - current.longValue();
               }
            }

            // remaining stays null with no deadline or no clock reading, so only a measured
            // overrun rewrites the error. A remaining of exactly 0 still counts as on time.
            if (remaining != null && remaining.longValue() < 0L) {
               failure = new SessionTimeoutError();
            }
         }

         result = new Failure(failure);
      }

      return result;
   }
}
