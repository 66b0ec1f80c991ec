package it.mellavan.s3.matching;

import static org.junit.Assert.assertEquals;

import it.mellavan.s3.matching.vsm.WordFreq;
import it.mellavan.s3.request.ServiceRequest;
import it.mellavan.s3.service.Annotation;
import it.mellavan.s3.service.Feature;
import it.mellavan.s3.service.ObjectFactory;
import it.mellavan.s3.service.Service;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Uses TagMatchmakerCore as a caller in code does: services built with ObjectFactory, then
 * ServiceRequests, with tags in mixed case.
 */
public class TagMatchmakerCoreTest {

	private final ObjectFactory factory = new ObjectFactory();
	private final TagMatchmakerCore core = new TagMatchmakerCore();
	private Service io, inputOnly, behaviour;

	/**
	 * Six services, so that a tag held by one or two of them has a positive idf: io matches input
	 * X and output Y, inputOnly only input X, behaviour only behaviour B, the rest nothing.
	 */
	@Before
	public void indexServices() {
		// The arguments are behaviour, input, output. io holds input X and output Y and Z, and its
		// behaviour is empty.
		io = service("", "X", "Y Z");
		inputOnly = service("", "X", "Z");
		behaviour = service("B", "W", "V");
		// The last three services hold only W and V, so X, Y, Z and B occur in at most two of the
		// six services.
		for (Service s : Arrays.asList(io, inputOnly, behaviour, service("", "W", "V"),
				service("", "W", "V"), service("", "W", "V")))
			core.index(s);
	}

	@Test
	public void mixedCaseRequestRanksTheServiceMatchingInputAndOutputFirst() {
		ServiceRequest q = new ServiceRequest();
		// The lowercase "x" must still match the indexed "X", so tags are compared without regard
		// to case.
		q.addInput("x");
		q.addOutput("Y");
		q.addBehaviour("B");
		List<Service> results = core.query(q);
		// Every indexed service is ranked, including those that match nothing.
		assertEquals(6, results.size());
		assertEquals(io, results.get(0));
		// inputOnly matches input alone, so the intersection with the output matches drops it
		// below the behaviour match, which is added on top.
		assertEquals(behaviour, results.get(1));
	}

	@Test
	public void emptyOutputSideRestrictsNothing() {
		ServiceRequest q = new ServiceRequest();
		q.addInput("X");
		q.addBehaviour("b");
		List<Service> results = core.query(q);
		// io and inputOnly both match input X alone, so their order is not asserted, only that
		// they come first.
		assertEquals(new HashSet<Service>(Arrays.asList(io, inputOnly)), new HashSet<Service>(results.subList(0, 2)));
		assertEquals(behaviour, results.get(2));
	}

	@Test
	public void relatedTermsOfSeveralTagsMergeTheirCounts() {
		ServiceRequest q = new ServiceRequest();
		q.addOutput("Y");
		q.addOutput("z");
		WordFreq related = core.getOutputRelatedTerms(q);
		// Y gives y and z from io; z gives y, z from io and z from inputOnly.
		assertEquals(2, related.get("y"));
		assertEquals(3, related.get("z"));
		// "Y" and "z" each bring y and z, so the related terms hold just two distinct words with
		// merged counts.
		assertEquals(2, related.getDifferentWordsNo());
	}

	/** A service whose sides hold the space-separated tags given, each given by one user. */
	private Service service(String behaviour, String input, String output) {
		Service s = factory.createService();
		s.setBehaviour(feature(behaviour));
		s.setInput(feature(input));
		s.setOutput(feature(output));
		return s;
	}

	private Feature feature(String tags) {
		Feature f = factory.createFeature();
		for (String tag : tags.split(" ")) {
			// Splitting "" gives one empty string. Skipping it leaves an empty side with no
			// annotation.
			if (tag.isEmpty())
				continue;
			Annotation a = factory.createAnnotation();
			a.setTag(tag);
			a.setUsers(1);
			f.getAnnotation().add(a);
		}
		return f;
	}
}
