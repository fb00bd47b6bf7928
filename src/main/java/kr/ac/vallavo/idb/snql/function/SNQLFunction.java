/*
 * Represents a named function call as an expression node, and keeps a static, process-wide
 * registry of callable functions. The constructor stores the name as the first operand and the
 * argument list as the second, and the getters read them back by position. Registry lookups (get,
 * hasFunction, getArgumentNo) upper-case the name, so matching ignores case. The static
 * initializer pre-registers TIMESTAMP.
 */
package kr.ac.vallavo.idb.snql.function;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLList;
import kr.ac.vallavo.idb.snql.relation.Datatype;
import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;

public class SNQLFunction extends SNQLExpression {

	public SNQLFunction(String functionName, SNQLList argumentList) {
		super(SNQLOperator.FUNCTION, new SNQLConstant(functionName), argumentList);
	}

	public String getFunctionName() {
		return (String) ((SNQLConstant) super.getOperands()[0]).getValue();
	}

	public SNQLList getArgumentList() {
		return (SNQLList) super.getOperands()[1];
	}

	@Override
	public String toSQL() {
		// Uses the name in its original case; only registry lookups upper-case it.
		return getFunctionName() + "(" + getArgumentList().toSQL() + ")";
	}

	public Object get() {
		// The value comes only from the registered operation's no-argument get. An unregistered
		// name yields a null map entry and a NullPointerException here; hasFunction checks the
		// same upper-cased key.
		return functionMap.get(getFunctionName().toUpperCase()).getGetOperation().get();
	}

	public static boolean hasFunction(String funtionName) {
		return functionMap.containsKey(funtionName.toUpperCase());
	}

	public static int getArgumentNo(String functionName) {
		return functionMap.get(functionName.toUpperCase()).getArgumentNo();
	}

	// Keys are upper-case function names
	static public Map<String, Function> functionMap = new HashMap<String, Function>();

	static {
		// Zero arguments and no declared datatypes; each call builds a new Timestamp from the
		// current system time.
		functionMap.put("TIMESTAMP", new Function(0, null, new GetOperation<Timestamp>() {
			@Override
			public Timestamp get() {
				return new Timestamp(new Date().getTime());
			}
		}));
	}

	public static void registerFunction(String functionName, int argumentNo, Datatype[] datatypes,
			GetOperation getOperation) {
		// An existing entry with the same upper-cased name, including TIMESTAMP, is replaced. A
		// null name is stored under the null key, which HashMap permits.
		functionMap.put(functionName == null ? null : functionName.toUpperCase(),
				new Function(argumentNo, datatypes, getOperation));
	}

	/**
	 * A registry entry that pairs an argument count and parameter datatypes with the operation
	 * producing the value.
	 */
	private static class Function {
		private int argumentNo;
		private Datatype[] datatypes;
		private GetOperation getOperation;

		public Function(int argumentNo, Datatype[] datatypes, GetOperation getOperation) {
			this.argumentNo = argumentNo;
			this.datatypes = datatypes;
			this.getOperation = getOperation;
		}

		public int getArgumentNo() {
			return argumentNo;
		}

		public Datatype[] getDatatypes() {
			return datatypes;
		}

		public GetOperation getGetOperation() {
			return getOperation;
		}
	}
}
