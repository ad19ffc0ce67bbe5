/*
 * Holds the variable assignments of a reply as five lists of expression strings, one per scope.
 * The lists start empty and can be filled through the getters or replaced through the setters.
 */
package it.zenviro.setup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The assignment expressions ("VAR(value)") a reply gives, one list per variable scope: Com, Ssc, Sec, Sch and Loo.
 */
public class TelbetixVariables implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> comExpressions = new ArrayList<>();

	private List<String> sscExpressions = new ArrayList<>();

	private List<String> secExpressions = new ArrayList<>();

	private List<String> schExpressions = new ArrayList<>();

	private List<String> looExpressions = new ArrayList<>();

	/**
	 * True only when all five lists are empty. Each list must be non-null here, so a setter given
	 * null makes this call throw.
	 */
	public boolean isEmpty() {
		return comExpressions.isEmpty() && sscExpressions.isEmpty() && secExpressions.isEmpty()
				&& schExpressions.isEmpty() && looExpressions.isEmpty();
	}

	public List<String> getComExpressions() {
		return comExpressions;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to it show through
	 * getComExpressions; the other four setters work the same way.
	 */
	public void setComExpressions(List<String> comExpressions) {
		this.comExpressions = comExpressions;
	}

	public List<String> getSscExpressions() {
		return sscExpressions;
	}

	public void setSscExpressions(List<String> sscExpressions) {
		this.sscExpressions = sscExpressions;
	}

	public List<String> getSecExpressions() {
		return secExpressions;
	}

	public void setSecExpressions(List<String> secExpressions) {
		this.secExpressions = secExpressions;
	}

	public List<String> getSchExpressions() {
		return schExpressions;
	}

	public void setSchExpressions(List<String> schExpressions) {
		this.schExpressions = schExpressions;
	}

	public List<String> getLooExpressions() {
		return looExpressions;
	}

	public void setLooExpressions(List<String> looExpressions) {
		this.looExpressions = looExpressions;
	}
}
