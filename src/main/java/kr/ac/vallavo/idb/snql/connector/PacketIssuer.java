package kr.ac.vallavo.idb.snql.connector;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * This is the inverse class of Packet Builder. This class must be under the
 * control of a caller of the method.
 * 
 * The caller must know the sequence of Packets to not to disrupt the
 * interpretation of the payload.
 */
class PacketIssuer {

	private final int PAYLOAD_SIZE = Connector.PAYLOAD_SIZE; // Connector.BUFFER_SIZE - Connector.HEADER_SIZE

	private int packetNo;
	private byte[] payload;

	/**
	 * @param payload Payload received from PayloadFormat Object
	 */
	public PacketIssuer(byte[] payload) {
		packetNo = 0;
		this.payload = payload;
	}

	public boolean hasNextPacket() {
		// Packet n carries payload bytes n * 2040 up to (n + 1) * 2040. An empty payload yields no
		// packets.
		if (packetNo * PAYLOAD_SIZE < payload.length)
			return true;
		else
			return false;
	}

	public byte[] nextPacket() {
		if (hasNextPacket()) {
			int packetNo = this.packetNo;
			int totalPacketNo = (int) Math.ceil((double) payload.length
					/ PAYLOAD_SIZE);
			this.packetNo += 1;

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				dos.writeInt(packetNo);
				dos.writeInt(totalPacketNo);
				// copyOfRange pads past the end with zeros, so every packet is exactly
				// BUFFER_SIZE. A 3000-byte payload gives packets 0 and 1; the second carries 960
				// bytes, then 1080 zeros.
				dos.write(Arrays.copyOfRange(payload, packetNo * PAYLOAD_SIZE,
						(packetNo + 1) * PAYLOAD_SIZE));
				return bos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (dos != null)
						dos.close();
					if (bos != null)
						bos.close();
				} catch (IOException e) {}
			}
		} else {
			return null;
		}
	}
}
