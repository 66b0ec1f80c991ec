package it.mellavan.s3.matching.vsm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scores documents against a set of keywords.
 */
public class Scorer <T> {

	/**
	 * Computes the similarity of each document in an inverted file with a
	 * query expressed as a set of keywords. The similarity between a document
	 * <i>d</i> and a query <i>q</i> is given by the cosine between the
	 * weight-vector of <i>d</i> and the weight-vector of <i>q</i>.
	 * @param file The description for a set of documents.
	 * @param queryKeywords The set of keywords. 
	 * @return A map indexed by documents where the value of each element is a
	 * positive floating point number.
	 */
	public Map<T, Double> score(InvertedFile<T> file, Set<String> queryKeywords) {
		return score(file, queryKeywords, null);
	}
	
	/**
	 * Computes the similarity of each document in an inverted file with a
	 * query expressed as a set of keywords. The similarity between a document
	 * <i>d</i> and a query <i>q</i> is given by the cosine between the
	 * weight-vector of <i>d</i> and the weight-vector of <i>q</i>.
	 * A list of the matching terms between the query and each document
	 * is returned by means of the <code>explanations</code> argument. 
	 * @param file The description for a set of documents.
	 * @param queryKeywords The set of keywords. 
	 * @param explanations Matching terms for each document. All matching
	 * terms also occur in the query. Can be null.
	 * @return A map indexed by documents where the value of each element is a
	 * positive floating point number.
	 */
	public Map<T, Double> score(InvertedFile<T> file, Set<String> queryKeywords, Map<T, Set<String>> explanations) {
		// Store here the result.
		Map<T, Double> scored = new HashMap<T, Double>();
		// An empty query yields an empty map without touching explanations.
		if (queryKeywords.isEmpty()) {
			return scored;
		}
		Map<T, Double> weightAccum = new HashMap<T, Double>();
		Map<T, Double> lengthAccum = new HashMap<T, Double>();

		// Document-vector lengths are computed on-the-fly from raw term frequencies.
		for (String term : queryKeywords) {
			List<InvertedFile.Pair<T>> list = file.getList(term);
			if (list != null) {
				for (InvertedFile.Pair<T> pair : list) {
					Double weight = weightAccum.get(pair.getDocument());
					Double length = lengthAccum.get(pair.getDocument());
					if (weight == null) {
						weight = 0.0;
						length = 0.0;
					}
					// Tf is the tag's user count over the document's total, e.g. 3 of 12 gives
					// 0.25.
					double tf = (double) pair.getFrequency() / file.getDocumentTermsNumber(pair.getDocument());
					// Idf uses one plus the posting count, so with 4 documents and 3 postings
					// log(4/4) is 0 and the term adds no weight; commoner terms go negative.
					double idf = Math.log(file.getDocumentsNumber() / (1.0 + list.size()));
					weight += tf * idf;

					// The length grows only from query terms the document matches and uses raw
					// counts, not the tf-idf weights.
					length += pair.getFrequency() * pair.getFrequency();

					weightAccum.put(pair.getDocument(), weight);
					lengthAccum.put(pair.getDocument(), length);

					if (explanations != null) {
						// A term is recorded as matching even if its weight is zero or the
						// document is later dropped from the results.
						explainMatchingTerms(explanations, pair.getDocument(), term);
					}
				}
			}
		}
		for (Map.Entry<T, Double> entry : weightAccum.entrySet()) {
			T document = entry.getKey();
			double score = entry.getValue().doubleValue();
			// Documents whose summed weight is zero or negative are left out, which is why every
			// returned score is positive.
			if (score > 0) {
				// Normalize by the document length.
				double length = lengthAccum.get(document);
				length = Math.sqrt(length);
				score /= length;
				scored.put(document, score);
			}
		}
		return scored;
	}

	private void explainMatchingTerms(Map<T, Set<String>> explanations, T document, String matchingTerm) {
		Set<String> matchingTerms = explanations.get(document);
		if (matchingTerms == null) {
			matchingTerms = new HashSet<String>();
			explanations.put(document, matchingTerms);
		}
		matchingTerms.add(matchingTerm);
	}
  
}
