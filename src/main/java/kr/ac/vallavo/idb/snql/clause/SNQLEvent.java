/*
 * Holds the settings of an event clause: either an instant event given by a triggering predicate
 * or a named event, plus a listening period, a duration, and whether it fires once or repeats.
 * String setters strip quotes from names and convert time text to long through
 * SNQLUtils.getTimeToLong. toString writes the four settings back as a parenthesized tuple.
 */
package kr.ac.vallavo.idb.snql.clause;

import java.io.Serializable;

import kr.ac.vallavo.idb.snql.statement.SNQLExpression;
import kr.ac.vallavo.idb.snql.util.SNQLUtils;

public class SNQLEvent implements Serializable {
	private Boolean instantEvent = true;
	private String eventname_;
	private SNQLExpression triggering_predicate;
	/**
	 * -1 marks the period and duration as not set; see the constructor.
	 */
	private long listening_period;
	private long listening_duration;   
	private Boolean justOnce = true;
	private Boolean frequentPeriod = false;
	private Boolean infiniteDuration = false;

	public SNQLEvent() {
		listening_period = -1;
		listening_duration = -1;
	}

	public Boolean getInstantEvent() {
		return instantEvent;
	}
	public void setInstantEvent(Boolean instantEvent) {
		this.instantEvent = instantEvent;
	}
	
	public Boolean getJustOnce() {
		return justOnce;
	}
	public void setJustOnce(Boolean justOnce) {
		this.justOnce = justOnce;
	}

	public String getEventname_() {
		return eventname_;
	}
	public void setEventname_(String eventname_) {
		// drop the first and last character (the enclosing quotes)
		this.eventname_ = eventname_.substring(1, eventname_.length()-1);
	}
	
	public SNQLExpression getTriggering_predicate() {
		return triggering_predicate;
	}
	public void setTriggering_predicate(SNQLExpression triggering_predicate) {
		this.triggering_predicate = triggering_predicate;
	}
	
	public long getListening_period() {
		return listening_period;
	}
	
	public void setPeriodFromString(String listening_period) {
		this.listening_period = SNQLUtils.getTimeToLong(listening_period);
	}
	public void setListening_period(long period) {
		this.listening_period = period;
	}

	public long getListening_duration() {
		return listening_duration;
	}
	
	/**
	 * Set the period first: the clamp compares against the period held at the time of this call.
	 * E.g. with a period of 5000 and duration text worth 2000, 5000 is stored; with a period of -1
	 * the parsed value is stored as is.
	 */
	public void setDurationFromString(String listening_duration) {
		long temp;
		
		temp = SNQLUtils.getTimeToLong(listening_duration);
		
		// the duration is never shorter than a set period
		if (listening_period >= 0 & temp < listening_period)
			this.listening_duration = listening_period;
		else
			this.listening_duration = temp;
	}
	public void setListening_duration(long duration) {
		this.listening_duration = duration;
	}
	
	public Boolean getFrequentPeriod() {
		return frequentPeriod;
	}

	public void setFrequentPeriod(Boolean frequentPeriod) {
		this.frequentPeriod = frequentPeriod;
	}

	public Boolean getInfiniteDuration() {
		return infiniteDuration;
	}

	public void setInfiniteDuration(Boolean infiniteDuration) {
		this.infiniteDuration = infiniteDuration;
	}

	/**
	 * Matching is exact and case-sensitive; only "REPEAT" clears justOnce, and any other text,
	 * including "repeat", sets it.
	 */
	public void setOnceFromString(String str) {
		if (str.compareTo("ONCE")==0)
			justOnce = true;
		else if (str.compareTo("REPEAT")==0)
			justOnce = false;
		else
			justOnce = true;
	}
	

	public String toString() {
		StringBuffer stringbuffer = new StringBuffer();
	
		stringbuffer.append("(");
		
		// E.g. a named event "alarm" with period 1000, an infinite duration and repeat renders as
		// ("alarm", 1000, INFINITE, REPEAT).
		if(instantEvent)
			stringbuffer.append(triggering_predicate.toString());
		else
			stringbuffer.append("\"" + eventname_ + "\"");
		
		// The FREQUENT and INFINITE flags take the place of the stored numbers in the output.
		if(frequentPeriod)
			stringbuffer.append(", FREQUENT");
		else
			stringbuffer.append(", " + listening_period);
		
		if(infiniteDuration)
			stringbuffer.append(", INFINITE");
		else
			stringbuffer.append(", " + listening_duration);
		
		if(justOnce)
			stringbuffer.append(", ONCE)");
		else
			stringbuffer.append(", REPEAT)");
		
		return stringbuffer.toString();
	}
}
