/*
 * Builds a query that averages temp per id over the sensors table where temp exceeds 30, sampled
 * every 1s for 10s, and prints its SQL text from toSQL. It then sends that text through a
 * ClientConnector whose listener prints connection changes, client plans, and each result's
 * attribute names and rows. main itself prints only the plan key that executeQuery returns, waits
 * a second for the pushed result, and closes.
 */
import java.io.IOException;
import java.util.Arrays;

import kr.ac.vallavo.idb.snql.clause.SNQLAggregateOperation;
import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLCase;
import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.clause.SNQLRelativeOperator;
import kr.ac.vallavo.idb.snql.clause.SNQLSample;
import kr.ac.vallavo.idb.snql.clause.SNQLTable;
import kr.ac.vallavo.idb.snql.connector.ClientConnector;
import kr.ac.vallavo.idb.snql.connector.ClientConnectorListener;
import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;
import kr.ac.vallavo.idb.snql.statement.SNQLQuery;

/**
 * Builds an SNQL query, sends it to the server at the host given as the first argument and prints
 * what comes back.
 */
public class QueryExample {

	public static void main(String[] args) throws IOException, InterruptedException {
		SNQLAttribute temp = new SNQLAttribute("temp");
		// Going by StatementRenderingTest, the condition renders as (temp) > (30) and the
		// one-sample case as SAMPLE PERIOD 1s FOR 10s.
		SNQLQuery query = new SNQLQuery(false,
				new SNQLList(new SNQLAttribute("id"), SNQLAggregateOperation.valueOfIgnoreCase("avg", temp)),
				new SNQLList(new SNQLTable("sensors")),
				SNQLRelativeOperator.valueOfIgnoreCase(">", temp, new SNQLConstant(30)),
				new SNQLCase(new SNQLSample("1s", "10s")));
		String sql = query.toSQL();
		System.out.println("Query: " + sql);

		// args[0] is the server host, and running with no argument throws
		// ArrayIndexOutOfBoundsException here. 11722 and 11723 are the plan and data ports that
		// ServerStub listens on when it is not given both ports.
		ClientConnector clientConnector = new ClientConnector(args[0], 11722, 11723);
		// The listener is set before connect(), as the tests also do, so onConnect has somewhere
		// to report.
		clientConnector.setListener(new ClientConnectorListener() {
			@Override
			public void onDisconnect() {
				System.out.println("Disconnected");
			}

			@Override
			public void onConnect() {
				System.out.println("Connected");
			}

			@Override
			public void onReceiveClientPlan(PlanKey planKey, PlanKey eventKey) {
				System.out.println("Client plan " + eventKey + " for " + planKey);
			}

			@Override
			public void onReceiveResult(PlanKey planKey, ResultTable result) {
				System.out.println("Result for " + planKey + ": " + Arrays.toString(result.getAttributes()));
				// hasNext and getTuple walk the table's cursor; RelationTest shows getTuple moving
				// it forward and returning null after the last row.
				while (result.hasNext())
					System.out.println(Arrays.toString(result.getTuple()));
			}
		});
		clientConnector.connect();

		// The returned key is the server's answer to the query text; the rows come separately
		// through onReceiveResult.
		System.out.println("Plan key: " + clientConnector.executeQuery(sql));
		// the result is pushed over the data port a moment later
		Thread.sleep(1000);
		// ServerStub pushes its result 100 ms after answering, well inside the one-second wait
		// above.
		clientConnector.close();
	}
}
