/*
 * Builds clause and statement objects by hand and compares their toSQL text. The tests cover every
 * clause a query can hold, ON EVENT, CREATE TABLE, CREATE EVENT, INSERT, SHOW, and finding
 * operators by name or symbol. The expected strings fix where parentheses go. AND, OR, NOT, IN,
 * EXISTS and arithmetic wrap themselves, a comparison wraps each operand, and a subquery used as
 * an operand is wrapped.
 */
package kr.ac.vallavo.idb.snql.statement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kr.ac.vallavo.idb.snql.clause.SNQLAggregateOperation;
import kr.ac.vallavo.idb.snql.clause.SNQLAlias;
import kr.ac.vallavo.idb.snql.clause.SNQLAnd;
import kr.ac.vallavo.idb.snql.clause.SNQLArithmeticCharacterOperation;
import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLBetween;
import kr.ac.vallavo.idb.snql.clause.SNQLCase;
import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLDatatype;
import kr.ac.vallavo.idb.snql.clause.SNQLExists;
import kr.ac.vallavo.idb.snql.clause.SNQLIn;
import kr.ac.vallavo.idb.snql.clause.SNQLIsNull;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLNot;
import kr.ac.vallavo.idb.snql.clause.SNQLOr;
import kr.ac.vallavo.idb.snql.clause.SNQLRelativeOperator;
import kr.ac.vallavo.idb.snql.clause.SNQLSample;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;
import kr.ac.vallavo.idb.snql.clause.SNQLUnaryOperation;
import kr.ac.vallavo.idb.snql.clause.SNQLWhen;
import kr.ac.vallavo.idb.snql.function.SNQLFunction;
import kr.ac.vallavo.idb.snql.relation.Datatype;
import kr.ac.vallavo.idb.snql.statement.ddl.SNQLCreateEvent;
import kr.ac.vallavo.idb.snql.statement.ddl.SNQLCreateTable;

public class StatementRenderingTest {

	/**
	 * Builds SELECT id FROM the table with no WHERE. sampleCase may be null, and then nothing
	 * follows the FROM clause, as the nodes subqueries show.
	 */
	private static SNQLQuery selectIdFrom(String table, SNQLCase sampleCase) {
		return new SNQLQuery(false, new SNQLList(new SNQLAttribute("id")), new SNQLList(new SNQLTable(table)), null, sampleCase);
	}

	@Test
	public void queryRendersEveryClause() {
		SNQLAttribute id = new SNQLAttribute("id");
		SNQLAttribute temp = new SNQLAttribute("temp");
		// Used three times below, and printed each time as (SELECT id FROM nodes).
		SNQLQuery nodes = selectIdFrom("nodes", null);
		SNQLList select = new SNQLList(id,
				new SNQLAlias("average", SNQLAggregateOperation.valueOfIgnoreCase("avg", temp)),
				SNQLArithmeticCharacterOperation.valueOfIgnoreCase("+", new SNQLAttribute(new SNQLTable("s"), "temp"), new SNQLConstant(1)),
				SNQLUnaryOperation.valueOfIgnoreCase("-", temp),
				new SNQLFunction("CAST", new SNQLList(temp, new SNQLDatatype(Datatype.INTEGER))));
		// Each nested AND and OR adds its own parentheses, as the expected WHERE text shows.
		SNQLExpression where = new SNQLAnd(
				new SNQLAnd(new SNQLIn(id, new SNQLList(new SNQLConstant(1), new SNQLConstant(2))), new SNQLNot(new SNQLIsNull(id))),
				new SNQLOr(new SNQLOr(new SNQLExists(nodes), new SNQLIn(id, nodes)),
						SNQLRelativeOperator.valueOfIgnoreCase(">", temp, SNQLUnaryOperation.valueOfIgnoreCase("any", nodes))));
		// The case's first argument is the ELSE sample and prints last. The WHEN sample has a null
		// duration, so it prints only SAMPLE PERIOD 100ms.
		SNQLCase sampleCase = new SNQLCase(new SNQLSample("1s", "10s"),
				new SNQLWhen(SNQLRelativeOperator.valueOfIgnoreCase(">", temp, new SNQLConstant(50)), new SNQLSample("100ms", null)));

		// The table with alias s prints as sensors s. avg is written in upper case, and the unary
		// minus prints with no space.
		assertEquals("SELECT id, AVG(temp) AS average, (s.temp + 1), -temp, CAST(temp, INTEGER) FROM sensors s"
				+ " WHERE ((id IN (1, 2)) AND (NOT (id IS NULL)))"
				+ " AND (((EXISTS (SELECT id FROM nodes)) OR (id IN (SELECT id FROM nodes))) OR ((temp) > (ANY (SELECT id FROM nodes))))"
				+ " CASE WHEN (temp) > (50) THEN SAMPLE PERIOD 100ms ELSE SAMPLE PERIOD 1s FOR 10s END",
				new SNQLQuery(false, select, new SNQLList(new SNQLTable("sensors", "s")), where, sampleCase).toSQL());
	}

	@Test
	public void onEventWritesPeriodAndDurationAsTime() {
		// true prints as ONCE, period and duration are written back as time text, and the query
		// follows on a new line.
		String sql = new SNQLOnEvent("fire", "1s", "2m", true, selectIdFrom("sensors", new SNQLCase(new SNQLSample("1s", "10s")))).toSQL();
		assertEquals("ON EVENT (fire, 1s, 2m, ONCE)\nSELECT id FROM sensors SAMPLE PERIOD 1s FOR 10s", sql);
	}

	@Test
	public void statementsRender() {
		// An attribute built with a datatype prints its name and then its type in CREATE TABLE.
		SNQLAttribute id = new SNQLAttribute(new SNQLDatatype(Datatype.INTEGER), "id");
		SNQLAttribute temp = new SNQLAttribute(new SNQLDatatype(Datatype.STRING), "temp");
		SNQLTable sensors = new SNQLTable("sensors");

		// The third array becomes the PRIMARY KEY list, and the table name is passed as a
		// constant. This is the only statement here that ends in a semicolon.
		assertEquals("CREATE TABLE sensors (id INTEGER, temp STRING, PRIMARY KEY (id));",
				new SNQLCreateTable(new SNQLConstant("sensors"), new SNQLAttribute[] { id, temp }, new SNQLAttribute[] { id }).toSQL());
		// The event's WHERE prints without extra parentheses around it, keeping only the
		// comparison's own.
		assertEquals("CREATE EVENT fire FROM sensors WHERE (temp) > (50)", new SNQLCreateEvent("fire", new SNQLTable[] { sensors },
				SNQLRelativeOperator.valueOfIgnoreCase(">", new SNQLAttribute("temp"), new SNQLConstant(50))).toSQL());
		assertEquals("INSERT INTO sensors (id, temp) VALUES (1, 20)", new SNQLInsert(sensors, new SNQLAttribute[] { id, temp },
				new SNQLExpression[] { new SNQLConstant(1), new SNQLConstant(20) }).toSQL());
		// With a query instead of columns and values, the query follows INSERT INTO directly.
		assertEquals("INSERT INTO sensors SELECT id FROM nodes", new SNQLInsert(sensors, selectIdFrom("nodes", null)).toSQL());
		// The command word is printed after SHOW.
		assertEquals("SHOW TABLES", new SNQLCommand("TABLES").toSQL());
	}

	@Test
	public void operatorsAreFoundByNameAndSymbol() {
		SNQLAttribute temp = new SNQLAttribute("temp");
		// Names are looked up regardless of case: Count gives COUNT and all gives ALL.
		assertEquals(SNQLOperator.COUNT, SNQLAggregateOperation.valueOfIgnoreCase("Count", temp).getOperator());
		assertEquals(SNQLOperator.ALL, SNQLUnaryOperation.valueOfIgnoreCase("all", temp).getOperator());
		// Symbols resolve as well: + as a unary operation is POSITIVE_SIGN, != is NOT_EQUAL and ||
		// is CONCAT.
		assertEquals(SNQLOperator.POSITIVE_SIGN, SNQLUnaryOperation.valueOfIgnoreCase("+", temp).getOperator());
		assertEquals(SNQLOperator.NOT_EQUAL, SNQLRelativeOperator.valueOfIgnoreCase("!=", temp, temp).getOperator());
		assertEquals(SNQLOperator.CONCAT, SNQLOperator.valueOfIgnoreCase("||"));
		// A name outside an operation's own set throws IllegalArgumentException: median for an
		// aggregate, and not for a unary operation.
		assertThrows(IllegalArgumentException.class, () -> SNQLAggregateOperation.valueOfIgnoreCase("median", temp));
		assertThrows(IllegalArgumentException.class, () -> SNQLUnaryOperation.valueOfIgnoreCase("not", temp));
		// BETWEEN keeps its end value as a third operand
		assertTrue(new SNQLBetween(temp, new SNQLConstant(10), new SNQLConstant(20)).toString().contains("20"));
	}
}
