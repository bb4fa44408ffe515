/*
 * Checks that UrlsAmbientesCFe returns a consultation URL per state and environment: different
 * production and homologation hosts for SP, and null for RJ, which has none.
 */
package br.com.zenmeren.cfe.dacfe;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.util.UF;

import org.junit.jupiter.api.Test;

class UrlsAmbientesCFeTest {

	@Test
	void urlDeConsultaPorUfEAmbiente() {
		assertTrue(UrlsAmbientesCFe.getUrlConsulta(UF.SP, TIPO_AMBIENTE.PRODUCAO).startsWith("https://satsp.fazenda.sp.gov.br/"));
		assertTrue(UrlsAmbientesCFe.getUrlConsulta(UF.SP, TIPO_AMBIENTE.HOMOLOGACAO).startsWith("https://wwwhomologacao."));
		assertNull(UrlsAmbientesCFe.getUrlConsulta(UF.RJ, TIPO_AMBIENTE.PRODUCAO));
	}
}
