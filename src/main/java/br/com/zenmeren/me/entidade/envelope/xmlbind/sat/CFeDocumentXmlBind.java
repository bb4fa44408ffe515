/*
 * Parses and writes sale CFe XML through one shared instance. A namespace is added to a bare <CFe>
 * root before parsing, and the root's attributes and any comments are removed after writing.
 */
package br.com.zenmeren.me.entidade.envelope.xmlbind.sat;

import br.com.zenmeren.sat.CFeDocument;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

public final class CFeDocumentXmlBind {
	private static final String PREFIX_CFE_NAMESPACE = "<CFe xmlns=\"http://www.zenmeren.com.br/sat\">";
	private static final CFeDocumentXmlBind instance = new CFeDocumentXmlBind();
	
	private final XmlOptions xmlOpts;
	
	
	private CFeDocumentXmlBind() {
		xmlOpts = new XmlOptions();
		xmlOpts.setCharacterEncoding("UTF-8");
		xmlOpts.setLoadStripWhitespace();
		xmlOpts.setLoadStripComments();
		xmlOpts.setDocumentType(CFeDocument.type);
	}
	
	public static CFeDocumentXmlBind getInstance() {
		return instance;
	}

	public CFeDocument asDocument(final String xml) throws XmlException {
		String xmlTemp = xml.replaceFirst("<CFe\\s*>", PREFIX_CFE_NAMESPACE);
		return CFeDocument.Factory.parse(xmlTemp, xmlOpts);
	}
	
	public String asString(final CFeDocument document) {
		// The options carry the UTF-8 encoding and document type set in the constructor. The
		// rewrite drops every attribute, such as the namespace, from the first tag starting with
		// <CFe.
		return document.xmlText(xmlOpts)
				.replaceFirst("<CFe[^>]*>", "<CFe>")
				.replaceAll("<!--(?s:.*?)-->", ""); // remove comentários que permanecem no texto
	}
}
