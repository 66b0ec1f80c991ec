/*
 * Stand-in for the plug-in interface of the evaluation host that loads matchmakers; the host is
 * served by no registry, so this holds only the members that TagMatchmaker implements.
 */
package de.dfki.sme2;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A matchmaker that the host hands service descriptions to index, then queries to rank them.
 */
public interface IMatchmakerPlugin {

	/**
	 * Indexes the service description read from serviceURL.
	 * @param serviceURL location of the service description
	 */
	void input(URL serviceURL);

	/**
	 * Ranks the indexed services against the query read from queryURL.
	 * @param queryURL location of the query
	 * @return the ranked service URLs, best first, keyed by queryURL
	 */
	Hashtable<URL, Vector<URL>> query(URL queryURL);
}
