package kr.ac.vallavo.idb.snql.connector;

import com.google.common.collect.HashBiMap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

import kr.ac.vallavo.idb.snql.log.Log;
import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;
import kr.ac.vallavo.idb.snql.util.NumberIssuer;

/**
 * Connector functions as a data exchanger between server and clients. The
 * class is used both in the server and in the clients. Thus, there is a lot of
 * ambiguity in whether the class is for server or client.
 * 
 * The class uses a thread to manage its socket channels. In the thread, there
 * is a Selector object which is used in selector pattern. Although there are
 * two server socket channels which listens connections from clients, only one
 * selector is in the code.
 * 
 * The actual data passing procedures consist of two phases (except the
 * connection phase). At first, the sender send packets to receiver. The number
 * of packets depends on the payload size. Whenever the receiver receives
 * packets, it stores them in a PacketBuilder object. When the PacketBuilder
 * object has all the necessary packets, it restores the transferred payload.
 * 
 * To issuing packets whenever the thread meets readable socket channels, all
 * the PacketBuilder objects must be stored in a map of socket channel to
 * PacketBuilder object. To relay the payload to others, it provides
 * ConnectorListener interface to users of this class.
 */
abstract class Connector {

	/**
	 * Every packet on the wire is exactly BUFFER_SIZE bytes, because PacketIssuer pads the last
	 * one with zeros. So a 5000-byte payload travels as ceil(5000 / 2040) = 3 packets, or 6144
	 * bytes.
	 */
	static final int BUFFER_SIZE = 2048;
	static final int HEADER_SIZE = 8; // two 4-byte integers: packet number and total packet number
	/**
	 * 2048 - 8 = 2040 payload bytes per packet.
	 */
	static final int PAYLOAD_SIZE = BUFFER_SIZE - HEADER_SIZE;

	private ConnectorListener connectorListener;
	protected NetworkThread channelThread;

	/**
	 * The thread is already selecting when open() or connect() runs, so those methods must go
	 * through registerLock to register channels.
	 */
	protected Connector() {
		channelThread = new NetworkThread();
		channelThread.start();
	}

	protected void setListener(ConnectorListener connectorListener) {
		this.connectorListener = connectorListener;
	}

	protected void open(int planPort, int dataPort) throws IOException {
		channelThread.open(planPort, dataPort);
	}

	protected int connect(String baseAddress, int planPort, int dataPort)
			throws IOException {
		return channelThread.connect(baseAddress, planPort, dataPort);
	}

	public void close() {
		channelThread.close();
	}

	/**
	 * Owns the selector and every channel. All reads, accepts and closes of registered channels
	 * happen on this thread.
	 */
	class NetworkThread extends Thread {

		private Selector selector;
		/**
		 * It is held by open() and connect() while they register channels. run() takes and drops
		 * it before each select, so it waits out a registration in progress.
		 */
		private Semaphore registerLock;
		private ServerSocketChannel planSsc;
		private ServerSocketChannel dataSsc;
		private SocketChannel planSc;
		private SocketChannel dataSc;

		private NumberIssuer socketIdIssuer;
		/**
		 * Maps each remote host to the id it was given most recently.
		 */
		private Map<InetAddress, Integer> socketIdMap;
		/**
		 * Bidirectional, so an id finds its channel when sending. Each id has at most one plan
		 * channel and one data channel.
		 */
		private HashBiMap<SocketChannel, Integer> planSocketIdMap,
				dataSocketIdMap;
		/**
		 * Holds the packets already received of a payload that is not yet complete.
		 */
		private Map<SocketChannel, PacketBuilder> builderMap;
		/**
		 * Holds a packet that has been read only in part.
		 */
		private Map<SocketChannel, ByteBuffer> bufferMap;

		public NetworkThread() {
			socketIdIssuer = new NumberIssuer();
			socketIdMap = HashBiMap.create();
			planSocketIdMap = HashBiMap.create();
			dataSocketIdMap = HashBiMap.create();
			builderMap = new HashMap<SocketChannel, PacketBuilder>();
			bufferMap = new HashMap<SocketChannel, ByteBuffer>();
			try {
				selector = Selector.open();
			} catch (IOException e) {
				e.printStackTrace();
			}
			registerLock = new Semaphore(1);
		}

		public void open(int planPort, int dataPort) throws IOException {
			try {
				// The lock is taken before the wakeup. select() then returns and run() blocks on
				// the lock until the registration below is done.
				registerLock.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			selector.wakeup();

			try {
				planSsc = ServerSocketChannel.open();
				planSsc.socket().bind(new InetSocketAddress(planPort));
				planSsc.configureBlocking(false);
				planSsc.register(selector, SelectionKey.OP_ACCEPT);

				dataSsc = ServerSocketChannel.open();
				dataSsc.socket().bind(new InetSocketAddress(dataPort));
				dataSsc.configureBlocking(false);
				dataSsc.register(selector, SelectionKey.OP_ACCEPT);
			} finally {
				registerLock.release();
			}
		}

		/**
		 * Both connects block. Only the data channel goes to the selector; the plan channel stays
		 * blocking and is read through readPayload().
		 */
		public int connect(String baseAddress, int planPort, int dataPort)
				throws IOException {
			try {
				registerLock.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			selector.wakeup();

			try {
				planSc = SocketChannel.open();
				planSc.socket().connect(new InetSocketAddress(baseAddress,
						planPort));

				dataSc = SocketChannel.open();
				dataSc.socket().connect(new InetSocketAddress(baseAddress,
						dataPort));

				InetAddress ia = ((InetSocketAddress) planSc.socket()
						.getRemoteSocketAddress()).getAddress();
				int socketId = socketIdIssuer.nextNo();

				// The id is keyed by the server's address and shared by this side's plan and data
				// channel.
				socketIdMap.put(ia, socketId);

				// The order of putting is also meaningless
				planSocketIdMap.put(planSc, socketId);
				dataSocketIdMap.put(dataSc, socketId);

				// The order of registering is meaningless
				dataSc.configureBlocking(false);
				dataSc.register(selector, SelectionKey.OP_READ);
				
				if (logOn) {
					Log.println("NetworkManager: runOnIfServerSocketChannel: New client is connected. "
							+ "Issue new socket id: " + socketId);
				}
				
				// This runs on the caller's thread, not on the selector thread.
				if (connectorListener != null) {
					connectorListener.onConnect(socketId);
				}
				return socketId;
			} finally {
				registerLock.release();
			}
		}

		/**
		 * Asks the thread to stop; the thread closes its channels and the selector before it ends.
		 */
		public void close() {
			// The interrupt ends the run() loop, or breaks a wait on registerLock. The wakeup
			// releases a select() in progress.
			interrupt();
			if (selector != null) {
				selector.wakeup();
			}
		}

		/**
		 * Runs only on the selector thread after its loop ends. planSc is closed separately
		 * because it is never registered with the selector.
		 */
		private void closeChannels() {
			if (selector != null) {
				for (Iterator<SelectionKey> keys = selector.keys().iterator(); keys
						.hasNext();) {
					SelectionKey key = keys.next();
					try {
						key.channel().close();
					} catch (IOException e) {
					}
					key.cancel();
				}
				try {
					if (planSc != null)
						planSc.close();
					selector.close();
				} catch (IOException e) {
				}
			}
		}

		/**
		 * Closing either channel of a pair closes both and drops its id. onDisconnect fires only
		 * if the channel had an id.
		 */
		private void close(SocketChannel socketChannel) throws IOException {
			Integer socketId = (planSocketIdMap.containsKey(socketChannel) ? planSocketIdMap
					: dataSocketIdMap).get(socketChannel);
			// This removes the host entry only while it still points at this id, so a newer client
			// from the same host keeps its entry.
			socketIdMap.values().remove(socketId);
			if (socketId != null) {
				SocketChannel planSc = planSocketIdMap.inverse().remove(
						socketId);
				SocketChannel dataSc = dataSocketIdMap.inverse().remove(
						socketId);

				if (planSc != null) {
					SelectionKey selectionKey = planSc.keyFor(selector);
					if (selectionKey != null)
						selectionKey.cancel();
					planSc.close();
				}
				if (dataSc != null) {
					SelectionKey selectionKey = dataSc.keyFor(selector);
					if (selectionKey != null)
						selectionKey.cancel();
					dataSc.close();
				}
			}

			if (socketId != null && connectorListener != null) {
				connectorListener.onDisconnect(socketId);
			}
		}

		@Override
		public void run() {
			while (!isInterrupted()) {
				try {
					try {
						registerLock.acquire();
					} catch (InterruptedException e) {
						// close() interrupts the thread to end it
						break;
					}
					registerLock.release();
					selector.select();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					for (Iterator<SelectionKey> iterator = selector.selectedKeys()
							.iterator(); iterator.hasNext();) {
						SelectionKey key = iterator.next();
						SelectableChannel channel = key.channel();
						if (channel instanceof ServerSocketChannel) {
							runOnIfServerSocketChannel((ServerSocketChannel) channel);
						} else if (channel instanceof SocketChannel && key.isValid()) {
							// a key is invalid once its channel was closed with its partner
							// earlier in this round
							runOnIfReadableSocketChannel((SocketChannel) channel);
						}
						// The selector never clears its selected-key set. A key left in it would
						// be handled again on the next round.
						iterator.remove();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			closeChannels();
		}

		private void runOnIfServerSocketChannel(ServerSocketChannel channel)
				throws IOException {
			SocketChannel clientChannel = channel.accept();
			
			InetAddress ia = ((InetSocketAddress) clientChannel.socket()
					.getRemoteSocketAddress()).getAddress();
			int newSocketId;
			// a host's plan and data channel share its id; another client from the host gets a new one
			if (socketIdMap.get(ia) == null
					|| (planSsc == channel ? planSocketIdMap : dataSocketIdMap).containsValue(socketIdMap.get(ia))) {
				newSocketId = socketIdIssuer.nextNo();
				socketIdMap.put(ia, newSocketId);
			} else {
				newSocketId = socketIdMap.get(ia);
			}
			
			if (planSsc == channel) {
				planSocketIdMap.put(clientChannel, newSocketId);
			} else if (dataSsc == channel) {
				dataSocketIdMap.put(clientChannel, newSocketId);
			}
			
			if (logOn) {
				Log.println("NetworkManager: runOnIfServerSocketChannel: New client is connected. "
						+ "Issue new socket id: " + newSocketId);
			}
			
			// This fires once per accepted channel, so twice per client with the same id. It fires
			// before the channel is registered for reads.
			if (connectorListener != null) {
				connectorListener.onConnect(newSocketId);
			}
			clientChannel.configureBlocking(false);
			clientChannel.register(selector, SelectionKey.OP_READ);
		}

		/**
		 * Handles exactly one BUFFER_SIZE packet per call. Nothing is decoded until all 2048 bytes
		 * of a packet are in.
		 */
		private void runOnIfReadableSocketChannel(SocketChannel socketChannel)
				throws IOException {
			// read data
			int socketId = (planSocketIdMap.containsKey(socketChannel) ? planSocketIdMap
					: dataSocketIdMap).get(socketChannel);
			ByteBuffer buffer;
			int result;
			try {
				// a packet that has arrived only in part waits in bufferMap for its rest
				buffer = bufferMap.remove(socketChannel);
				if (buffer == null)
					buffer = ByteBuffer.allocate(BUFFER_SIZE);
				result = socketChannel.read(buffer);
				// The loop stops when the buffer is full, the stream ends (-1), or nothing more is
				// available right now (0).
				while (result > 0 && buffer.hasRemaining()) {
					result = socketChannel.read(buffer);
				}
				// close the channel if the stream has ended
				if (result == -1) {
					this.close(socketChannel);
					return;
				}
				if (buffer.hasRemaining()) {
					bufferMap.put(socketChannel, buffer);
					return;
				}
				// Only the position is reset; array() below still returns all 2048 bytes.
				buffer.clear();
			} catch (IOException e) {
				Log.println("Connector: SelectorThread: runOnIfReadableSocketChannel: Error in read data from socket: "
						+ e);
				this.close(socketChannel);
				return;
			}
            if (logOn) {
            	Log.println("Connector: runOnIfReadableSocketChannel: Receive a 'partial' message from the base station");
            }

			// create PacketBuilder object
			PacketBuilder builder;
			if (builderMap.containsKey(socketChannel)) {
				builder = builderMap.get(socketChannel);
				builder.putPartialPayload(buffer.array());
			} else {
				builder = new PacketBuilder(buffer.array());
				builderMap.put(socketChannel, builder);
			}

			// if there is a whole message, create PayloadFormat object
			if (builder.hasWholePayload()) {
				// The builder is dropped before decoding, so the next packet starts a new payload
				// even if this one fails to decode.
				builderMap.remove(socketChannel);
				byte[] payload = builder.getPayload();

				PayloadFormat payloadFormat = null;
				try {
					payloadFormat = new PayloadFormat(payload);
				} catch (ClassNotFoundException e) {
					Log.println("Connector: SelectorThread: runOnIfReadableSocketChannel: Error in constructing PayloadFormat: "
							+ e);
					return;
				}

                if (logOn) {
                	Log.println("Connector: runOnIfReadableSocketChannel: Receive a 'whole' message from the base station");
                }
                
				// call user's listener
				switch (payloadFormat.getType()) {
                // Plan results arrive on the connecting side's plan channel, which readPayload()
                // reads directly.
                case PLAN_RESULT:
                    break;
				case QUERY:
					String query = (String) payloadFormat.getValue();
					// Puts a space before every newline, e.g. "a\nb" becomes "a \nb".
					query = query.replace("\n", " \n");

					PlanKey planKey;
					if (connectorListener != null) {
						planKey = connectorListener.onReceiveQuery(
								socketId, query);
					} else {
						// The client still gets an answer, so its blocking readPayload() returns.
						planKey = PlanKey.SERVER_ERROR_PLAN_KEY;
					}
					PayloadFormat resultFormat = new PayloadFormat(planKey);
					PacketIssuer issuer = new PacketIssuer(
							resultFormat.toByteArray());
					while (issuer.hasNextPacket()) {
						// a non-blocking channel may take only part of a packet at a time
						ByteBuffer packet = ByteBuffer.wrap(issuer.nextPacket());
						while (packet.hasRemaining())
							socketChannel.write(packet);
					}
					break;
				case CLIENT_PLAN:
	                if (connectorListener != null) {
	                    connectorListener.onReceiveClientPlan(payloadFormat.getPlanKey(), 
	                            (PlanKey) payloadFormat.getValue());
	                }
				    break;
				case QUERY_RESULT:
                    if (connectorListener != null) {
                        connectorListener.onReceiveResult(payloadFormat.getPlanKey(),
                                (ResultTable) payloadFormat.getValue());
                    }
					break;
				}
			}
		}

		/**
		 * Returns the bytes written, including headers and padding. Returns -1 if the id has no
		 * plan channel or a write fails; a failed write also closes both channels of the pair.
		 */
		public int sendPlanPacket(int socketId, PayloadFormat payloadFormat) {
			PacketIssuer issuer = new PacketIssuer(payloadFormat.toByteArray());
			SocketChannel socketChannel = planSocketIdMap.inverse().get(
					socketId);
			if (socketChannel == null) {
				return -1;
			}
			int sendBytes = 0;
			while (issuer.hasNextPacket()) {
				try {
					ByteBuffer packet = ByteBuffer.wrap(issuer.nextPacket());
					// A non-blocking write may take only part of the buffer, so it is repeated
					// until the packet is sent.
					while (packet.hasRemaining())
						sendBytes += socketChannel.write(packet);
				} catch (IOException e) {
					e.printStackTrace();

					try {
						this.close(socketChannel);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return -1;
				}
			}
			return sendBytes;
		}

		/**
		 * Same contract as sendPlanPacket, on the data channel.
		 */
		public int sendDataPacket(int socketId, PayloadFormat payloadFormat) {
			PacketIssuer issuer = new PacketIssuer(payloadFormat.toByteArray());
			SocketChannel socketChannel = dataSocketIdMap.inverse().get(
					socketId);
			if (socketChannel == null) {
				return -1;
			}
			int sendBytes = 0;
			while (issuer.hasNextPacket()) {
				try {
					ByteBuffer packet = ByteBuffer.wrap(issuer.nextPacket());
					while (packet.hasRemaining())
						sendBytes += socketChannel.write(packet);
				} catch (IOException e) {
					e.printStackTrace();

					try {
						this.close(socketChannel);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return -1;
				}
			}
			return sendBytes;
		}

		/**
		 * Blocks until one whole payload arrives, so socketId must map to a blocking plan channel.
		 * Returns null at end of stream (after closing the pair) or when decoding fails.
		 */
		public PayloadFormat readPayload(int socketId) throws IOException {
			SocketChannel socketChannel = planSocketIdMap.inverse().get(
					socketId);

			// read data
			ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
			int result = socketChannel.read(buffer);
			while (result != -1 && buffer.hasRemaining()) {
				result = socketChannel.read(buffer);
			}

			// close the channel if the stream has ended
			if (result == -1) {
				this.close(socketChannel);
				return null;
			}
			PacketBuilder builder = new PacketBuilder(buffer.array());
			while (!builder.hasWholePayload()) {
				buffer = ByteBuffer.allocate(BUFFER_SIZE);
				result = socketChannel.read(buffer);
				while (result != -1 && buffer.hasRemaining()) {
					result = socketChannel.read(buffer);
				}
				if (result == -1) {
					this.close(socketChannel);
					return null;
				}
				builder.putPartialPayload(buffer.array());
			}

			try {
				return new PayloadFormat(builder.getPayload());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Packets are keyed by number, so their arrival order does not matter. A repeated number
		 * overwrites the earlier packet and is counted once.
		 */
		private class PacketBuilder {

			private TreeMap<Integer, byte[]> partialPayloadMap;
			private int totalPacketNo;

			public PacketBuilder(byte[] packetPayload) throws IOException {
				partialPayloadMap = new TreeMap<Integer, byte[]>();
				ByteArrayInputStream bis = new ByteArrayInputStream(
						packetPayload);
				DataInputStream dis = new DataInputStream(bis);

				try {
					int packetNo = dis.readInt();
					// The total is taken from every packet; the latest one wins.
					totalPacketNo = dis.readInt();
					// For a full 2048-byte packet this is 2040 bytes.
					byte[] partialPayload = new byte[dis.available()];
					bis.read(partialPayload);
					partialPayloadMap.put(packetNo, partialPayload);
				} finally {
					if (dis != null)
						dis.close();
					if (bis != null)
						bis.close();
				}
			}

			public void putPartialPayload(byte[] packetPayload) {
				ByteArrayInputStream bis = new ByteArrayInputStream(
						packetPayload);
				DataInputStream dis = new DataInputStream(bis);

				byte[] partialPayload;
				try {
					int packetNo = dis.readInt();
					totalPacketNo = dis.readInt();
					partialPayload = new byte[dis.available()];
					bis.read(partialPayload);
					partialPayloadMap.put(packetNo, partialPayload);
				} catch (IOException e) {
					Log.println("Connector: PacketBuilder: putPartialPayload: Error in interpreting partialPayload: "
							+ e);
				} finally {
					try {
						if (dis != null)
							dis.close();
						if (bis != null)
							bis.close();
					} catch (IOException e) {
					}
				}
			}

			public boolean hasWholePayload() {
				if (totalPacketNo == partialPayloadMap.size())
					return true;
				else
					return false;
			}

			public byte[] getPayload() {
				// The result is totalPacketNo * 2040 bytes, including the last packet's zero
				// padding. PayloadFormat stops reading at the end of its object stream, so the
				// padding is never read.
				ByteBuffer buffer = ByteBuffer.allocate(totalPacketNo * PAYLOAD_SIZE);
				for (Iterator<Integer> iterator = partialPayloadMap
						.navigableKeySet().iterator(); iterator.hasNext();) {

					Integer packetNo = iterator.next();
					buffer.put(partialPayloadMap.get(packetNo));
				}
				return buffer.array();
			}
		}
	}

	private static boolean logOn = true;

	private static boolean isLogOn() {
		return logOn;
	}

}
