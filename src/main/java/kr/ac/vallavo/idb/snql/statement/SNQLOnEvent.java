/*
 * Pairs an event name, a sampling spec parsed from period and duration strings, and a
 * once-or-repeat flag with a query. toSQL renders these as an ON EVENT header followed by the
 * query's SQL on the next line.
 */
package kr.ac.vallavo.idb.snql.statement;

import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.clause.SNQLSample;
import kr.ac.vallavo.idb.snql.util.SNQLUtils;

public class SNQLOnEvent implements SNQLStatement {

	private SNQLConstant eventName;
	private SNQLSample sample;
	private boolean once;
	private SNQLQuery query;

	public SNQLOnEvent(String eventName, String periodStr, String durationStr, boolean once, SNQLQuery query) {
		this.eventName = new SNQLConstant(eventName);
		sample = new SNQLSample(periodStr, durationStr);
		this.once = once;
		this.query = query;
	}

	@Override
	public String toSQL() {
		// The duration is rebuilt as period times sample count, so period 1000 with 60 samples
		// gives 60000 before formatting.
		return new StringBuilder("ON EVENT (").append(eventName.toSQL()).append(", ")
				.append(SNQLUtils.getLongToTime(sample.getPeriod())).append(", ")
				.append(SNQLUtils.getLongToTime((long) (sample.getPeriod() * sample.getSampleNo()))).append(", ")
				.append((once ? "ONCE" : "REPEAT")).append(")").append("\n").append(query.toSQL()).toString();
	}

	public String getEventName() {
		return (String) eventName.getValue();
	}

	public SNQLSample getSample() {
		return sample;
	}

	public boolean isOnce() {
		return once;
	}

	public SNQLQuery getQuery() {
		return query;
	}

}
