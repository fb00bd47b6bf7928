/*
 * Expression-tree node made of an operator plus an operand array whose length should match the
 * operator's arity, with NON_LIMIT allowing any count. Subclasses read their parts by position
 * from the shared operands array, and toString prints a nested debug form of the tree.
 */
package kr.ac.vallavo.idb.snql.statement;

import java.util.Arrays;

import kr.ac.vallavo.idb.snql.clause.SNQLConstant;

public abstract class SNQLExpression implements SNQLExp {

	private static final long serialVersionUID = 1L;
	SNQLOperator operator;
	SNQLExpression[] operands;

	public SNQLExpression(SNQLOperator operator, SNQLExpression... operands) {
		this.operator = operator;
		this.operands = operands;

		// A count mismatch is only reported as a printed stack trace, and the object is still
		// built with the given operands.
		if (operator.getNomialNo() != SNQLOperator.NON_LIMIT && operator.getNomialNo() != operands.length) {
			new IllegalArgumentException(
					new StringBuilder().append("The number of given operands is different with number of nomials")
							.append("\nOperator: ").append(operator)
							.append((operands != null) ? (", \noperands: " + Arrays.toString(operands)) : "")
							.toString())
					.printStackTrace();
		}
	}

	public SNQLOperator getOperator() {
		return operator;
	}

	public SNQLExpression[] getOperands() {
		return operands;
	}

	@SuppressWarnings("unchecked")
	public <T extends SNQLExpression> T[] getOperands(T[] operands) {
		// Copies no more than the shorter of the two lengths into the caller's typed array; an
		// operand of the wrong runtime type raises ArrayStoreException.
		for (int i = 0; i < operands.length && i < this.operands.length; i++) {
			operands[i] = (T) this.operands[i];
		}
		return operands;
	}

	@Override
	public String toString() {
		int operandsNo;
		String s = operator.name();
		if (operator.getNomialNo() == SNQLOperator.NON_LIMIT) {
			operandsNo = operands.length;
		} else {
			operandsNo = operator.getNomialNo();
		}
		s += "(\n";
		// CONSTANT has no operands, so its value text comes from the subclass's own toSQL.
		switch (operator) {
		case CONSTANT:
			s += ((SNQLConstant) this).toSQL();
			break;
		default:
			if (operandsNo != 0) {
				s += ((operands[0] == null) ? operands[0] : operands[0].toString());
				for (int i = 1; i < operandsNo; i++) {
					s += (", " + ((operands[i] == null) ? operands[i] : operands[i].toString()));
				}
			}
			break;
		}
		s += ")\n";

		return s;
	}
}
