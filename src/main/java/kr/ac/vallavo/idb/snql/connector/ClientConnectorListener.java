/*
 * Receives the events a ClientConnector forwards to every registered listener: connect,
 * disconnect, client plan keys and query results.
 */
package kr.ac.vallavo.idb.snql.connector;

import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;

public interface ClientConnectorListener {
	
	void onDisconnect();

	void onConnect();

	void onReceiveClientPlan(PlanKey planKey, PlanKey eventKey);

	void onReceiveResult(PlanKey planKey, ResultTable result);
	
}
