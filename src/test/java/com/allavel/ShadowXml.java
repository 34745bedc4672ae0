/*
 * Stands in, under Robolectric, for the native expat parser behind android.util.Xml.parse, which the
 * host JVM lacks: the same calls parse with the JDK's parser, with namespaces on as on a device.
 */
package com.allavel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
			throws IOException, SAXException {
		InputSource source = new InputSource(in);
		source.setEncoding(encoding.name().replace('_', '-'));
		reader(handler).parse(source);
	}

	@Implementation
	protected static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
		reader(handler).parse(new InputSource(in));
	}

	@Implementation
	protected static void parse(String xml, ContentHandler handler) throws SAXException {
		try {
			reader(handler).parse(new InputSource(new StringReader(xml)));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static XMLReader reader(ContentHandler handler) throws SAXException {
		try {
			XMLReader reader = new AndroidSaxParserFactory().newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			return reader;
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
