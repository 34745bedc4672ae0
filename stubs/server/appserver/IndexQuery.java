package appserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Solr-style query language of the select endpoint, over the catalogue's index documents:
 * field:value terms, OR / AND / NOT / + / -, parentheses (also field:(a b)), ranges [a TO b] and
 * {a TO b} with * as open end, a trailing * for prefixes, *:* and field:* ; boosts (^n) are read
 * and ignored. Several fq filters must all match. Sort is "field asc|desc[,...]" (no direction: asc).
 */
public class IndexQuery {

	/** Fields matched whole (numbers by value). */
	static final Set<String> EXACT = new HashSet<>(Arrays.asList("id", "key", "type", "idx", "itemId", "assetType",
			"origintype", "platform", "year", "isFinished", "total", "vote", "sortrate", "clickTotal", "score",
			"showTime", "lastmodifytimestamp"));

	/** Comma lists matched by item. */
	static final Set<String> LISTS = new HashSet<>(Arrays.asList("category", "resourcesCode"));

	/** Free text matched by containment. */
	static final Set<String> TEXT = new HashSet<>(Arrays.asList("assetName", "personnel1", "personnel2", "pinyin",
			"introduction", "origin", "resourcesName", "updateinfo"));

	/** A part of a query that a document matches or not. */
	interface Node {
		boolean matches(Map<String, Object> doc);
	}

	static final int SHOULD = 0, MUST = 1, MUST_NOT = 2;

	static class Group implements Node {
		final List<Node> nodes = new ArrayList<>();
		final List<Integer> occurs = new ArrayList<>();

		public boolean matches(Map<String, Object> doc) {
			boolean anyMust = false, anyShould = false, shouldHit = false;
			for (int k = 0; k < nodes.size(); k++) {
				int occur = occurs.get(k);
				boolean hit = nodes.get(k).matches(doc);
				if (occur == MUST) {
					anyMust = true;
					if (!hit) {
						return false;
					}
				} else if (occur == MUST_NOT) {
					if (hit) {
						return false;
					}
				} else {
					anyShould = true;
					shouldHit |= hit;
				}
			}
			// With a required clause the optional ones only rank; a purely negative group keeps the rest.
			return anyMust || !anyShould || shouldHit;
		}
	}

	static class Term implements Node {
		final String field, value;
		final boolean prefix;

		Term(String field, String value) {
			this.field = field;
			this.prefix = value.length() > 1 && value.endsWith("*") && !value.endsWith("\\*");
			this.value = (prefix ? value.substring(0, value.length() - 1) : value).toLowerCase(Locale.ROOT);
			check(field);
		}

		public boolean matches(Map<String, Object> doc) {
			if (field.equals("*")) {
				return true;
			}
			if (field.equals("")) {
				for (String f : TEXT) {
					if (text(doc.get(f)).contains(value)) {
						return true;
					}
				}
				return false;
			}
			Object v = doc.get(field);
			if (v == null) {
				return false;
			}
			String s = text(v);
			if (value.equals("*")) {
				return s.length() > 0;
			}
			if (TEXT.contains(field)) {
				return prefix ? s.startsWith(value) : s.contains(value);
			}
			if (LISTS.contains(field)) {
				for (String part : s.split(",")) {
					if (same(part.trim(), value)) {
						return true;
					}
				}
				return false;
			}
			return same(s, value);
		}

		private boolean same(String s, String wanted) {
			if (prefix) {
				return s.startsWith(wanted);
			}
			Double a = number(s), b = number(wanted);
			return a != null && b != null ? a.doubleValue() == b.doubleValue() : s.equals(wanted);
		}
	}

	static class Range implements Node {
		final String field, low, high;
		final boolean inclusive;

		Range(String field, String low, String high, boolean inclusive) {
			this.field = field;
			this.low = low;
			this.high = high;
			this.inclusive = inclusive;
			check(field);
		}

		public boolean matches(Map<String, Object> doc) {
			Object v = doc.get(field);
			if (v == null) {
				return false;
			}
			String s = text(v);
			int lo = low.equals("*") ? 1 : compare(s, low);
			int hi = high.equals("*") ? -1 : compare(s, high);
			return inclusive ? lo >= 0 && hi <= 0 : lo > 0 && hi < 0;
		}
	}

	static void check(String field) {
		if (!field.equals("*") && !field.equals("") && !EXACT.contains(field) && !LISTS.contains(field)
				&& !TEXT.contains(field)) {
			throw new IllegalArgumentException("undefined field " + field);
		}
	}

	static String text(Object v) {
		return v == null ? "" : v.toString().toLowerCase(Locale.ROOT);
	}

	static Double number(String s) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Numbers by value, anything else as text. */
	static int compare(String a, String b) {
		Double x = number(a), y = number(b);
		return x != null && y != null ? Double.compare(x, y) : a.compareTo(b.toLowerCase(Locale.ROOT));
	}

	// -- Parser

	private final String s;
	private int i;

	private IndexQuery(String s) {
		this.s = s;
	}

	/** Parses a q or fq value; IllegalArgumentException when it is malformed or names an unknown field. */
	public static Node parse(String query) {
		IndexQuery p = new IndexQuery(query);
		Group g = p.group("");
		p.space();
		if (p.i < p.s.length()) {
			throw new IllegalArgumentException("unexpected '" + p.s.charAt(p.i) + "' at " + p.i);
		}
		return g;
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private boolean word(String w) {
		if (s.startsWith(w, i)) {
			int end = i + w.length();
			if (end < s.length() && (Character.isWhitespace(s.charAt(end)) || s.charAt(end) == '(')) {
				i = end;
				return true;
			}
		}
		return false;
	}

	private Group group(String defaultField) {
		Group g = new Group();
		boolean and = false;
		int occur = SHOULD;
		while (true) {
			space();
			if (i >= s.length() || s.charAt(i) == ')') {
				return g;
			}
			if (word("AND") || word("&&")) {
				and = true;
				continue;
			}
			if (word("OR") || word("||")) {
				continue;
			}
			if (word("NOT") || s.charAt(i) == '-' || s.charAt(i) == '!') {
				if (s.charAt(i) == '-' || s.charAt(i) == '!') {
					i++;
				}
				occur = MUST_NOT;
				continue;
			}
			if (s.charAt(i) == '+') {
				i++;
				occur = MUST;
				continue;
			}
			Node node = clause(defaultField);
			boost();
			if (and) {
				int last = g.occurs.size() - 1;
				if (last >= 0 && g.occurs.get(last) == SHOULD) {
					g.occurs.set(last, MUST);
				}
				if (occur == SHOULD) {
					occur = MUST;
				}
			}
			g.nodes.add(node);
			g.occurs.add(occur);
			and = false;
			occur = SHOULD;
		}
	}

	private void boost() {
		if (i < s.length() && s.charAt(i) == '^') {
			i++;
			while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
				i++;
			}
		}
	}

	private Node clause(String defaultField) {
		if (s.charAt(i) == '(') {
			i++;
			Group g = group(defaultField);
			expect(')');
			return g;
		}
		String first = term(true);
		String field = defaultField;
		if (i < s.length() && s.charAt(i) == ':') {
			i++;
			field = first;
			if (i >= s.length()) {
				throw new IllegalArgumentException("no value for " + field);
			}
			char c = s.charAt(i);
			if (c == '(') {
				i++;
				Group g = group(field);
				expect(')');
				return g;
			}
			if (c == '[' || c == '{') {
				return range(field);
			}
			String value = term(false);
			if (value.isEmpty()) {
				throw new IllegalArgumentException("no value for " + field);
			}
			return new Term(field, value);
		}
		if (first.isEmpty()) {
			throw new IllegalArgumentException("unexpected '" + s.charAt(i) + "' at " + i);
		}
		return new Term(field, first);
	}

	private Node range(String field) {
		boolean inclusive = s.charAt(i++) == '[';
		int end = s.indexOf(inclusive ? ']' : '}', i);
		if (end < 0) {
			throw new IllegalArgumentException("open range");
		}
		String[] parts = s.substring(i, end).trim().split("\\s+TO\\s+");
		if (parts.length != 2) {
			throw new IllegalArgumentException("bad range");
		}
		i = end + 1;
		return new Range(field, parts[0].trim(), parts[1].trim(), inclusive);
	}

	/** A bare term; stops at ':' only while it may still be a field name. Quotes and backslash escapes are read. */
	private String term(boolean mayBeField) {
		StringBuilder b = new StringBuilder();
		if (i < s.length() && s.charAt(i) == '"') {
			int end = s.indexOf('"', i + 1);
			if (end < 0) {
				throw new IllegalArgumentException("open quote");
			}
			b.append(s, i + 1, end);
			i = end + 1;
			return b.toString();
		}
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				b.append(s.charAt(i + 1));
				i += 2;
				continue;
			}
			if (Character.isWhitespace(c) || c == '(' || c == ')' || c == '^' || (mayBeField && c == ':')) {
				break;
			}
			b.append(c);
			i++;
		}
		return b.toString();
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c) {
			throw new IllegalArgumentException("expected " + c + " at " + i);
		}
		i++;
	}

	// -- Sorting

	/** A comparator for "field dir[, field dir]"; documents without the field go last. */
	public static Comparator<Map<String, Object>> sort(String spec) {
		Comparator<Map<String, Object>> result = (a, b) -> 0;
		if (spec == null || spec.trim().isEmpty()) {
			// An empty or missing sort spec leaves the documents in the order they come in this
			// stub, unlike Solr, which orders results by score, highest first, when no sort is
			// given.
			return result;
		}
		for (String part : spec.split(",")) {
			String[] words = part.trim().split("\\s+");
			final String field = words[0];
			check(field);
			final boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
			result = result.thenComparing((a, b) -> {
				Object x = a.get(field), y = b.get(field);
				if (x == null || y == null) {
					return x == null ? (y == null ? 0 : 1) : -1;
				}
				int c = compare(text(x), text(y));
				return desc ? -c : c;
			});
		}
		return result;
	}
}
