package it.mellavan.s3.matching.vsm;

import it.mellavan.s3.service.Annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements an Inverted File data structure.
 * @param <T> The type of the elements of the collection of indexed documents. 
 */
public class InvertedFile <T> {

	/**
	 * One posting: a document and the user count of one of its tags, used as that tag's frequency
	 * in the document.
	 */
	public static class Pair<T> {
		private T document;
		private int frequency;

		public Pair(T document, int frequency) {
			this.document = document;
			this.frequency = frequency;
		}

		public T getDocument() {
			return document;
		}

		public int getFrequency() {
			return frequency;
		}
	}

	/**
	 * Maps each lowercased tag to its postings in indexing order; a document appears once per
	 * annotation carrying the tag.
	 */
	private Map<String, List<Pair<T>>> index = new HashMap<String, List<Pair<T>>>();
	/**
	 * Maps each indexed document to the sum of its annotation user counts, the denominator for
	 * term frequency.
	 */
	private Map<T, Integer> documents = new HashMap<T, Integer>();

	/**
	 * Lowercases the term, as index and the other lookups do; returns null for an unknown term.
	 */
	public List<Pair<T>> getList(String term) {
		return index.get(term.toLowerCase());
	}

	/**
	 * Indexing the same document twice appends duplicate postings and replaces its total with the
	 * second call's total. A null user count or tag throws here.
	 */
	public void index(T document, List<Annotation> annotations) {
		int totalFreq = 0;
		for (Annotation annotation : annotations) {
			// Lowercasing keeps tags that differ only in case under one key, so lookups must
			// lowercase too.
			String tag = annotation.getTag().toLowerCase();
			List<Pair<T>> list = index.get(tag);
			if (list == null) {
				list = new ArrayList<Pair<T>>();
				index.put(tag, list);
			}
			list.add(new Pair<T>(document, annotation.getUsers().intValue()));
			totalFreq += annotation.getUsers().intValue();
		}
		// A document with no annotations is still counted, with a total of zero.
		documents.put(document, totalFreq);
	}

	/**
	 * @param term
	 * @param document
	 * @return The number of occurrences of <code>term</code> in <code>document</code>.
	 */
	public int getTermFrequency(String term, T document) {
		term = term.toLowerCase();
		List<Pair<T>> list = index.get(term);
		if (list == null) {
			return 0;
		}
		for (Pair<T> pair : list) {
			// Only the first posting for the document counts if the same tag was indexed for it
			// more than once.
			if (pair.getDocument().equals(document)) {
				return pair.getFrequency();
			}
		}
		return 0;
	}

	/**
	 * @param term
	 * @return The number of documents containing <code>term</code>.
	 */
	public int getDocumentsNumber(String term) {
		term = term.toLowerCase();
		List<Pair<T>> list = index.get(term);
		if (list == null) {
			return 0;
		}
		// A document holding the tag in several cases has several postings but counts once.
		Set<T> documentsWithTerm = new HashSet<T>();
		for (Pair<T> pair : list) {
			documentsWithTerm.add(pair.getDocument());
		}
		return documentsWithTerm.size();
	}

	/**
	 * @param document
	 * @return The total number of (not necessarily distinct) terms assigned to <code>document</code>.
	 */
	public int getDocumentTermsNumber(T document) {
		Integer totalFreq = documents.get(document);
		return totalFreq == null ? 0 : totalFreq.intValue();
	}

	/**
	 * @return The total number of indexed documents.
	 */
	public int getDocumentsNumber() {
		return documents.size();
	}

	/**
	 * @param term
	 * @return The WordFreq of terms occurring in at least one document where
	 * <code>term</code> occurs.
	 */
	public WordFreq getRelatedTerms(String term) {
		term = term.toLowerCase();
		WordFreq terms = new WordFreq();
		List<Pair<T>> list = index.get(term);
		if (list != null) {
			for (Pair<T> pair : list) {
				T d = pair.getDocument();
				for (String otherTerm : index.keySet()) {
					for (Pair<T> otherPair : index.get(otherTerm)) {
						if (otherPair.getDocument().equals(d)) {
							terms.add(otherTerm);
						}
					}
				}
			}
		}
		return terms;
	}

	/** Build a string representation of this index, listing each term
	 * and the number of documents it occurs in, one term per line.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (String term : index.keySet()) {
			List<Pair<T>> list = index.get(term);
			sb.append(term).append("(").append(list.size()).append(" docs)").append("\n");
		}
		return sb.toString();
	}

}
