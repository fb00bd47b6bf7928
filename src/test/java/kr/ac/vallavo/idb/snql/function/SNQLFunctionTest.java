/*
 * Checks SNQLFunction's lookup by name. The built-in timestamp function yields a
 * java.sql.Timestamp and takes no arguments. A function registered under a mixed-case name is then
 * found, counted and called under any case.
 */
package kr.ac.vallavo.idb.snql.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.relation.Datatype;

public class SNQLFunctionTest {

	@Test
	public void registeredFunctionsAreFoundIgnoringCase() {
		assertTrue(new SNQLFunction("timestamp", new SNQLList()).get() instanceof Timestamp);
		assertEquals(0, SNQLFunction.getArgumentNo("Timestamp"));

		assertFalse(SNQLFunction.hasFunction("max_temp"));
		// Registers one INTEGER argument and a supplier that returns 42, which get() later hands
		// back.
		SNQLFunction.registerFunction("Max_Temp", 1, new Datatype[] { Datatype.INTEGER }, () -> 42);
		assertTrue(SNQLFunction.hasFunction("max_temp"));
		assertEquals(1, SNQLFunction.getArgumentNo("MAX_TEMP"));
		SNQLFunction function = new SNQLFunction("max_temp", new SNQLList(new SNQLAttribute("temp")));
		assertEquals(42, function.get());
		// toSQL writes the name as given to the constructor, followed by its arguments in
		// parentheses.
		assertEquals("max_temp(temp)", function.toSQL());
	}
}
