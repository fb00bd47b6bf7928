/*
 * Identifies a plan by a root node id and a plan number, as a serializable value that can serve as
 * a hash-map key. Negative plan numbers are reserved codes for no plan or for a failure stage, and
 * NON_ROOT_ID marks keys without a root node. toString prints these codes by name. equals and
 * hashCode both use exactly the two fields, so equal keys hash alike.
 */
package kr.ac.vallavo.idb.snql.planner;

import java.io.Serializable;

public class PlanKey implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int NON_ROOT_ID = -1;

	public static final int NON_PLANNO = -1;
	public static final int PARSER_ERROR = -2;
	public static final int PLANNER_ERROR = -3;
	public static final int EVENT_ERROR = -4;
	public static final int SERVER_ERROR = -5;

	public static final PlanKey SERVER_ERROR_PLAN_KEY = new PlanKey(NON_ROOT_ID, SERVER_ERROR);
	public static final PlanKey PARSER_ERROR_PLAN_KEY = new PlanKey(NON_ROOT_ID, PARSER_ERROR);

	private int rootNodeId;
	private int planNo;

	public PlanKey(int rootNodeId, int planNo) {
		this.rootNodeId = rootNodeId;
		this.planNo = planNo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: root 5, plan 2 gives 31*1+2 = 33, then 33*31+5 = 1028.
		result = prime * result + planNo;
		result = prime * result + rootNodeId;
		return result;
	}

	public String toString() {
		String rootNodeIdStr;
		// Example: PARSER_ERROR_PLAN_KEY prints (NON_ROOT_ID, PARSER_ERROR), while root 5, plan 2
		// prints (5, 2).
		if (rootNodeId == PlanKey.NON_ROOT_ID) {
			rootNodeIdStr = "NON_ROOT_ID";
		} else {
			rootNodeIdStr = rootNodeId + "";
		}
		String planNoStr;
		switch (planNo) {
		case NON_PLANNO:
			planNoStr = "NON_PLANNO";
			break;
		case PARSER_ERROR:
			planNoStr = "PARSER_ERROR";
			break;
		case PLANNER_ERROR:
			planNoStr = "PLANNER_ERROR";
			break;
		case EVENT_ERROR:
			planNoStr = "EVENT_ERROR";
			break;
		case SERVER_ERROR:
			planNoStr = "SERVER_ERROR";
			break;
		default:
			planNoStr = planNo + "";
		}
		return new StringBuilder("(").append(rootNodeIdStr).append(", ").append(planNoStr).append(")")
				.toString();
	}

	@Override
	public boolean equals(Object target) {
		if (target instanceof PlanKey) {
			PlanKey targetPlanKey = (PlanKey) target;
			if (targetPlanKey.getPlanNo() == this.planNo && targetPlanKey.getRootNodeId() == this.rootNodeId) {
				return true;
			}
			return false;
		}
		// For a non-PlanKey target, including null, Object.equals compares identity and so returns
		// false.
		return super.equals(target);
	}

	public int getRootNodeId() {
		return rootNodeId;
	}

	/**
	 * Changing either field changes hashCode, so a key must not be modified while it is stored in
	 * a hash-based collection.
	 */
	public void setRootNodeId(int rootNodeId) {
		this.rootNodeId = rootNodeId;
	}

	public int getPlanNo() {
		return planNo;
	}

	public void setPlanNo(int planNo) {
		this.planNo = planNo;
	}
}
