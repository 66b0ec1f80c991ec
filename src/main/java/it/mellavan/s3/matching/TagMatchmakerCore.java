package it.mellavan.s3.matching;

import it.mellavan.s3.explanation.ResultExplanations;
import it.mellavan.s3.matching.vsm.InvertedFile;
import it.mellavan.s3.matching.vsm.Scorer;
import it.mellavan.s3.matching.vsm.WordFreq;
import it.mellavan.s3.request.ServiceRequest;
import it.mellavan.s3.service.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Contains the core of the matchmaking algorithm.<br>
 * Typical usage:
 * <pre>
 * TagMatchmakerCore core = new TagMatchmakerCore();
 * Service s = ..;
 * core.index(s); // index services
 * ..
 * ServiceRequest q = ..;
 * List<Service> results = core.query(q); 
 * </pre>
 * 
 * 
 *
 */
public class TagMatchmakerCore {
	/**
	 * Defines the weight of behaviour matching with respect to IO.
	 */
	public static final double BEHAVIOUR_WEIGHT = 0.2;
	/**
	 * Defines the weight of input matching wrt total IO weight.
	 */
	public static final double INPUT_WEIGHT = 0.4;
	/**
	 * Defines the weight of output matching wrt total IO weight.
	 */
	public static final double OUTPUT_WEIGHT = 0.4;
	/**
	 * Maximum number of results the core will return when querying (0 means no limit).
	 */
	public static final int MAX_RESULTS = 0;
	
	/**
	 * Ordered by descending score; compareTo never returns 0, so a TreeSet keeps every result,
	 * including equal scores, in insertion-dependent order.
	 */
	private static class Result<T> implements Comparable<Result<T>> {
		private T document;
		private double score;
		
		public Result(T document, double score) {
			super();
			this.document = document;
			this.score = score;
		}
		
		/**
		 * Never answers equal, even for the same object; this keeps ties from being dropped by the
		 * TreeSet, but breaks the Comparable contract, so only use this type in insertion-only
		 * sorted sets.
		 */
		public int compareTo(Result<T> o) {
			return (score > o.score) ? -1 : 1; 
		}
		
		public T getDocument() {
			return document;
		}
		
		public double getScore() {
			return score;
		}
	}
	
	/**
	 * Always true here, so every indexed service appears in the result, the non-matching ones at
	 * the end with score 0.
	 */
	private static boolean isEvaluation = true;
	
	private InvertedFile<Service> behaviourTags = new InvertedFile<Service>();
	private InvertedFile<Service> inputTags = new InvertedFile<Service>();
	private InvertedFile<Service> outputTags = new InvertedFile<Service>();
	
	private Set<Service> services = new HashSet<Service>();
	private Scorer<Service> scorer = new Scorer<Service>();

	
	public InvertedFile<Service> getBehaviourTags() {
		return behaviourTags;
	}

	public InvertedFile<Service> getInputTags() {
		return inputTags;
	}

	public InvertedFile<Service> getOutputTags() {
		return outputTags;
	}
	/**
	 * Adds the service to the pool of indexed services
	 * @param s
	 */
	public void index(Service s) {
		// The three inverted files get the same service once per call; indexing it twice adds its
		// annotations again, while the set keeps one copy.
		services.add(s);
		behaviourTags.index(s, s.getBehaviour().getAnnotation());
		inputTags.index(s, s.getInput().getAnnotation());
		outputTags.index(s, s.getOutput().getAnnotation());
	}
	/**
	 * Same as query(q, null).
	 * @param q
	 * @return
	 */
	public List<Service> query(ServiceRequest q) {
		return query(q, null);
	}
	/**
	 * Matches the query against the already indexed services.
	 * If explanations is not null it will be filled with query terms relations to services.
	 * Query will not return more that MAX_RESULTS services.
	 * @param q
	 * @param explanations will be filled with query and services terms relations
	 * @return an ordered list of service, from best match to worst
	 */
	public List<Service> query(ServiceRequest q, ResultExplanations explanations) {
		return search(services, behaviourTags, inputTags, outputTags, q, scorer, BEHAVIOUR_WEIGHT, INPUT_WEIGHT, OUTPUT_WEIGHT, MAX_RESULTS, explanations);
	}
	
	private static List<Service> search(Set<Service> services, InvertedFile<Service> behaviour, InvertedFile<Service> input, InvertedFile<Service> output, ServiceRequest q, Scorer<Service> scorer, double behaviourWeight, double inputWeight, double outputWeight, double maxResults, ResultExplanations explanation) {
		Map<Service,Double> behaviourScores = scorer.score(behaviour, q.getBehaviour(), explanation == null ? null : explanation.getBehaviour());
		Map<Service,Double> inputScores = scorer.score(input, q.getInput(), explanation == null ? null : explanation.getInput());
		Map<Service,Double> outputScores = scorer.score(output, q.getOutput(), explanation == null ? null : explanation.getOutput());
		
		// Input and output filters combine as an intersection, an empty side meaning no
		// restriction, and the behaviour matches are added on top; see NOTE Query:1.
		Set<Service> matchingServices = new HashSet<Service>();		
		/* adds-uses all the services that match the additional IO tags NOTE Query:1 */
		matchingServices.addAll(q.getInput().isEmpty() ? services : inputScores.keySet());
		matchingServices.retainAll(q.getOutput().isEmpty() ? services : outputScores.keySet());
		matchingServices.addAll(behaviourScores.keySet());
	
	
		SortedSet<Result<Service>> scored = new TreeSet<Result<Service>>();
		for (Service s : matchingServices) {
			// Scores missing for a side count as 0, so a service matching only on behaviour with
			// score 0.5 totals 0.2 * 0.5 = 0.1.
			Double scoreBehaviour = behaviourScores.get(s);
			scoreBehaviour = scoreBehaviour == null ? 0 : scoreBehaviour;
			Double scoreInput = inputScores.get(s);
			scoreInput = scoreInput == null ? 0 : scoreInput;
			Double scoreOutput = outputScores.get(s);
			scoreOutput = scoreOutput == null ? 0 : scoreOutput;
			
			// With the default weights 0.2, 0.4 and 0.4, a service scoring 1, 0.5 and 0 totals 0.2
			// + 0.2 + 0 = 0.4.
			double scoreTotal = behaviourWeight * scoreBehaviour;
			scoreTotal += inputWeight * scoreInput;
			scoreTotal += outputWeight * scoreOutput;
						
			scored.add(new Result<Service>(s, scoreTotal));
		}
		
		if (isEvaluation) { // we need to ensure that all services are considered and have a unique score 
			Set<Service> notMatchingServices = new HashSet<Service>();
			notMatchingServices.addAll(services);
			notMatchingServices.removeAll(matchingServices);
			for (Service s : notMatchingServices)
				scored.add(new Result<Service>(s, 0));
		}

		List<Service> results = new ArrayList<Service>();
		Iterator<Result<Service>> it = scored.iterator();
		// A maxResults of 0 means no limit; otherwise the first maxResults entries, in score
		// order, are kept.
		for (int i=0; it.hasNext() && (maxResults == 0 || i < maxResults); ++i) {
			Result<Service> r = it.next();
			results.add(r.getDocument());
		}
		
		return results;	
	}
	/**
	 * Calculates the expanded tags related to the query behaviour tags
	 * @param ServiceRequest q
	 * @return WordFreq related terms
	 */
	public WordFreq getBehaviourRelatedTerms(ServiceRequest q) {
		return getRelatedTerms(q.getBehaviour(), behaviourTags);
	}
	/**
	 * Calculates the expanded tags related to query input tags
	 * @param ServiceRequest q
	 * @return WordFreq related terms
	 */
	public WordFreq getInputRelatedTerms(ServiceRequest q) {
		return getRelatedTerms(q.getInput(), inputTags);
	}
	/**
	 * Calculates the expanded tags related to query output tags
	 * @param ServiceRequest q
	 * @return WordFreq related terms
	 */
	public WordFreq getOutputRelatedTerms(ServiceRequest q) {
		return getRelatedTerms(q.getOutput(), outputTags);
	}
	
	/**
	 * Merges the related terms of each query keyword into one WordFreq; an empty keyword set gives
	 * an empty WordFreq.
	 */
	private WordFreq getRelatedTerms(Set<String> queryKeywords, InvertedFile<Service> file) {
		WordFreq relatedTerms = new WordFreq();
		for (String term : queryKeywords) {
			relatedTerms.addAll(file.getRelatedTerms(term));
		}

		return relatedTerms;
	}


}


/* NOTE Query:1. Some services in the matchingServices do not match input|output:
 *   services matching the behaviour tags are added regardless of their IO scores.
 */
