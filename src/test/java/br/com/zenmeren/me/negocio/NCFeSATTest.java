/*
 * Tests NCFeSAT persistence against an in-memory H2 database chosen through the
 * javax.persistence.jdbc.url property. The helpers build a DocumentoCFe whose CFe is linked in
 * both directions, and a DocumentoEventoCFe for a cancellation. Tests save these, then read CFe
 * rows, events and OcorrenciaCFe rows back through the service's DAO. The database lives for the
 * whole JVM and is shared by every test, so each test uses its own access keys to keep its rows
 * apart.
 */
package br.com.zenmeren.me.negocio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zenmeren.dfeholder.enums.STATUS_ARQUIVO;
import br.com.zenmeren.dfeholder.enums.STATUS_DFE;
import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.dfeholder.enums.TIPO_OCORRENCIA;
import br.com.zenmeren.dfeholder.util.ChaveAcesso;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.model.entidades.cfe.CFe;
import br.com.zenmeren.model.entidades.cfe.DocumentoCFe;
import br.com.zenmeren.model.entidades.cfe.DocumentoEventoCFe;
import br.com.zenmeren.model.entidades.cfe.EventoCFe;
import br.com.zenmeren.model.entidades.cfe.OcorrenciaCFe;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.utils.core.exceptions.PersistenciaException;

class NCFeSATTest {

	static {
		// Set in a static block so the URL is in place before the negocio field below is first
		// initialized.
		System.setProperty("javax.persistence.jdbc.url", "jdbc:h2:mem:cfe;DB_CLOSE_DELAY=-1");
	}

	private final NCFeSAT negocio = new NCFeSAT();

	/**
	 * Uses short keys such as "11" instead of full access keys, and stores the sample sale XML as
	 * the document data. Both setDFe and setDocumentoVigente are set, so the CFe and its current
	 * document point at each other.
	 */
	private static DocumentoCFe documento(String chave) throws Exception {
		CFe cfe = new CFe();
		cfe.setChaveAcesso(chave);
		cfe.setMotivo("Autorizado");
		cfe.setDataEmissao(CFeUtil.getDateDoFormatoCFe("20251215143015"));
		cfe.setValorTotal(23.9);
		cfe.setDocumentoDestinatario("12345678909");
		DocumentoCFe doc = new DocumentoCFe();
		doc.setChaveAcesso(chave);
		doc.setTipoAmbiente(TIPO_AMBIENTE.HOMOLOGACAO.getValue());
		doc.setDataCriacao(new Date());
		doc.setDados(Files.readString(Path.of("example/cfe_venda.xml")));
		doc.setDFe(cfe);
		cfe.setDocumentoVigente(doc);
		return doc;
	}

	private static DocumentoEventoCFe evento(String chave, String chaveCancelamento) {
		EventoCFe evento = new EventoCFe();
		evento.setChaveAcesso(chave);
		evento.setChaveCancelamento(chaveCancelamento);
		evento.setDescricaoEvento("Cancelamento");
		evento.setDescricaoRetorno("Cancelado com sucesso");
		DocumentoEventoCFe doc = new DocumentoEventoCFe();
		doc.setChaveAcesso(chave);
		doc.setDataCriacao(new Date());
		doc.setEventoDFe(evento);
		return doc;
	}

	@SuppressWarnings("unchecked")
	private List<OcorrenciaCFe> ocorrencias(String chave) {
		// executarJpaql returns a raw Enumeration, so it is cast and copied into a list. Ordering
		// by id makes index 0 the earliest occurrence.
		return Collections.list((java.util.Enumeration<OcorrenciaCFe>) negocio.getDaoService()
				.executarJpaql("from OcorrenciaCFe where chaveAcesso = :chave order by id", Map.of("chave", chave)));
	}

	@Test
	void salvarDocumentoGravaCFeEOcorrencia() throws Exception {
		DocumentoCFe doc = documento("11");
		// Saving the same instance twice is expected to leave one CFe row (count 1L below) but two
		// occurrences. The first points at the document id; the second has type ITERACAO_SEFAZ.
		negocio.salvar(doc);
		negocio.salvar(doc);

		// A key given with the CFe prefix is expected to find the CFe saved under the bare key.
		assertEquals("Autorizado", negocio.pesquisarChaveAcesso(new ChaveAcesso("CFe11")).getMotivo());
		List<OcorrenciaCFe> ocorrencias = ocorrencias("11");
		assertEquals(2, ocorrencias.size());
		assertEquals(doc.getId(), ocorrencias.get(0).getIdOcorrencia());
		assertEquals(TIPO_OCORRENCIA.ITERACAO_SEFAZ.getCodigo(), ocorrencias.get(1).getTipo());
		// A JPQL count returns a Long, hence 1L rather than 1.
		assertEquals(1L, negocio.getDaoService().executarJpaqlUniqueResult("select count(c) from CFe c where c.chaveAcesso = :chave",
				Map.of("chave", "11")));
	}

	@Test
	void salvarEventoDeCancelamento() throws Exception {
		negocio.salvar(documento("22"));
		ChaveAcesso chave = new ChaveAcesso("22");
		assertFalse(negocio.existeEventoCFe(chave));

		DocumentoEventoCFe primeiro = evento("22", "33");
		// The event is saved twice, first with true and then with false. The CFe is expected to
		// end up CANCELADA, and consultarEventoCFe should return the first event with status
		// VALIDO. Both saves should still add an EVENTO_REGISTRADO occurrence.
		negocio.salvar(primeiro, true);
		negocio.salvar(evento("22", "33"), false);

		assertEquals(STATUS_DFE.CANCELADA.getCodigo(), negocio.pesquisarChaveAcesso(chave).getStatusDFe());
		EventoCFe evento = negocio.consultarEventoCFe(chave);
		assertEquals(primeiro.getEventoDFe().getId(), evento.getId());
		assertEquals(STATUS_ARQUIVO.VALIDO.getCodigo(), evento.getStatusArquivo());
		List<OcorrenciaCFe> ocorrencias = ocorrencias("22");
		assertEquals(3, ocorrencias.size());
		for (OcorrenciaCFe ocorrencia : ocorrencias.subList(1, 3)) {
			assertEquals(TIPO_OCORRENCIA.EVENTO_REGISTRADO.getCodigo(), ocorrencia.getTipo());
			// The description joins the event description and the return description with " - ",
			// and both occurrences carry the first event's id.
			assertEquals("Cancelamento - Cancelado com sucesso", ocorrencia.getDescricao());
			assertEquals(evento.getId(), ocorrencia.getIdOcorrencia());
		}
		// Updating the status of a key that has no CFe returns false instead of throwing.
		assertFalse(negocio.atualizarStatus(new ChaveAcesso("99"), STATUS_DFE.CANCELADA));
	}

	@Test
	void pesquisasPelaChave() throws Exception {
		negocio.salvar(documento("44"));
		ChaveAcesso chave = new ChaveAcesso("44");

		assertNull(negocio.pesquisarChaveAcesso(new ChaveAcesso("45")));
		// The document was saved as HOMOLOGACAO, so looking up the current document for PRODUCAO
		// gives null.
		assertNotNull(negocio.pesquisarDocumentoVigenteByChaveAcesso(chave, TIPO_AMBIENTE.HOMOLOGACAO));
		assertNull(negocio.pesquisarDocumentoVigenteByChaveAcesso(chave, TIPO_AMBIENTE.PRODUCAO));
		// The preview is built from the CFe fields: key, emission timestamp, total as two decimals
		// (23.9 becomes "23.90"), buyer document, then the signature text.
		assertEquals("44|20251215143015|23.90|12345678909|Q2xhcmEgZSBzaW1wbGVzOiBlc3RhIGFzc2luYXR1cmEgZSBhcGVuYXMgdW0gZXhlbXBsbyBwYXJhIG8gUVIgQ29kZSBkbyBDRmUgU0FULg==",
				CFeUtil.buildQRCodePreview(negocio.pesquisarChaveAcesso(chave)));
	}

	@Test
	void permiteImpressaoSemCancelamento() throws Exception {
		DocumentoCFe semEvento = documento("55");
		negocio.salvar(semEvento);
		DocumentoCFe cancelado = documento("66");
		negocio.salvar(cancelado);
		negocio.salvar(evento("66", "77"), true);

		// A null document cannot be printed, and neither can one whose key has a cancellation
		// event saved with true.
		assertFalse(negocio.permiteImpressao(null));
		assertTrue(negocio.permiteImpressao(semEvento));
		assertFalse(negocio.permiteImpressao(cancelado));
	}

	@Test
	void consultaUnicaComChaveRepetida() throws Exception {
		negocio.salvar(documento("88"));
		// Each call builds new CFe and document objects under the same key, unlike the first test,
		// which saved one instance twice. The events below go straight through the DAO, bypassing
		// NCFeSAT.
		negocio.salvar(documento("88"));
		negocio.getDaoService().incluir(evento("88", "89"));
		negocio.getDaoService().incluir(evento("88", "90"));
		ChaveAcesso chave = new ChaveAcesso("88");

		// With duplicate keys, the CFe lookup is expected to fail with PersistenciaException,
		// while the event lookup is expected to give null.
		assertThrows(PersistenciaException.class, () -> negocio.pesquisarChaveAcesso(chave));
		assertNull(negocio.consultarEventoCFe(chave));
	}
}
