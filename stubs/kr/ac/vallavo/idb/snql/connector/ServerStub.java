package kr.ac.vallavo.idb.snql.connector;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kr.ac.vallavo.idb.snql.log.Log;
import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.Attribute;
import kr.ac.vallavo.idb.snql.relation.ResultTable;
import kr.ac.vallavo.idb.snql.util.NumberIssuer;

/**
 * Stand-in for the SNQL server (the base station that parses and plans queries and commands the
 * sensor nodes), which is not part of this project. It serves the plan and data ports through the
 * server half of Connector, answers each query with a new plan key and, a moment later, pushes a
 * result table holding the query text; an ON EVENT query also gets a client plan first.
 */
public class ServerStub extends Connector implements ConnectorListener {

	private static final int ROOT_NODE_ID = 0;

	private NumberIssuer planNoIssuer;
	// pushes the results one at a time, in the order of the queries
	private ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();

	public static void main(String[] args) throws IOException {
		int planPort = args.length > 1 ? Integer.parseInt(args[0]) : 11722;
		int dataPort = args.length > 1 ? Integer.parseInt(args[1]) : 11723;

		new ServerStub(planPort, dataPort);
		Log.println("ServerStub: listening on plan port " + planPort + " and data port " + dataPort);
	}

	public ServerStub(int planPort, int dataPort) throws IOException {
		planNoIssuer = new NumberIssuer();
		setListener(this);
		open(planPort, dataPort);
	}

	@Override
	public void close() {
		super.close();
		pusher.shutdown();
	}

	@Override
	public void onDisconnect(int clientId) {
		Log.println("ServerStub: client " + clientId + " is disconnected");
	}

	@Override
	public void onConnect(int clientId) {
		Log.println("ServerStub: client " + clientId + " is connected");
	}

	@Override
	public PlanKey onReceiveQuery(final int clientId, final String query) {
		if (query.isBlank())
			return PlanKey.PARSER_ERROR_PLAN_KEY;

		final PlanKey planKey = new PlanKey(ROOT_NODE_ID, planNoIssuer.nextNo());
		final PlanKey eventKey = query.startsWith("ON EVENT") ? new PlanKey(ROOT_NODE_ID, planNoIssuer.nextNo()) : null;

		// Pushed a moment later from a thread of its own, as the real server pushes results when the
		// nodes answer; by then the client's data channel has been accepted.
		pusher.schedule(new Runnable() {
			@Override
			public void run() {
				if (eventKey != null)
					channelThread.sendDataPacket(clientId, new PayloadFormat(planKey, eventKey));
				ResultTable resultTable = new ResultTable(new Attribute[] { new Attribute("query") },
						new Object[][] { { query } });
				channelThread.sendDataPacket(clientId, new PayloadFormat(planKey, resultTable));
			}
		}, 100, TimeUnit.MILLISECONDS);

		return planKey;
	}

	@Override
	public void onReceiveResult(PlanKey planKey, ResultTable resultTable) {
	}

	@Override
	public void onReceiveClientPlan(PlanKey serverPlanKey, PlanKey clientPlanKey) {
	}
}
