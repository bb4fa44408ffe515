/*
 * Converts cancellation CFe XML text to and from the generated CFeCancDocument, using one shared
 * instance and one set of XmlOptions. Parsing inserts the namespace that the schema type expects.
 * Writing takes it back out, so the text keeps a bare root element.
 */
package br.com.zenmeren.me.entidade.envelope.xmlbind.sat;

import br.com.zenmeren.sat.CFeCancDocument;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

public final class CFeCancDocumentXmlBind {

	public static final String PREFIX_CFE_NAMESPACE = "<CFeCanc xmlns=\"http://www.zenmeren.com.br/sat\">";
	private static final CFeCancDocumentXmlBind instance = new CFeCancDocumentXmlBind();
	
	private final XmlOptions xmlOpts;
	
	
	private CFeCancDocumentXmlBind() {
		xmlOpts = new XmlOptions();
		xmlOpts.setCharacterEncoding("UTF-8");
		xmlOpts.setLoadStripWhitespace();
		xmlOpts.setLoadStripComments();
		xmlOpts.setDocumentType(CFeCancDocument.type);
	}
	
	public static CFeCancDocumentXmlBind getInstance() {
		return instance;
	}

	public CFeCancDocument asDocument(final String xml) throws XmlException {
		// Only a root tag without attributes is rewritten. A tag that already carries attributes
		// is parsed as given.
		String xmlTemp = xml.replaceFirst("<CFeCanc\\s*>", PREFIX_CFE_NAMESPACE);
		final CFeCancDocument envidoc = CFeCancDocument.Factory.parse(xmlTemp, xmlOpts);
		if (envidoc != null && envidoc.getCFeCanc() != null && envidoc.getCFeCanc().getInfCFe() != null){
			CFeCancDocument.CFeCanc.InfCFe infCFe = envidoc.getCFeCanc().getInfCFe();
			String chave = infCFe.getChCanc();
			// Normalizes the cancelled key: "3514-06" becomes "CFe351406". A key that already
			// starts with CFe, in any case, is left untouched.
			if (StringUtils.isNotBlank(chave) && !StringUtils.startsWithIgnoreCase(chave, "CFe")){
				chave = new StringBuilder("CFe").append(chave.replaceAll("\\D", "")).toString();
				infCFe.setChCanc(chave);
			}
		}
		return envidoc;
	}
	
	public String asString(final CFeCancDocument document) {
		return document.xmlText(xmlOpts)
				.replaceFirst("<CFeCanc[^>]*>", "<CFeCanc>")
				.replaceAll("<!--(?s:.*?)-->", ""); // remove comentários que permanecem no texto
	}
}
