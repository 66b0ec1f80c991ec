package it.mellavan.s3.matching;

import de.dfki.sme2.IMatchmakerPlugin;

import it.mellavan.s3.explanation.ResultExplanations;
import it.mellavan.s3.request.ServiceRequest;
import it.mellavan.s3.service.Service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Allows to index and match tag annotated services.
 * 
 *
 */
public class TagMatchmaker implements IMatchmakerPlugin{
	private static final Logger logger = Logger.getLogger(TagMatchmaker.class.getName());
	private static String LINE_SEPARATOR = System.getProperty("line.separator");
	private ServiceParser serviceParser;
	private QueryParser queryParser;
	private  TagMatchmakerCore core = new TagMatchmakerCore();
	private Map<Service,URL> serviceURLs = new HashMap<Service,URL>();
	
	/**
	 * A JAXB failure is logged and rethrown, since no service could be read without the parser.
	 */
	public TagMatchmaker() {
		queryParser = new QueryParser();
		try {
			serviceParser = new ServiceParser();
		}
		catch (JAXBException e) {
			if (logger.isEnabledFor(Level.ERROR))
				logger.log(Level.ERROR,"Initialization error",e);
			throw new IllegalStateException("Initialization error", e);
		}
	}
	/**
	 * A service that cannot be unmarshalled is logged and skipped; indexing happens before the URL
	 * is recorded, so the two stay in step only when both succeed.
	 */
	@Override
	public void input(URL serviceURL) {
		try {
			Service s = serviceParser.readService(serviceURL);
			core.index(s);
			// Keyed by the Service object itself, so lookups in query depend on Service equality;
			// a second service equal to one already held replaces its URL.
			serviceURLs.put(s, serviceURL);
			if (logger.isInfoEnabled())
				logger.info("Indexed successfully: "+serviceURL.toString());
		}
		catch (JAXBException e) {
			if (logger.isEnabledFor(Level.ERROR))
				logger.log(Level.ERROR,"Cannot read service from <"+serviceURL+">",e);
		}
	}

	@Override
	public Hashtable<URL, Vector<URL>> query(URL queryURL) {
		return query(queryURL, null);
	}
	/**
	 * Evaluates the query read from queryURL against the indexed services.
	 * If explanations is not null it is filled with the match details and the related terms.
	 * @param queryURL location of the query
	 * @param explanations filled with the explanations of the results, may be null
	 * @return the ranked service URLs keyed by queryURL, or null if the query cannot be read or parsed
	 */
	public Hashtable<URL, Vector<URL>> query(URL queryURL, ResultExplanations explanations) {
		ServiceRequest q;
		try {
			q = queryParser.readQuery(queryURL);
		}
		catch (QueryParserException e) {
			if (logger.isEnabledFor(Level.ERROR))
				logger.log(Level.ERROR,"Invalid query syntax",e);
			return null;
		}
		catch (IOException e) {
			if (logger.isEnabledFor(Level.ERROR))
				logger.log(Level.ERROR,"Cannot read query file from "+queryURL.toString(),e);
			return null;
		}
		// The core returns every indexed service, since non-matching ones are appended with score
		// 0, so the list has one URL per indexed service, best first.
		List<Service> results = core.query(q, explanations);
		Vector<URL> resultURLs = new Vector<URL>(results.size());
		for (Service r : results) {
			// Can put null in the vector if the core returns a service never recorded here.
			URL serviceURL = serviceURLs.get(r);
			resultURLs.add(serviceURL);
		}
		Hashtable<URL, Vector<URL>> r = new Hashtable<URL, Vector<URL>>();
		r.put(queryURL, resultURLs);
		if (explanations != null){
			// The live map is handed over, not a copy, so later indexing is visible through the
			// explanations.
			explanations.setServiceURLs(serviceURLs);
			/*Expanded query words*/
			explanations.setBehaviourRelatedTerms(core.getBehaviourRelatedTerms(q));
			explanations.setInputRelatedTerms(core.getInputRelatedTerms(q));
			explanations.setOutputRelatedTerms(core.getOutputRelatedTerms(q));
		}
		if (logger.isInfoEnabled())
			logger.info("Evaluated query from: "+queryURL.toString());
		return r;
	}
	/**
	 * get Core of Matchmaker
	 * @return TagMatchmakerCore
	 */
	public TagMatchmakerCore getCore(){
		return this.core;
	}

	/**
	 * Wraps JAXB operations.
	 * 
	 *
	 */
	private static class ServiceParser {
		private static String JAXB_CONTEXT_PATH = "it.mellavan.s3.service";
		private Unmarshaller u;
		
		ServiceParser() throws JAXBException {
			JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH,getClass().getClassLoader());
			u = jc.createUnmarshaller();
		}
		
		Service readService(URL url) throws JAXBException {
			return (Service)u.unmarshal(url);
		}
	}
	private static class QueryParser {
		/**
		 * Delimiter used to split input line into tokens.
		 * A token should have the form <predicateName><PREDICATE_DELIMITER><tagName>
		 */
		public static final String TAG_DELIMITER = " "; //$NON-NLS-1$
		public static final char PREDICATE_DELIMITER = ':';
		public static final String INPUT_PREDICATE = "input"; //$NON-NLS-1$
		public static final String OUTPUT_PREDICATE = "output"; //$NON-NLS-1$
		public static final String BEHAVIOUR_PREDICATE = "behaviour"; //$NON-NLS-1$
		QueryParser(){}
		
		ServiceRequest readQuery(URL url) throws QueryParserException, IOException {
			// Lines are joined with the platform separator, which splits tokens as spaces do.
			String queryString = readURL(url).trim().toLowerCase();
			ServiceRequest q = new ServiceRequest();
			StringTokenizer t = new StringTokenizer(queryString, TAG_DELIMITER + LINE_SEPARATOR);
			while (t.hasMoreTokens()) {
				String s = t.nextToken().trim();
				// Only the first ':' splits, so "input:a:b" gives the tag "a:b". An empty or blank
				// file yields a request with no tags and no error.
				int i = s.indexOf(PREDICATE_DELIMITER);
				if (i == -1)
					throw new QueryParserException("Invalid query format, lack of : in " + s); //$NON-NLS-1$
				String predicate = s.substring(0,i);
				String tag = s.substring(i+1);
				if (predicate.length() == 0)
					throw new QueryParserException("Empty query predicate"); //$NON-NLS-1$
				if (tag.length() == 0)
					throw new QueryParserException("Empty query tag"); //$NON-NLS-1$
				// Predicates are compared after lower-casing, so "Input:X" becomes input tag "x";
				// tags repeated in a query go through addInput and friends each time.
				if (INPUT_PREDICATE.equals(predicate))
					q.addInput(tag);
				else if (OUTPUT_PREDICATE.equals(predicate))
					q.addOutput(tag);
				else if (BEHAVIOUR_PREDICATE.equals(predicate))
					q.addBehaviour(tag);
				else
					throw new QueryParserException("Unknown query predicate: " + predicate); //$NON-NLS-1$
			}
			return q;
		}
		
		static String readURL(URL url) throws IOException {
			// Decodes with the platform default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer sb = new StringBuffer();
			String line = null;
			try {
				while ((line = in.readLine()) != null)
					sb.append(line).append(LINE_SEPARATOR);
			}
			finally {
				in.close();
			}
			return sb.toString();	
		}
	}
	/**
	 * Indicates a problem in reading a query.
	 *
	 */
	public static class QueryParserException extends Exception {
		public QueryParserException(String message) { super(message); }
	}
}
