/*
 * Indexes each service file named after the first argument, then evaluates the first argument as a
 * query and prints every ranked service with the tags it matched on each side, followed by the
 * related tags of each side. The query fills a ResultExplanations object whose maps are keyed by
 * Service, so its Service-to-URL map is inverted to find the explanations for each ranked URL.
 */
package it.mellavan.s3.example;

import it.mellavan.s3.explanation.ResultExplanations;
import it.mellavan.s3.matching.TagMatchmaker;
import it.mellavan.s3.service.Service;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;

/**
 * Does the evaluation host's part: indexes the service files given, evaluates one query file and
 * prints the ranking with the matched and related tags.
 */
public class TagMatchmakerExample {

	public static void main(String[] args) throws MalformedURLException {
		// A query file and at least one service file are required.
		if (args.length < 2) {
			System.out.println("Usage: TagMatchmakerExample QUERY_FILE SERVICE_FILE...");
			System.exit(1);
		}
		// Sends log4j output to the console, so logging from the matchmaker is visible.
		BasicConfigurator.configure();
		TagMatchmaker matchmaker = new TagMatchmaker();
		for (int i = 1; i < args.length; i++)
			matchmaker.input(new File(args[i]).toURI().toURL());
		URL queryURL = new File(args[0]).toURI().toURL();
		ResultExplanations explanations = new ResultExplanations();
		Hashtable<URL, Vector<URL>> results = matchmaker.query(queryURL, explanations);
		// Null means the query file could not be read or parsed, so there is no ranking to print.
		if (results == null) {
			System.out.println("The query " + queryURL + " could not be evaluated");
			System.exit(1);
		}
		// Inverts the Service-to-URL map so that each ranked URL leads back to the Service that
		// keys the matched-tag maps.
		Map<URL, Service> services = new HashMap<URL, Service>();
		for (Map.Entry<Service, URL> e : explanations.getServiceURLs().entrySet())
			services.put(e.getValue(), e.getKey());
		int rank = 0;
		// The ranking is stored under the query URL itself, best service first.
		for (URL serviceURL : results.get(queryURL)) {
			Service s = services.get(serviceURL);
			System.out.println(++rank + ". " + serviceURL);
			System.out.println("   matched input: " + matched(explanations.getInput(), s)
					+ ", output: " + matched(explanations.getOutput(), s)
					+ ", behaviour: " + matched(explanations.getBehaviour(), s));
		}
		System.out.println("Related input tags: " + explanations.getInputRelatedTerms().listByCount());
		System.out.println("Related output tags: " + explanations.getOutputRelatedTerms().listByCount());
		System.out.println("Related behaviour tags: " + explanations.getBehaviourRelatedTerms().listByCount());
	}

	/** The tags that matched s on one side, or "none". */
	private static String matched(Map<Service, Set<String>> side, Service s) {
		// A service with no entry on a side matched no tag there.
		return side.containsKey(s) ? side.get(s).toString() : "none";
	}
}
