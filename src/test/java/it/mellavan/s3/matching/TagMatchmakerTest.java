/*
 * Writes service XML files and query text files into a temporary folder, indexes four services
 * before each test, then checks the full ranking, the matched and related tags per side, the null
 * result for bad queries and that an unparseable service is left out. A query file holds side:tag
 * tokens, and a service file holds annotation elements under behaviour, input and output.
 */
package it.mellavan.s3.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import it.mellavan.s3.explanation.ResultExplanations;
import it.mellavan.s3.service.Service;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives TagMatchmaker as the evaluation host does: service files to input, then a query file.
 */
public class TagMatchmakerTest {

	/**
	 * Each test gets a fresh folder, so writing query.txt again within a test overwrites the
	 * earlier file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TagMatchmaker matchmaker;
	private URL a, b, c, d;

	/**
	 * Indexes four services; with the query "input:city output:weather behaviour:forecast
	 * behaviour:daily" a matches all three sides, b input and output, c behaviour only, d nothing.
	 */
	@Before
	public void indexServices() throws IOException {
		// A new matchmaker for each test, so the broken service added in one test never reaches
		// another.
		matchmaker = new TagMatchmaker();
		a = service("a", "forecast", "city", "weather temperature");
		b = service("b", "", "city", "weather");
		c = service("c", "daily", "zip", "map");
		d = service("d", "", "zip", "map");
		for (URL url : Arrays.asList(a, b, c, d))
			matchmaker.input(url);
	}

	@Test
	public void ranksEveryServiceBestFirst() throws IOException {
		// The ranking must be the same whether query tokens are separated by spaces or by
		// newlines.
		for (String separator : Arrays.asList(" ", "\n")) {
			URL query = file("query.txt", "input:city output:weather behaviour:forecast behaviour:daily"
					.replace(" ", separator));
			// a matches three sides, b two, c one and d none, yet d is still listed, so every
			// indexed service is ranked.
			assertEquals(separator, Arrays.asList(a, b, c, d), matchmaker.query(query).get(query));
		}
	}

	@Test
	public void explainsMatchedAndRelatedTags() throws IOException {
		// City is capitalised, yet the matched tag expected below is city, so query tags are
		// compared in lower case.
		URL query = file("query.txt", "input:City output:weather behaviour:forecast behaviour:daily");
		ResultExplanations explanations = new ResultExplanations();
		matchmaker.query(query, explanations);

		Map<Service, URL> urls = explanations.getServiceURLs();
		// Every indexed service has a URL entry, not only the ones that matched.
		assertEquals(new HashSet<URL>(Arrays.asList(a, b, c, d)), new HashSet<URL>(urls.values()));
		assertEquals(tags("city", "city", null), matched(urls, explanations.getInput()));
		assertEquals(tags("weather", "weather", null), matched(urls, explanations.getOutput()));
		assertEquals(tags("forecast", null, "daily"), matched(urls, explanations.getBehaviour()));

		// city is the input tag of both matched services a and b, so it counts 2 and no other
		// input word appears.
		assertEquals(2, explanations.getInputRelatedTerms().get("city"));
		assertEquals(1, explanations.getInputRelatedTerms().getDifferentWordsNo());
		// weather comes from a and b, temperature only from a.
		assertEquals(2, explanations.getOutputRelatedTerms().get("weather"));
		assertEquals(1, explanations.getOutputRelatedTerms().get("temperature"));
		// daily comes from c and forecast from a, once each.
		assertEquals(1, explanations.getBehaviourRelatedTerms().get("daily"));
		assertEquals(1, explanations.getBehaviourRelatedTerms().get("forecast"));
	}

	@Test
	public void malformedOrUnreadableQueryGivesNull() throws IOException {
		// A token without a side, an empty side, an empty tag and an unknown side each make the
		// whole query give null.
		for (String line : Arrays.asList("input:city weather", ":city", "input:", "colour:red"))
			assertNull(line, matchmaker.query(file("bad.txt", line)));
		// A query file that does not exist also gives null instead of an exception.
		assertNull(matchmaker.query(new File(folder.getRoot(), "missing.txt").toURI().toURL()));
	}

	@Test
	public void unreadableServiceIsSkipped() throws IOException {
		// Truncated XML cannot be parsed; input must neither throw nor index it.
		URL broken = file("broken.xml", "<service name=\"broken\"><input>");
		matchmaker.input(broken);
		URL query = file("query.txt", "input:city");
		Vector<URL> ranked = matchmaker.query(query).get(query);
		assertEquals(4, ranked.size());
		assertFalse(ranked.contains(broken));
		// a and b both match input city, and their mutual order is not checked.
		assertEquals(new HashSet<URL>(Arrays.asList(a, b)), new HashSet<URL>(ranked.subList(0, 2)));
	}

	/** Writes a service whose sides hold the space-separated tags given, each given by one user. */
	private URL service(String name, String behaviour, String input, String output) throws IOException {
		return file(name + ".xml", "<service name=\"" + name + "\">" + feature("behaviour", behaviour)
				+ feature("input", input) + feature("output", output) + "</service>");
	}

	private static String feature(String side, String tags) {
		StringBuilder sb = new StringBuilder("<" + side + ">");
		// Splitting an empty string yields one empty token, which is skipped, so a side without
		// tags becomes an empty element.
		for (String tag : tags.split(" "))
			if (!tag.isEmpty())
				sb.append("<annotation tag=\"").append(tag).append("\" users=\"1\"/>");
		return sb.append("</" + side + ">").toString();
	}

	private URL file(String name, String content) throws IOException {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f.toURI().toURL();
	}

	/** The matched tags of a, b and c, null meaning that the service did not match. */
	private Map<URL, Set<String>> tags(String ofA, String ofB, String ofC) {
		// d is never a parameter because it matches nothing; null arguments are left out so the
		// maps equal only when the same services matched.
		Map<URL, Set<String>> expected = new HashMap<URL, Set<String>>();
		String[] tags = {ofA, ofB, ofC};
		URL[] services = {a, b, c};
		for (int i = 0; i < tags.length; i++)
			if (tags[i] != null)
				expected.put(services[i], Collections.singleton(tags[i]));
		return expected;
	}

	private static Map<URL, Set<String>> matched(Map<Service, URL> urls, Map<Service, Set<String>> bySide) {
		Map<URL, Set<String>> byURL = new HashMap<URL, Set<String>>();
		// Re-keys each side's matched tags by file URL so they can be compared with a, b and c.
		for (Map.Entry<Service, Set<String>> e : bySide.entrySet())
			byURL.put(urls.get(e.getKey()), e.getValue());
		return byURL;
	}
}
