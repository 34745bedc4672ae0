/*
 * Stands in, under Robolectric, for Android's SAX parser factory: as on a device, parsers report
 * namespaces (so localName is set) unless a caller turns them off. Built on the JDK's parser;
 * registered in META-INF/services/javax.xml.parsers.SAXParserFactory of the test resources.
 */
package com.allavel;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSaxParserFactory extends SAXParserFactory {

	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jdk.newSAXParser();
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		jdk.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jdk.isNamespaceAware();
	}

	@Override
	public void setValidating(boolean validating) {
		jdk.setValidating(validating);
	}

	@Override
	public boolean isValidating() {
		return jdk.isValidating();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
