/*
 * Wraps a command word and renders it as a SHOW statement, so "tables" becomes "SHOW tables".
 */
package kr.ac.vallavo.idb.snql.statement;

public class SNQLCommand implements SNQLStatement {

	private String command;

	public SNQLCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	@Override
	public String toSQL() {
		return new StringBuilder("SHOW ").append(command).toString();
	}

}
