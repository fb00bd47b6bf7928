package kr.ac.vallavo.idb.snql.connector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import kr.ac.vallavo.idb.snql.log.Log;
import kr.ac.vallavo.idb.snql.planner.PlanKey;
import kr.ac.vallavo.idb.snql.relation.ResultTable;

/**
 * PayloadFormat works as a cover of payload. This class only uses the
 * ObjectStream system of Java.
 * 
 * The PayloadFormat object has three fields. The type identifies the kind of
 * payload. The plan key is the key of the plan that will consume the payload.
 * The value variable stores the transferred Object.
 */
class PayloadFormat {

	/**
	 * A packet may hold only the library's own classes and java.lang's (strings and numbers).
	 */
	private static final ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config
			.createFilter("kr.ac.vallavo.idb.snql.**;java.lang.*;!*");

	private PayloadType type;
	private PlanKey planKey; // the plan that consumes the payload
	private Object value; // the transferred data

	/**
     * For packet notifying PLAN_RESULT. (Server -> Client)
     */
	PayloadFormat(PlanKey planKey) {
		type = PayloadType.PLAN_RESULT;
		this.planKey = planKey;
	}

	/**
     * For packet notifying QUERY. (Client -> Server)
     */
	PayloadFormat(String snqlQuery) {
		type = PayloadType.QUERY;
		value = snqlQuery;
	}

	/**
     * For packet notifying CLIENT_PLAN.
     */
	public PayloadFormat(PlanKey planKey, PlanKey eventKey) {
		type = PayloadType.CLIENT_PLAN;
		this.planKey = planKey;
		this.value = eventKey;
	}

	/**
	 * For packet notifying QUERY_RESULT. (Server -> Client)
	 */
	PayloadFormat(PlanKey planKey, ResultTable resultTable) {
		type = PayloadType.QUERY_RESULT;
		this.planKey = planKey;
		this.value = resultTable;
	}

	/**
	 * Make a new PayloadFormat object from an application data
	 */
	PayloadFormat(byte[] packet) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bis = new ByteArrayInputStream(packet);
		DataInputStream dis = new DataInputStream(bis);
		ObjectInputStream ois = null;
		try {
			int typeNo = dis.readInt();
			type = PayloadType.intValueOf(typeNo);
			ois = new ObjectInputStream(dis);
			// The filter must be set before the first readObject. A class outside it makes
			// readObject throw InvalidClassException.
			ois.setObjectInputFilter(CLASS_FILTER);
			planKey = (PlanKey) ois.readObject();
			this.value = ois.readObject();
		} finally {
			if (ois != null)
				ois.close();
			if (dis != null)
				dis.close();
			if (bis != null)
				bis.close();
		}
	}

	/**
	 * Convert the fields to byte array which is used to issue Packets 
	 */
	byte[] toByteArray() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		ObjectOutputStream oos = null;
		try {
			dos.writeInt(type.getTypeNo());
			oos = new ObjectOutputStream(dos);
			oos.writeObject(planKey);
			oos.writeObject(value);
			return bos.toByteArray();
		} catch (IOException e) {
			Log.println("Connector: PayloadFormat: toByteArray(): Error in converting format to byte array: "
					+ e);
			return null;
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (dos != null)
					dos.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
			}
		}
	}

	PlanKey getPlanKey() {
		return planKey;
	}

	PayloadType getType() {
		return type;
	}

	Object getValue() {
		return value;
	}
}
