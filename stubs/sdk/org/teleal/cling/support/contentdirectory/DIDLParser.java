/*
 * Stand-in for the UPnP stack's DIDL-Lite parser. It checks that the metadata is well-formed XML.
 */
package org.teleal.cling.support.contentdirectory;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class DIDLParser {

	public void parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}
}
