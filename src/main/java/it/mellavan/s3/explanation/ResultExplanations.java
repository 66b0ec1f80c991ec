package it.mellavan.s3.explanation;

import it.mellavan.s3.matching.vsm.WordFreq;
import it.mellavan.s3.service.Service;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains explanations for query results.
 *
 */
public class ResultExplanations {
	/**
	 * Keywords that made the code match due to input tags
	 */
	private Map<Service,Set<String>> input = new HashMap<Service,Set<String>>();
	/**
	 * Keywords that made the code match due to output tags
	 */
	private Map<Service,Set<String>> output = new HashMap<Service,Set<String>>();
	/**
	 * Keywords that made the code match due to behaviour tags
	 */
	private Map<Service,Set<String>> behaviour = new HashMap<Service,Set<String>>();

	/**
	 * Returns the live map, so a scorer given it by TagMatchmakerCore.search writes straight into
	 * this object; it starts empty rather than null.
	 */
	public Map<Service, Set<String>> getInput() {
		return input;
	}
	/**
	 * Replacing the map after a query drops the keywords already collected; passing null makes the
	 * next query hand the scorer null, which it takes to mean no explanations.
	 */
	public void setInput(Map<Service, Set<String>> input) {
		this.input = input;
	}
	public Map<Service, Set<String>> getOutput() {
		return output;
	}
	public void setOutput(Map<Service, Set<String>> output) {
		this.output = output;
	}
	public Map<Service, Set<String>> getBehaviour() {
		return behaviour;
	}
	public void setBehaviour(Map<Service, Set<String>> behaviour) {
		this.behaviour = behaviour;
	}
	
	/**
	 * Stays null until a query with explanations fills it; it is then the matchmaker's own map,
	 * shared by reference, so it also lists services indexed later.
	 */
	private Map<Service,URL> serviceURLs;
	/**
	 * Sets the URLs the indexed services were read from
	 * @param serviceURLs map from each indexed service to its URL
	 */
	public void setServiceURLs(Map<Service,URL> serviceURLs) {
		this.serviceURLs = serviceURLs;
	}
	public Map<Service,URL> getServiceURLs(){
		return this.serviceURLs;
	}
	
	/**
	 * Null until TagMatchmaker.query fills it; holds the related terms of every behaviour tag in
	 * the query merged together.
	 */
	private WordFreq behaviourRelatedTerms;
	public WordFreq getBehaviourRelatedTerms() {
		return behaviourRelatedTerms;
	}
	public void setBehaviourRelatedTerms(WordFreq behaviourRelatedTerms) {
		this.behaviourRelatedTerms = behaviourRelatedTerms;
	}
	private WordFreq inputRelatedTerms;
	public WordFreq getInputRelatedTerms() {
		return inputRelatedTerms;
	}
	public void setInputRelatedTerms(WordFreq inputRelatedTerms) {
		this.inputRelatedTerms = inputRelatedTerms;
	}
	private WordFreq outputRelatedTerms;
	public WordFreq getOutputRelatedTerms() {
		return outputRelatedTerms;
	}
	public void setOutputRelatedTerms(WordFreq outputRelatedTerms) {
		this.outputRelatedTerms = outputRelatedTerms;
	}

}
