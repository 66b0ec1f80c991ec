/*
 * Collects the tags of a requested service in three sets, for input, output and behaviour, each
 * dropping exact duplicates. The getters return the sets themselves, so changes made through them
 * show here.
 */
package it.mellavan.s3.request;

import java.util.HashSet;
import java.util.Set;

public class ServiceRequest {

	private Set<String> input = new HashSet<String>();
	private Set<String> output = new HashSet<String>();
	private Set<String> behaviour = new HashSet<String>();
	
	public Set<String> getInput() {
		return input;
	}
	public Set<String> getOutput() {
		return output;
	}
	public Set<String> getBehaviour() {
		return behaviour;
	}
	
	public void addInput(String tag) {
		input.add(tag);
	}
	public void addOutput(String tag) {
		output.add(tag);
	}
	public void addBehaviour(String tag) {
		behaviour.add(tag);
	}
	
	/**
	 * Behaviour tags come first, then input, then output, each prefixed by its facet; order within
	 * a set is unspecified.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (String term : behaviour) {
			sb.append("behaviour:").append(term).append(" ");
		}
		for (String term : input) {
			sb.append("input:").append(term).append(" ");
		}
		for (String term : output) {
			sb.append("output:").append(term).append(" ");
		}
		return sb.toString();
	}
	
}
