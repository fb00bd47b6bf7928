package kr.ac.vallavo.idb.snql.connector;

import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;

/**
 * ConnectorListener provides interface of socket event. By utilizing the
 * object which implements ConnectorListener, a system can exchange data from
 * many clients simultaneously.
 */
interface ConnectorListener {

	/**
	 * clientId is the socket id shared by a client's plan and data channels.
	 */
	void onDisconnect(int clientId);
	
	void onConnect(int clientId);
	
	/**
	 * The returned key is sent back to the client as a PLAN_RESULT.
	 */
	PlanKey onReceiveQuery(int clientId, String query);

	void onReceiveResult(PlanKey planKey, ResultTable resultTable);

	void onReceiveClientPlan(PlanKey serverPlanKey, PlanKey clientPlanKey);
}
