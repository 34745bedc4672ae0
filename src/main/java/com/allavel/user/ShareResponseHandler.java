/*
 * SAX handler that collects the text of ret, msg and share_id elements into a map keyed by those
 * names. startDocument creates the map and startElement picks which key receives text. characters
 * appends text to that key and endElement stops collecting, so startDocument must run before any
 * text arrives.
 */
package com.allavel.user;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShareResponseHandler extends DefaultHandler {

	HashMap<String, Object> result = null;
	
	final int retTag = 0;
	final int msgTag = 1;
	final int shareIdTag = 2;
	
	public HashMap<String, Object> getResult() {
		// Returns null until a document has been started.
		return (result != null) ? result : null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		
		// Text is appended under the key of the matching element it appears in. The value -1
		// matches no case, so text outside those elements is dropped.
		switch (currentTag) {
		case retTag:
			appendValue("ret", value);
			break;
		case msgTag:
			appendValue("msg", value);
			break;
		case shareIdTag:
			appendValue("share_id", value);
			break;
		}
	}

	private void appendValue(String key, String value) {
		Object prev = result.get(key);
		// A parser may split one element's text over several characters calls, so the pieces are
		// joined rather than replaced: "ab" then "c" stores "abc".
		result.put(key, (prev != null) ? prev + value : value);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing the tag drops whitespace between elements and any text after a nested element
		// closes.
		currentTag = -1;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		result = new HashMap<String, Object>();
	}

	int currentTag = -1;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Matches on qName. Other element names leave the current key unchanged, so the text of a
		// nested unknown element goes to the enclosing key.
		if (qName.equals("ret")) {
			currentTag = retTag;
		}
		
		if (qName.equals("msg")) {
			currentTag = msgTag;
		}
		
		if (qName.equals("share_id")) {
			currentTag = shareIdTag;
		}
	}
}
