package kr.ac.vallavo.idb.snql.connector;

/**
 * <code>PayloadType</code> is used to distinguish different payload objects in
 * communication between server and client.
 */
enum PayloadType {

	/**
	 * Plan result carries the PlanKey issued for a query.
	 */
	PLAN_RESULT(1),

	/**
	 * Query result is a <code>ResultTable</code> for the query.
	 */
	QUERY_RESULT(2),

	/**
	 * Query is a SNQL query.
	 */
	QUERY(3),

	/**
	 * Client plan is a PlanKey which identifies the plan in client side.
	 */
	CLIENT_PLAN(4);

	/** Integer number of each type. */
	private int typeNo;

	/**
	 * The number is written as the first int of every payload, so both ends must use the same
	 * numbers. Renumbering a type breaks decoding of packets from the other end.
	 */
	PayloadType(int typeNo) {
		this.typeNo = typeNo;
	}

	public int getTypeNo() {
		return typeNo;
	}

	/**
	 * Getter for <code>int</code> typed input
	 * 
	 * @param typeNo
	 *            <code>int</code> which identifies the payload type.
	 * @exception IllegalArgumentException
	 *                If invalid typeNo is sent.
	 */
	public static PayloadType intValueOf(int typeNo) {
		// Searches the four types in turn.
		for (PayloadType type : PayloadType.values()) {
			if (type.getTypeNo() == typeNo)
				return type;
		}
		throw new IllegalArgumentException("Illegal typeNo: " + typeNo);
	}
}
