/*
 * Checks how COMANDO_SAT resolves SAT return codes to commands and which commands are flagged for
 * printing or as relevant.
 */
package br.com.zenmeren.me.entidade.envelope.sat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ComandoSatTest {

	@Test
	void comandoPeloCodigoDeRetorno() {
		// Codes of different lengths, including a negative one, resolve to commands. An unknown
		// code, or one with a non-digit such as "06a", throws IllegalArgumentException instead of
		// returning null.
		assertSame(COMANDO_SAT.ENVIAR_VENDA, COMANDO_SAT.get("06000"));
		assertSame(COMANDO_SAT.VPFE_ENVIAR_STATUS_PAGAMENTO, COMANDO_SAT.get("-2000"));
		assertSame(COMANDO_SAT.CONSULTAR_SAT, COMANDO_SAT.get("08"));
		assertThrows(IllegalArgumentException.class, () -> COMANDO_SAT.get("99"));
		assertThrows(IllegalArgumentException.class, () -> COMANDO_SAT.get("06a"));
	}

	@Test
	void matchesImprimirERelevante() {
		// matches accepts any return code of the command's family, such as "06001" for
		// ENVIAR_VENDA, rejects other families and gives false for null instead of throwing.
		assertTrue(COMANDO_SAT.ENVIAR_VENDA.matches("06001"));
		assertFalse(COMANDO_SAT.ENVIAR_VENDA.matches("07000"));
		assertFalse(COMANDO_SAT.ENVIAR_VENDA.matches(null));
		// Cancelling the last sale is printed, and a sale is relevant; a SAT status query is
		// neither.
		assertTrue(COMANDO_SAT.CANCELAR_ULTIMA_VENDA.imprimir());
		assertTrue(COMANDO_SAT.ENVIAR_VENDA.isRelevante());
		assertFalse(COMANDO_SAT.CONSULTAR_SAT.imprimir());
		assertFalse(COMANDO_SAT.CONSULTAR_SAT.isRelevante());
	}
}
