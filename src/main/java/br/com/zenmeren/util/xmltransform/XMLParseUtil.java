/*
 * Parses an XML string into a dom4j Document and passes any DocumentException on to the caller.
 */
package br.com.zenmeren.util.xmltransform;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public final class XMLParseUtil {

	private XMLParseUtil() {
	}

	public static Document dom4jParseDocument(String xml) throws DocumentException {
		return DocumentHelper.parseText(xml);
	}
}
