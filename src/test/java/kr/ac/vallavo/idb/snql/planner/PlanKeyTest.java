/*
 * Checks PlanKey's equality, hash and text. A key built from NON_ROOT_ID and PARSER_ERROR equals
 * the shared constant and prints those names, other keys print their numbers, and swapping the two
 * numbers gives a different key.
 */
package kr.ac.vallavo.idb.snql.planner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

public class PlanKeyTest {

	@Test
	public void keysCompareByRootAndPlanNumber() {
		PlanKey parserError = new PlanKey(PlanKey.NON_ROOT_ID, PlanKey.PARSER_ERROR);
		assertEquals(PlanKey.PARSER_ERROR_PLAN_KEY, parserError);
		assertEquals(PlanKey.PARSER_ERROR_PLAN_KEY.hashCode(), parserError.hashCode());
		assertEquals("(NON_ROOT_ID, PARSER_ERROR)", parserError.toString());
		assertEquals("(0, 1)", new PlanKey(0, 1).toString());
		assertNotEquals(new PlanKey(0, 1), new PlanKey(1, 0));
	}
}
