/*
 * Sampling clause that holds a sample count as a double in operand 0 and a period as a long in
 * operand 1; toSQL turns them back into a period and a total duration.
 */
package kr.ac.vallavo.idb.snql.clause;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.statement.SNQLOperator;
import kr.ac.vallavo.idb.snql.util.SNQLUtils;

public class SNQLSample extends SNQLExpression {
	/**
	 * Marker value for the sample count, compared against getSampleNo; the String constructor
	 * stores it when no duration is given.
	 */
	public static final long INFINITE = -1;
	
	public SNQLSample(String periodStr, String durationStr) {
		// The count is the duration divided by the period in long arithmetic before widening, so
		// 2500 over 1000 stores 2.0.
		super(SNQLOperator.SAMPLE, new SNQLConstant((double) (durationStr == null? SNQLSample.INFINITE	:	SNQLUtils.getTimeToLong(durationStr) / SNQLUtils.getTimeToLong(periodStr))), new SNQLConstant(SNQLUtils.getTimeToLong(periodStr)));
	}

	public SNQLSample(double sampleNo, long period) {
		super(SNQLOperator.SAMPLE, new SNQLConstant(sampleNo), new SNQLConstant(period));
	}
	
	public String toString()	{
		return new StringBuilder("sampleNo: ").append(getSampleNo()).append(", period: ").append(getPeriod()).toString();
	}
	
	public long getPeriod() {
		return (Long)((SNQLConstant)super.getOperands()[1]).value;
	}
	
	public double getSampleNo() {
		return (Double)((SNQLConstant)super.getOperands()[0]).value;
	}

	@Override
	public String toSQL() {
		// E.g. "SAMPLE PERIOD 1s FOR 10s"; an INFINITE sample count has no duration.
		String sql = "SAMPLE PERIOD " + SNQLUtils.getLongToTime(getPeriod());
		if (getSampleNo() != SNQLSample.INFINITE)
			sql += " FOR " + SNQLUtils.getLongToTime((long) (getPeriod() * getSampleNo()));
		return sql;
	}
}
