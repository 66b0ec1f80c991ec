/*
 * Keeps a bag of words counted without regard to case. Each distinct text, found by a linear
 * case-insensitive scan, holds one Word whose count grows with each further add. Counts can be
 * merged from another WordFreq or fed from a collection of strings, and read back as totals or as
 * sets sorted by text or by descending count.
 */
package it.mellavan.s3.matching.vsm;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class WordFreq {

	private Set<Word> words = new HashSet<Word>();
	
	/**
	 * Merges counts: a word already present keeps its own spelling and gains the other's count,
	 * and an absent one is added with the other's count.
	 */
	public void addAll(WordFreq newWords) {
		for (Word newWord : newWords.listByText()) {
			Word w = get0(newWord.getText());
			if (w == null) {
				add(newWord.getText(), newWord.getCount());
			}else {
				w.count += newWord.count;
			}
		}
	}
	
	public void addAll(Collection<String> texts) {
		for (String text : texts) {
			// Null entries are skipped rather than counted.
			if (text != null) {
				add(text);
			}
		}
	}
	
	public int get(String text) {
		Word w = get0(text);
		return w == null ? 0 : w.count;
	}
	
	public void add(String text) {
		Word w = get0(text);
		if (w == null) {
			w = new Word(text);
			words.add(w);
		}else {
			w.count();
		}
	}
	
	/**
	 * A new Word already counts one, so one is taken off first; adding "a" with count 3 to an
	 * empty bag gives 1, then two increments, 3.
	 */
	public void add(String text, int count) {
		Word w = get0(text);
		if (w == null) {
			w = new Word(text);
			words.add(w);
			count--;
		}
		while (count-- > 0) {
			w.count();
		}
	}
	
	// Case-insensitive lookup; returns null if the word is absent.
	private Word get0(String text) {
		for (Word w : words) {
			if (w.getText().equalsIgnoreCase(text)) {
				return w;
			}
		}
		return null;
	}
	
	public Set<Word> listByText() {
		SortedSet<Word> sorted = new TreeSet<Word>(Word.orderByText);
		sorted.addAll(words);
		return sorted;
	}
	
	public Set<Word> listByCount() {
		SortedSet<Word> sorted = new TreeSet<Word>(Word.orderByCount);
		sorted.addAll(words);
		return sorted;
	}
	
	public static class Word {
		
		private String text;
		private int count;
		
		public Word(String text) {
			this.text = text;
			count = 1;
		}
		
		public void count() {
			count++;
		}

		public String getText() {
			return text;
		}

		public int getCount() {
			return count;
		}

		@Override
		public int hashCode() {
			return text.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Word other = (Word) obj;
			if (text == null) {
				if (other.text != null)
					return false;
			} else if (!text.equalsIgnoreCase(other.text))
				return false;
			return true;
		}
		
		/**
		 * Never returns zero, so a TreeSet keeps words of equal count as separate entries instead
		 * of dropping them; higher counts come first.
		 */
		public static final Comparator<Word> orderByCount =
			new Comparator<Word> () {

				public int compare(Word w1, Word w2) {
					return w1.count > w2.count ? -1 : 1;
				}
			
			};
		/**
		 * Likewise never returns zero.
		 */
		public static final Comparator<Word> orderByText =
			new Comparator<Word> () {

				public int compare(Word w1, Word w2) {
					int comparison = w1.text.compareTo(w2.text);
					return comparison < 0 ? -1 : 1;
				}
			
			};

		@Override
		public String toString() {
			return new StringBuilder(String.valueOf(text)).append("(").append(count).append(")").toString();
		}
		
	}
	
	@Override
	public String toString() {
		return asString(words);
	}
	
	/** Build a string representation of a collection of objects. */
	static String asString(Collection<?> c) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (Object o : c) {
			sb.append(o != null ? o.toString() : "null").append(",");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Sums all counts, unlike getDifferentWordsNo, which counts distinct words.
	 */
	public int getWordsNo() {
		int n = 0;
		for (Word w : words) {
			n += w.getCount();
		}
		return n;
	}
	
	public int getDifferentWordsNo() {
		return words.size();
	}

}
