package kr.ac.vallavo.idb.snql.connector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import kr.ac.vallavo.idb.snql.log.Log;
import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.Attribute;
import kr.ac.vallavo.idb.snql.relation.ResultTable;

/**
 * ClientConnector against the SNQL server stand-in on 127.0.0.1.
 */
@Timeout(60)
public class ClientConnectorTest {

	/**
	 * Set in each connect(); ServerStub listens on these ports and every client dials them.
	 */
	private int planPort, dataPort;
	private ServerStub server;
	private ClientConnector client;
	/**
	 * Filled by the listener that connectClient installs. closingEndsTheNetworkThreadsCleanly
	 * expects it to be empty at the end, so every event must be taken by the test.
	 */
	private BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

	@BeforeEach
	public void connect() throws IOException {
		// Binding to port 0 picks free ports. The sockets are closed at once so that ServerStub
		// can bind the same numbers.
		try (ServerSocket planSocket = new ServerSocket(0); ServerSocket dataSocket = new ServerSocket(0)) {
			planPort = planSocket.getLocalPort();
			dataPort = dataSocket.getLocalPort();
		}
		server = new ServerStub(planPort, dataPort);
		client = connectClient(events);
	}

	/**
	 * Takes the queue as a parameter so that a second client can report into a queue of its own.
	 */
	private ClientConnector connectClient(final BlockingQueue<Object> events) throws IOException {
		ClientConnector client = new ClientConnector("127.0.0.1", planPort, dataPort);
		client.setListener(new ClientConnectorListener() {
			@Override
			public void onDisconnect() {
				events.add("disconnect");
			}

			@Override
			public void onConnect() {
				events.add("connect");
			}

			@Override
			public void onReceiveClientPlan(PlanKey planKey, PlanKey eventKey) {
				events.add(eventKey);
			}

			@Override
			public void onReceiveResult(PlanKey planKey, ResultTable result) {
				events.add(result);
			}
		});
		client.connect();
		return client;
	}

	@AfterEach
	public void close() {
		// Cleared first so that no hook a test installed runs, or blocks, while the connections
		// close.
		Log.taLog = null;
		client.close();
		server.close();
	}

	/**
	 * Returns null after ten seconds without an event, so a missing event fails an assertion or a
	 * cast instead of hanging the test.
	 */
	private Object nextEvent() throws InterruptedException {
		return events.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * ServerStub answers each query with a one-column table named query that holds the query text;
	 * this returns that text.
	 */
	private String nextResult() throws InterruptedException {
		ResultTable result = (ResultTable) nextEvent();
		assertEquals("query", result.getAttributes()[0].getName());
		return (String) result.getTuple()[0];
	}

	@Test
	public void queriesGetPlanKeysAndResults() throws InterruptedException {
		assertEquals("connect", nextEvent());
		// A fresh server is expected to give root id 0 and plan number 1 to the first query.
		assertEquals(new PlanKey(0, 1), client.executeQuery("SELECT id FROM sensors"));
		assertEquals("SELECT id FROM sensors", nextResult());

		// An ON EVENT query takes two numbers: 2 for its plan key and 3 for its event key. The
		// event key arrives as a client plan before the result.
		assertEquals(new PlanKey(0, 2), client.executeQuery("ON EVENT (fire, 1s, 2m, ONCE) SELECT id FROM sensors"));
		assertEquals(new PlanKey(0, 3), nextEvent());
		assertEquals("ON EVENT (fire, 1s, 2m, ONCE) SELECT id FROM sensors", nextResult());

		// ServerStub rejects blank text with the parser error key and takes no plan number for it.
		assertEquals(PlanKey.PARSER_ERROR_PLAN_KEY, client.executeQuery(" "));
	}

	@Test
	public void resultsAfterALongPayloadArrive() throws InterruptedException {
		assertEquals("connect", nextEvent());
		// The query is 7 + 750 × 6 + 15 = 4522 characters long. Its result must arrive whole, and
		// before the result of the short query sent after it.
		String longQuery = "SELECT " + "temp, ".repeat(750) + "id FROM sensors";
		client.executeQuery(longQuery);
		client.executeQuery("SELECT id FROM sensors");
		assertEquals(longQuery, nextResult());
		assertEquals("SELECT id FROM sensors", nextResult());
	}

	@Test
	public void serverServesOnAfterAClientCloses() throws Exception {
		// On a new server, its network thread waits in its log, once it has accepted both channels,
		// until the client has closed them, so that it finds both channels ended at once.
		close();
		// Both old network threads are joined so that neither can call the hook installed below.
		server.channelThread.join();
		client.channelThread.join();
		List<String> serverLog = new CopyOnWriteArrayList<String>();
		CountDownLatch clientClosed = new CountDownLatch(1);
		// Only lines logged by the new server's network thread are counted. On the fourth, the
		// hook parks that thread on clientClosed.
		Log.taLog = s -> {
			if (Thread.currentThread() == server.channelThread && serverLog.add(s) && serverLog.size() == 4) {
				try {
					clientClosed.await();
				} catch (InterruptedException e) {
				}
			}
		};
		// connect() creates the new ServerStub whose channelThread the hook compares against, so
		// the hook is in place before that server starts.
		connect();
		while (serverLog.size() < 4)
			Thread.sleep(10);
		client.close();
		client.channelThread.join();
		clientClosed.countDown();
		// Waits for ServerStub's "disconnected" line, which shows that the server handled both
		// channels ending together.
		while (serverLog.stream().noneMatch(line -> line.endsWith("disconnected")))
			Thread.sleep(10);

		// The new server's issuer starts again, so this first query is expected to get plan number
		// 1 again.
		client = connectClient(events);
		assertEquals(new PlanKey(0, 1), client.executeQuery("SELECT id FROM sensors"));
	}

	@Test
	public void clientsOnOneHostGetTheirOwnResults() throws Exception {
		// once a result shows the server holds both of the first client's channels, a second connects
		assertEquals("connect", nextEvent());
		assertEquals(new PlanKey(0, 1), client.executeQuery("SELECT temp FROM sensors"));
		assertEquals("SELECT temp FROM sensors", nextResult());
		BlockingQueue<Object> otherEvents = new LinkedBlockingQueue<Object>();
		// The second client reports into otherEvents, so its connect event is taken from there
		// further down.
		ClientConnector other = connectClient(otherEvents);
		try {
			assertEquals(new PlanKey(0, 2), other.executeQuery("SELECT id FROM sensors"));
			// Plan numbers are shared by all clients of a server: 2 went to the other client, so
			// this one gets 3.
			assertEquals(new PlanKey(0, 3), client.executeQuery("SELECT light FROM sensors"));
			assertEquals("SELECT light FROM sensors", nextResult());
			assertEquals("connect", otherEvents.take());
			// The other client's result holds its own query text, since ServerStub sends each
			// result to the client id that sent the query.
			assertEquals("SELECT id FROM sensors", ((ResultTable) otherEvents.take()).getTuple()[0]);

			// one client closing leaves the other's channels open
			CountDownLatch disconnected = new CountDownLatch(1);
			// Replaces any earlier hook, and opens the latch when ServerStub logs a disconnect.
			Log.taLog = s -> {
				if (s.endsWith("disconnected"))
					disconnected.countDown();
			};
			client.close();
			disconnected.await();
			assertEquals(new PlanKey(0, 4), other.executeQuery("SELECT id FROM sensors"));
		} finally {
			other.close();
		}
	}

	/**
	 * PacketIssuer splits the payload into packets, which are written one by one on a raw socket
	 * without a ClientConnector.
	 */
	private void send(Socket socket, byte[] payload) throws IOException {
		PacketIssuer issuer = new PacketIssuer(payload);
		while (issuer.hasNextPacket())
			socket.getOutputStream().write(issuer.nextPacket());
	}

	@Test
	public void aPacketThatArrivesInPartHoldsUpNoOtherChannel() throws Exception {
		assertEquals("connect", nextEvent());
		// the first 100 bytes of a packet, whose rest never comes
		try (Socket stalled = new Socket("127.0.0.1", dataPort)) {
			// Only the first 100 bytes of one packet are sent on a raw data socket. The sleep
			// gives the server time to start reading them, and the normal client's query must
			// still be answered meanwhile.
			stalled.getOutputStream().write(new PacketIssuer(new PayloadFormat("SELECT id FROM sensors").toByteArray()).nextPacket(), 0, 100);
			Thread.sleep(200);
			assertEquals(new PlanKey(0, 1), client.executeQuery("SELECT id FROM sensors"));
		}
	}

	/**
	 * A serializable class inside the library's package, used to build a payload that names a
	 * class the receiver lacks.
	 */
	static class Known implements Serializable {
	}

	@Test
	public void packetsHoldOnlyTheLibrarysClasses() throws Exception {
		// a class outside the library and java.lang is refused before it is made
		byte[] foreign = new PayloadFormat(new PlanKey(0, 1), new ResultTable(new Attribute[0], new Object[][] { { new Date() } })).toByteArray();
		// java.util.Date is neither a library class nor in java.lang, so reading the payload back
		// throws InvalidClassException.
		assertThrows(InvalidClassException.class, () -> new PayloadFormat(foreign));

		// a class of the library that this side lacks is skipped, and the server serves on
		byte[] unknown = new String(new PayloadFormat(new PlanKey(0, 1), new ResultTable(new Attribute[0], new Object[][] { { new Known() } }))
				.toByteArray(), StandardCharsets.ISO_8859_1).replace("$Known", "$Other").getBytes(StandardCharsets.ISO_8859_1);
		// unknown was edited through ISO-8859-1, which maps each byte to one char and back. $Other
		// is as long as $Known, so only the class name changes. It goes to the plan port first,
		// followed by an ordinary query.
		try (Socket other = new Socket("127.0.0.1", planPort)) {
			send(other, unknown);
			send(other, new PayloadFormat("SELECT id FROM sensors").toByteArray());
			// The reply is read as one full buffer of BUFFER_SIZE bytes, and the payload starts
			// after HEADER_SIZE. Plan key (0, 1) shows that the unknown-class payload took no plan
			// number and the query after it was served.
			byte[] reply = new byte[Connector.BUFFER_SIZE];
			other.setSoTimeout(10000);
			new DataInputStream(other.getInputStream()).readFully(reply);
			assertEquals(new PlanKey(0, 1), new PayloadFormat(Arrays.copyOfRange(reply, Connector.HEADER_SIZE, reply.length)).getPlanKey());
		}
	}

	@Test
	public void openServesAfterABindFails() throws Exception {
		// An anonymous subclass, so that Connector's own open and close are used without
		// ServerStub.
		Connector connector = new Connector() {
		};
		try {
			// planPort is held by this test's ServerStub, so the first open fails; a second open
			// on free ports must then work on the same connector.
			assertThrows(IOException.class, () -> connector.open(planPort, 0));
			connector.open(0, 0);
		} finally {
			connector.close();
		}
	}

	@Test
	public void queryGetsNoPlanKeyWhenTheServerClosesMidPacket() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		// The test plays the server itself on loopback, with a backlog of 1 for each port.
		try (ServerSocket plan = new ServerSocket(0, 1, loopback); ServerSocket data = new ServerSocket(0, 1, loopback)) {
			ClientConnector other = new ClientConnector("127.0.0.1", plan.getLocalPort(), data.getLocalPort());
			other.connect();
			try (Socket planSocket = plan.accept(); Socket dataSocket = data.accept()) {
				// 100 zero bytes and then end of stream cut the plan reply short, and executeQuery
				// is expected to return null instead of a plan key.
				planSocket.getOutputStream().write(new byte[100]);
				planSocket.shutdownOutput();
				assertNull(other.executeQuery("SELECT id FROM sensors"));
			} finally {
				other.close();
			}
		}
	}

	@Test
	public void closingEndsTheNetworkThreadsCleanly() throws Exception {
		// Collects any exception a thread lets escape, so that the end of the test can assert that
		// there were none.
		List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			// Five rounds repeat the close sequence; round 0 uses the connection made before the
			// test.
			for (int i = 0; i < 5; i++) {
				if (i > 0)
					connect();
				assertEquals("connect", nextEvent());
				// once a result shows the server holds both channels, the server goes, then the client
				client.executeQuery("SELECT id FROM sensors");
				nextResult();
				// The server goes first, and the client must report that as a disconnect event
				// before it is closed itself.
				server.close();
				assertEquals("disconnect", nextEvent());
				client.close();
				// Joins are bounded, and isAlive is checked afterwards, so a thread that does not
				// end fails the test instead of hanging it.
				server.channelThread.join(5000);
				client.channelThread.join(5000);
				assertFalse(server.channelThread.isAlive());
				assertFalse(client.channelThread.isAlive());
			}
			// a result pushed after the server closed is dropped
			assertEquals(-1, server.channelThread.sendDataPacket(1, new PayloadFormat(new PlanKey(0, 1), new ResultTable(new Attribute[0]))));
		} finally {
			// Restored in finally so that later tests keep the previous handler.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertArrayEquals(new Throwable[0], uncaught.toArray());
		// Nothing may be left over, such as a second disconnect event raised by client.close().
		assertTrue(events.isEmpty());
	}
}
