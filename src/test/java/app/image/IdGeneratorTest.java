/*
 * The test reads its first id instead of expecting a fixed number, since earlier calls in the same
 * process move the counter on.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Ids for image requests: each call a new number, shown as "v" and the number. */
public class IdGeneratorTest {

	@Test
	public void givesEachCallTheNextIdAndShowsIt() {
		long first = IdGenerator.nextId();
		assertEquals(first + 1, IdGenerator.nextId());
		assertEquals("v" + first, IdGenerator.toIdString(first));
	}
}
