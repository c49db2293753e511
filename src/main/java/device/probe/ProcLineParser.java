/*
 * Matches one line against the pattern from LookupKeyJ0 and returns capture groups 1 to 3 as a
 * StringTriple. It returns null when nothing matches.
 */
package device.probe;

import kotlin.ResultKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class ProcLineParser {
   public static StringTriple parse(String line) {
      Object result;
      try {
         // The pattern is compiled on every call. find takes the first match anywhere from index 0
         // rather than requiring a whole-line match.
         MatchResult match = new Regex(LookupKeyJ0.INSTANCE.key()).find(line, 0);
         MatchResult.Destructured destructured;
         StringTriple triple;
         if (match != null && (destructured = match.getDestructured()) != null) {
            String first = (String)destructured.getMatch().getGroupValues().get(1);
            String second = (String)destructured.getMatch().getGroupValues().get(2);
            String third = (String)destructured.getMatch().getGroupValues().get(3);
            triple = new StringTriple(first, second, third);
         } else {
            triple = null;
         }

         result = kotlin.e0_2.b(triple);
      } catch (Throwable e) {
         result = kotlin.e0_2.b(ResultKt.createFailure(e));
      }

      // Any exception, such as an invalid pattern or fewer than three groups, becomes a failed
      // result, and getOrDefault then returns null.
      return (StringTriple)ProbeResultValues.getOrDefault(ProbeResults.fromResult(result), null);
   }
}
