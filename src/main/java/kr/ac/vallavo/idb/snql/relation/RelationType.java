/*
 * Kinds of relation, each with a fixed numeric code. intValueOf maps a code back by linear scan (2
 * gives VIRTUAL_RELATION) and throws IllegalArgumentException for unknown codes.
 */
package kr.ac.vallavo.idb.snql.relation;

public enum RelationType {
	BASE_RELATION(1), VIRTUAL_RELATION(2)
	;

	private int typeNo;

	private RelationType(int typeNo) {
		this.typeNo = typeNo;
	}

	public int getTypeNo() {
		return typeNo;
	}

	public static RelationType intValueOf(int typeNo) {
		for (RelationType type : values()) {
			if (type.getTypeNo() == typeNo) {
				return type;
			}
		}
		throw new IllegalArgumentException();
	};

}
