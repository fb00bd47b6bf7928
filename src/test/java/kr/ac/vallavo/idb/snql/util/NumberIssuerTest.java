/*
 * Checks that NumberIssuer hands out numbers from its start value. After GlobalProperties is
 * initiated again on the same storage, a new issuer with the same name continues where the first
 * one stopped.
 */
package kr.ac.vallavo.idb.snql.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class NumberIssuerTest {

	@Test
	public void numbersResumeAfterARestart(@TempDir Path storage) {
		GlobalProperties.initiate(storage.toString(), "127.0.0.1", 11722);
		NumberIssuer issuer = new NumberIssuer("planNo", 5);
		assertEquals(5, issuer.nextNo());
		assertEquals(6, issuer.nextNo());
		// Using the issuer stores a positive timestamp under its name.
		assertTrue(GlobalProperties.loadTimestamp("planNo") > 0);

		GlobalProperties.initiate(storage.toString(), "127.0.0.1", 11722);
		// Same name and start value 5, yet 7 comes next, because the count stored before the
		// re-initiation is kept.
		assertEquals(7, new NumberIssuer("planNo", 5).nextNo());
	}
}
