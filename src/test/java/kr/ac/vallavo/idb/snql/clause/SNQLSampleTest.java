/*
 * Checks that SNQLSample gives its period in milliseconds and its sample count, and that SNQLEvent
 * lifts a duration shorter than its period up to the period.
 */
package kr.ac.vallavo.idb.snql.clause;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SNQLSampleTest {

	@Test
	public void sampleCountIsDurationOverPeriod() {
		SNQLSample sample = new SNQLSample("1s", "10s");
		assertEquals(1000, sample.getPeriod());
		// 10s over 1s gives 10 samples, held as a double.
		assertEquals(10.0, sample.getSampleNo());
	}

	@Test
	public void eventDurationNeverFallsUnderPeriod() {
		SNQLEvent event = new SNQLEvent();
		event.setPeriodFromString("2m");
		event.setDurationFromString("250ms");
		// 2m is 120000 ms and 250 ms is shorter, so the duration becomes 120000.
		assertEquals(120000, event.getListening_duration());
	}
}
