/*
 * Checks conversion between clause attributes and relation attributes, matching and sorting of
 * attributes, and ResultTable's cursor. Attribute.toAttribute keeps the table qualifier, takes an
 * alias's name, and writes an aggregate as its SQL text. ResultTable.remove drops the row that
 * getTuple returned last.
 */
package kr.ac.vallavo.idb.snql.relation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kr.ac.vallavo.idb.snql.clause.SNQLAggregateOperation;
import kr.ac.vallavo.idb.snql.clause.SNQLAlias;
import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;

public class RelationTest {

	@Test
	public void attributesConvertWithTheirRelation() {
		SNQLAttribute temp = new SNQLAttribute(new SNQLTable("s"), "temp");
		Attribute attribute = Attribute.toAttribute(temp);
		assertEquals("s.temp", attribute.toString());
		assertEquals("s.temp", SNQLAttribute.toSNQLAttribute(attribute).toSQL());
		SNQLAggregateOperation average = SNQLAggregateOperation.valueOfIgnoreCase("AVG", temp);
		// With an alias, the attribute takes the alias name but keeps temp's qualifier, giving
		// s.average.
		assertEquals("s.average", Attribute.toAttribute(temp, new SNQLAlias("average", average)).toString());
		assertEquals("AVG(s.temp)", Attribute.toAttribute(average).toString());
		assertEquals("temp: INTEGER", new Attribute("temp", Datatype.INTEGER).toString());

		// an unqualified attribute matches any table's, a qualified one only its own table's
		assertTrue(new SNQLAttribute("TEMP").equals(temp));
		// The reverse does not match, because a qualified attribute matches only one from its own
		// table.
		assertFalse(temp.equals(new SNQLAttribute("temp")));
		assertFalse(temp.equals(new SNQLAttribute(new SNQLTable("t"), "temp")));

		// a qualified attribute sorts before an unqualified one
		List<SNQLAttribute> attributes = Arrays.asList(temp, new SNQLAttribute("id"));
		// sort(null) uses SNQLAttribute's natural order.
		attributes.sort(null);
		assertEquals("[s.temp, id]", Arrays.toString(attributes.stream().map(SNQLAttribute::toSQL).toArray()));
	}

	@Test
	public void removeKeepsTheFollowingRow() {
		ResultTable table = new ResultTable(new Attribute[] { new Attribute("id") }, new Object[][] { { 1 }, { 2 }, { 3 } });
		// No getTuple has run yet, so there is no row to drop and the size stays 3.
		table.remove();
		assertEquals(3, table.size());
		assertArrayEquals(new Object[] { 1 }, table.getTuple());
		// Drops row 1, just returned; the next getTuple still yields 2, so no row is skipped.
		table.remove();
		assertArrayEquals(new Object[] { 2 }, table.getTuple());
		assertArrayEquals(new Object[] { 3 }, table.getTuple());
		assertFalse(table.hasNext());
		// Past the end, getTuple returns null instead of throwing.
		assertNull(table.getTuple());
		assertEquals(2, table.size());
		// reset returns the table itself with its cursor on the first remaining row.
		assertArrayEquals(new Object[] { 2 }, table.reset().getTuple());
	}
}
