package kr.ac.vallavo.idb.snql.statement;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;

public class StatementRenderingTest {

	private static SNQLQuery selectIdFromSensors() {
		return new SNQLQuery(false, new SNQLList(new SNQLAttribute("id")), new SNQLList(new SNQLTable("sensors")), null, null);
	}

	@Test
	public void onEventWritesPeriodAndDurationAsTime() {
		String sql = new SNQLOnEvent("fire", "1s", "2m", true, selectIdFromSensors()).toSQL();
		assertTrue(sql.startsWith("ON EVENT (fire, 1s, 2m, ONCE)"), sql);
	}
}
