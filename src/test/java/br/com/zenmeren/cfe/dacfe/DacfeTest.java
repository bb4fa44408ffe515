/*
 * Tests DACFe generation end to end. Each test reads sample CFe XML from the example folder and
 * binds it into a CFeDocument or CFeCancDocument. It then either renders a PDF through RGerarDacfe
 * with the compiled Jasper reports, or fills an RDacfeBean and checks its fields. A static block
 * points the local SAT database at an in-memory H2 URL, so the cancellation test can seed the
 * original sale directly over JDBC. Other tests cover fiscal observations that depend on the
 * version, change and subtotal discount fields, the buyer document, address formatting and the
 * rejection of an unrelated XML type.
 */
package br.com.zenmeren.cfe.dacfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zenmeren.dame.ConfigDame;
import br.com.zenmeren.localdatabase.repository.SATEmitidoRepository;
import br.com.zenmeren.me.entidade.envelope.xmlbind.sat.CFeCancDocumentXmlBind;
import br.com.zenmeren.me.entidade.envelope.xmlbind.sat.CFeDocumentXmlBind;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.sat.CFeDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.xmlbeans.XmlString;
import org.junit.jupiter.api.Test;

class DacfeTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection closes, so
	 * rows inserted over JDBC are still there when the repository reads them later.
	 */
	private static final String URL_BANCO_LOCAL = "jdbc:h2:mem:sat_emitido;DB_CLOSE_DELAY=-1";

	static {
		// Static initializers run in textual order, so URL_BANCO_LOCAL is already set here, and
		// the property is in place before any test method calls SATEmitidoRepository.
		System.setProperty("sat.localdatabase.url", URL_BANCO_LOCAL);
	}

	/**
	 * A path relative to the working directory under the build output, so these tests depend on
	 * the compiled .jasper files already being present there.
	 */
	private static final File RELATORIOS = new File("target/classes/dacfe");
	/**
	 * JUnit Jupiter creates a new test instance for each test method by default, so every test
	 * gets its own generator.
	 */
	private final RGerarDacfe gerador = new RGerarDacfe(new ConfigDame(new File(RELATORIOS, "dacfe_padrao.jasper"),
			new File(RELATORIOS, "subdacfe_padrao.jasper"), null));

	/**
	 * Resolved against the working directory, so the tests must run from the folder that holds
	 * example.
	 */
	private static String xml(String nome) throws Exception {
		return Files.readString(Path.of("example", nome));
	}

	/**
	 * Fills the bean through PreenchedorDacfe directly instead of through the generator, passing
	 * null twice and the literal "qr". The tests that use it therefore check only fields other
	 * than the QR code.
	 */
	private static RDacfeBean preencherVenda(String xml) throws Exception {
		RDacfeBean bean = new RDacfeBean();
		new PreenchedorDacfe().preencher(bean, CFeDocumentXmlBind.getInstance().asDocument(xml), null, null, "qr");
		return bean;
	}

	@Test
	void dacfeDaVendaEmPdf() throws Exception {
		CFeDocument venda = CFeDocumentXmlBind.getInstance().asDocument(xml("cfe_venda.xml"));
		// gerarDame returns the PDF as bytes; PDFBox loads them and extracts the plain text that
		// the assertions search.
		byte[] pdf = gerador.gerarDame(venda, null, null, null, null);

		String texto = new PDFTextStripper().getText(Loader.loadPDF(pdf));
		assertTrue(texto.contains("PADARIA BOM PAO LTDA"), texto);
		assertTrue(texto.contains("CAFE TORRADO 500G"), texto);
		// The expected amount is formatted with the JVM default locale (23.9 gives "23,90" under
		// pt-BR and "23.90" under en-US), so the assertion holds only if the report prints amounts
		// with that same locale.
		assertTrue(texto.contains(String.format("%,.2f", 23.9)), texto);
		assertTrue(texto.contains("desconto sobre item -" + String.format("%,.2f", 1.0)), texto);

		RDacfeBean bean = new RDacfeBean();
		gerador.preencherBean(bean, venda, null, null, null, null);
		// The QR content is pipe-separated, as the full string checked in the cancellation test
		// shows: key, timestamp, total, buyer document, signature. So the total and the CPF appear
		// between pipes here.
		assertTrue(bean.getQrCode().contains("|23.90|12345678909|"), bean.getQrCode());
	}

	@Test
	void cancelamentoComEsemAVendaNoBancoLocal() throws Exception {
		// Called before the JDBC insert; the MERGE below fails unless the SAT_EMITIDO table
		// already exists in the in-memory database.
		SATEmitidoRepository.getInstance();
		try (var con = DriverManager.getConnection(URL_BANCO_LOCAL);
				var ps = con.prepareStatement("MERGE INTO SAT_EMITIDO KEY (CHAVE_ACESSO) VALUES (?, ?, ?, ?, ?)")) {
			String[] venda = { "35251211222333000181599000040190001234567890", "20251215143015", "23.90", "12345678909", "ASS" };
			for (int i = 0; i < venda.length; i++) {
				// JDBC parameter indexes start at 1, hence i + 1.
				ps.setString(i + 1, venda[i]);
			}
			ps.executeUpdate();
		}
		String xml = xml("cfe_cancelamento.xml");
		RDacfeBean bean = new RDacfeBean();
		// With the sale stored locally, the test expects the cancellation bean to take the sale's
		// QR code and emission timestamp from that row. It also expects a QR image for the sale
		// and none for the cancellation.
		gerador.preencherBean(bean, CFeCancDocumentXmlBind.getInstance().asDocument(xml), null, null, null, null);
		assertEquals("35251211222333000181599000040190001234567890|20251215143015|23.90|12345678909|ASS", bean.getQrCode());
		assertEquals("20251215143015", bean.getTimestampEmissao());
		assertEquals(CFeUtil.getDateDoFormatoCFe("20251215143015"), bean.getDataProcessamento());
		assertNotNull(bean.getQrCodeImagem());
		assertNull(bean.getQrCodeCancelamentoImagem());
		assertTrue(gerador.gerarDame(CFeCancDocumentXmlBind.getInstance().asDocument(xml), null, null, null, null).length > 0);

		RDacfeBean semVenda = new RDacfeBean();
		// Changing the key digits after the CFe prefix makes the lookup miss the stored sale. The
		// bean is then expected to fall back to the cancellation's own timestamp, with no QR code
		// and no QR image.
		gerador.preencherBean(semVenda, CFeCancDocumentXmlBind.getInstance().asDocument(xml.replace("chCanc=\"CFe3525", "chCanc=\"CFe3599")),
				null, null, null, null);
		assertEquals("20251215150240", semVenda.getTimestampEmissao());
		assertNull(semVenda.getQrCode());
		assertNull(semVenda.getQrCodeImagem());
	}

	@Test
	void observacoesDoFiscoPelaVersao() throws Exception {
		// Replacing the closing infCFe tag appends one more ObsFisco at the end of infCFe.
		String obs08 = "<ObsFisco xCampo=\"c08\"><xTexto>t08</xTexto></ObsFisco></infCFe>";
		// At version 0.07 the test expects only the sample's existing xCampo1 entry, not the
		// appended one. At 0.08, below, it expects only the appended entry.
		RDacfeBean v07 = preencherVenda(xml("cfe_venda.xml").replace("</infCFe>", obs08));
		assertEquals("xCampo1", v07.getObservacoes().get(0).getCampo());
		assertEquals(1, v07.getObservacoes().size());

		RDacfeBean v08 = preencherVenda(xml("cfe_venda.xml").replace("</infCFe>", obs08).replace("versao=\"0.07\"", "versao=\"0.08\""));
		assertEquals("t08", v08.getObservacoes().get(0).getTexto());
		assertEquals(1, v08.getObservacoes().size());
	}

	@Test
	void trocoDescontoSubtotalEConsumidor() throws Exception {
		String venda = xml("cfe_venda.xml");
		// Dropping vTroco should give zero change and zero subtotal discount. With both CNPJ and
		// CPF present, the CNPJ is expected as the buyer document.
		RDacfeBean semTroco = preencherVenda(venda.replace("<vTroco>6.10</vTroco>", "").replace("<CPF>", "<CNPJ>44455566000183</CNPJ><CPF>"));
		assertEquals(0.0, semTroco.getValorTroco());
		assertEquals(0.0, semTroco.getValorDescontoSubtotal());
		assertEquals("44455566000183", semTroco.getDestCpfCnpj());

		// A DescAcrEntr holding only vDescSubtot gives a 0.5 discount and a 0.0 surcharge; the
		// sample's change and its lone CPF are kept.
		RDacfeBean comDescAcr = preencherVenda(venda.replace("</ICMSTot>", "</ICMSTot><DescAcrEntr><vDescSubtot>0.50</vDescSubtot></DescAcrEntr>"));
		assertEquals(6.1, comDescAcr.getValorTroco());
		assertEquals(0.5, comDescAcr.getValorDescontoSubtotal());
		assertEquals(0.0, comDescAcr.getValorAcrescimoSubtotal());
		assertEquals("12345678909", comDescAcr.getDestCpfCnpj());
	}

	@Test
	void enderecoSemNumeroECepComMascara() {
		// A number of "0" or "-" is left out of the address, and an eight-digit CEP is masked as
		// 5-3 digits. A null or blank CEP drops the whole CEP suffix.
		assertEquals("RUA A - CENTRO\nSAO PAULO - SP - CEP: 01310-100", DacfeUtil.formatarEndereco("RUA A", "0", "CENTRO", "SAO PAULO", "SP", "01310100"));
		assertEquals("RUA A - CENTRO\nSAO PAULO - SP", DacfeUtil.formatarEndereco("RUA A", "-", "CENTRO", "SAO PAULO", "SP", null));
		assertEquals("RUA A, 10 - CENTRO\nSAO PAULO - SP", DacfeUtil.formatarEndereco("RUA A", "10", "CENTRO", "SAO PAULO", "SP", " "));
	}

	@Test
	void outroDocumentoXmlRecusado() {
		// An XmlObject that is neither a sale nor a cancellation document is rejected. Note that
		// this call uses the seven-argument overload.
		assertThrows(IllegalArgumentException.class,
				() -> gerador.preencherBean(new RDacfeBean(), XmlString.Factory.newValue("x"), null, null, null, null, null));
	}
}
