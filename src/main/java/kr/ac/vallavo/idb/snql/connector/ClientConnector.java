/*
 * Connects to a server through the inherited Connector using two ports, sends query text as plan
 * packets and reads back a plan key. It also relays connection and result events to any number of
 * registered ClientConnectorListener objects. The constructor registers this object as the
 * Connector's own listener, so inherited events reach these callbacks before being passed on. Call
 * connect before executeQuery, because parentId supplies the socket id that packets are sent to.
 */
package kr.ac.vallavo.idb.snql.connector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;

public class ClientConnector extends Connector implements ConnectorListener {
	
	private String baseAddress;
	private int planPort;
	private int dataPort;
	private List<ClientConnectorListener> listenerList;

	/**
	 * Socket id of the server connection, set by connect and again by onConnect.
	 */
	private int parentId;

	public static void main(String[] args) {
		String baseAddress = args.length > 0 ? args[0] : "203.0.113.10";
		int planPort = 11722;
		int dataPort = 11723;
		
		ClientConnector clientConnector = new ClientConnector(baseAddress, planPort, dataPort);
		try {
			clientConnector.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ClientConnector(String baseAddress, int planPort, int dataPort) {
		this.baseAddress = baseAddress;
		this.planPort = planPort;
		this.dataPort = dataPort;
		this.listenerList = new ArrayList<ClientConnectorListener>();
		
		super.setListener(this);
	}

	/**
	 * Adds rather than replaces, so a listener registered twice is notified twice.
	 */
	public void setListener(ClientConnectorListener clientConnectorListener) {
		listenerList.add(clientConnectorListener);
	}

	public void connect() throws IOException {
		this.parentId = super.connect(baseAddress, planPort, dataPort);
	}
	
	/**
	 * Sends the query, then reads the reply on the same socket id. An IOException or a null reply
	 * yields null.
	 */
	public PlanKey executeQuery(String query) {
		PayloadFormat payload = new PayloadFormat(query);
		channelThread.sendPlanPacket(this.parentId, payload);
		
		try {
			payload = channelThread.readPayload(this.parentId);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return payload == null ? null : payload.getPlanKey();
	}
	
	public String getBaseAddress() {
		return baseAddress;
	}

	@Override
	public void onDisconnect(int socketId) {
		for (ClientConnectorListener clientConnectorListener: listenerList)
			clientConnectorListener.onDisconnect();
	}

	@Override
	public void onConnect(int socketId) {
		this.parentId = socketId;

		for (ClientConnectorListener clientConnectorListener: listenerList)
			clientConnectorListener.onConnect();
	}

	/**
	 * Always returns null, because this side does not answer incoming queries.
	 */
	@Override
	public PlanKey onReceiveQuery(int socketId, String query) {
		return null;
	}

	@Override
	public void onReceiveResult(PlanKey planKey, ResultTable result) {
		for (ClientConnectorListener clientConnectorListener: listenerList)
			clientConnectorListener.onReceiveResult(planKey, result);
	}
	
	@Override
	public void onReceiveClientPlan(PlanKey planKey, PlanKey eventKey) {
		for (ClientConnectorListener clientConnectorListener: listenerList)
			clientConnectorListener.onReceiveClientPlan(planKey, eventKey);	
	}
}
