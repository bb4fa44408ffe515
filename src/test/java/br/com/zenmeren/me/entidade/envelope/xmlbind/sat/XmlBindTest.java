/*
 * Round-trips the sample sale and cancellation XML through the xmlbind singletons. The sale test
 * reads nested and repeated fields from the parsed CFeDocument, then writes it back. It checks
 * that the output starts with a CFe root that has no namespace and that it parses again with its
 * values intact. The cancellation test checks how chCanc is normalized on reading.
 */
package br.com.zenmeren.me.entidade.envelope.xmlbind.sat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zenmeren.sat.CFeCancDocument;
import br.com.zenmeren.sat.CFeDocument;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class XmlBindTest {

	static final String CHAVE_VENDA = "35251211222333000181599000040190001234567890";

	@Test
	void vendaDoSatLidaComOsValoresEGravadaSemNamespace() throws Exception {
		CFeDocumentXmlBind bind = CFeDocumentXmlBind.getInstance();
		CFeDocument doc = bind.asDocument(Files.readString(Path.of("example/cfe_venda.xml")));

		CFeDocument.CFe.InfCFe infCFe = doc.getCFe().getInfCFe();
		assertEquals("CFe" + CHAVE_VENDA, infCFe.getId());
		assertEquals("20251215", infCFe.getIde().getDEmi());
		assertEquals("01310100", infCFe.getEmit().getEnderEmit().getCEP());
		assertEquals("12345678909", infCFe.getDest().getCPF());
		// Array getters are zero-based, so index 1 is the second det item and the second payment
		// entry.
		assertEquals("1.00", infCFe.getDetArray(1).getProd().getVDesc());
		assertEquals("004", infCFe.getPgto().getMPArray(1).getCAdmC());
		assertEquals("23.90", infCFe.getTotal().getVCFe());
		assertEquals("xCampo1", infCFe.getInfAdic().getObsFiscoArray(0).getXCampo());

		String xml = bind.asString(doc);
		// The written XML must begin directly with the CFe and infCFe tags, with no namespace
		// declaration or prefix between them.
		assertTrue(xml.startsWith("<CFe><infCFe Id=\"CFe" + CHAVE_VENDA + "\""), xml);
		assertEquals("6.10", bind.asDocument(xml).getCFe().getInfCFe().getPgto().getVTroco());
	}

	@Test
	void chCancNormalizadoParaCFeMaisDigitos() throws Exception {
		CFeCancDocumentXmlBind bind = CFeCancDocumentXmlBind.getInstance();
		String xml = Files.readString(Path.of("example/cfe_cancelamento.xml"));

		// A key without the prefix and with a dot and a space is expected to come back as "CFe"
		// plus the digits only.
		CFeCancDocument semPrefixo = bind.asDocument(xml.replace("chCanc=\"CFe3525", "chCanc=\"35.25 "));
		assertEquals("CFe" + CHAVE_VENDA, semPrefixo.getCFeCanc().getInfCFe().getChCanc());
		assertTrue(bind.asString(semPrefixo).startsWith("<CFeCanc><infCFe"));

		// A prefix in another letter case is kept as written instead of being rewritten to "CFe".
		CFeCancDocument outraCaixa = bind.asDocument(xml.replace("chCanc=\"CFe", "chCanc=\"cfe"));
		assertEquals("cfe" + CHAVE_VENDA, outraCaixa.getCFeCanc().getInfCFe().getChCanc());
	}
}
