/*
 * Maps the numeric codes of SAT and VPF-e commands to enum constants and back. A code given as
 * text must be an optional minus sign and one to six digits. get(int) then keeps only the part
 * above three digits, so 6000 or 6123 both resolve to ENVIAR_VENDA. imprimir and isRelevante both
 * return true only for the two sale commands.
 */
package br.com.zenmeren.me.entidade.envelope.sat;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public enum COMANDO_SAT implements Serializable {
	ATIVAR_SAT(4),
	COMUNICAR_CERTIFICADO(5),
	ENVIAR_VENDA (6),
	CANCELAR_ULTIMA_VENDA (7),
	CONSULTAR_SAT (8),
	TESTAR_FIM_A_FIM (9),
	CONSULTAR_STATUS_OPERACIONAL(10),

	CONSULTAR_NUMERO_SESSAO (11),
	CONFIGURAR_REDE (12),
	ASSOCIAR_ASSINATURA(13),
	ATUALIZAR_SOFTWARE_SAT(14),
	EXTRAIR_LOGS (15),
	BLOQUEAR_SAT (16),
	DESBLOQUEAR_SAT(17),
	TROCAR_CODIGO_ATIVACAO(18),
	
	// VPF-e
	VPFE_ENVIAR_PAGAMENTO					(-1),
	VPFE_ENVIAR_STATUS_PAGAMENTO			(-2),
	VPFE_VERIFICAR_STATUS_VALIDADOR			(-3),
	VPFE_RESPOSTA_FISCAL					(-4);
	
	private static final int POTENCIA_3DIG = 1000;
	public int codigo;

	private COMANDO_SAT(int cod) {
		this.codigo = cod;
	}
	
	public boolean matches(String cod) {
		if (StringUtils.isNotBlank(cod)) {
			// The code is padded to two digits, so ENVIAR_VENDA matches "06..." but not "6...".
			// Negative codes print as "-1" and so on.
			return cod.startsWith(String.format("%02d", codigo));
		}
		return false;
	}
	
	public boolean imprimir() {
		boolean resultado;
		
		switch (this) {
			case ENVIAR_VENDA:
			case CANCELAR_ULTIMA_VENDA:
				resultado = Boolean.TRUE;
				break;
			default:
				resultado = Boolean.FALSE;
		}
		
		return resultado;
	}
	
	public boolean isRelevante() {
		boolean resultado;
		
		switch (this) {
		case ENVIAR_VENDA:
		case CANCELAR_ULTIMA_VENDA:
			resultado = Boolean.TRUE;
			break;
		default:
			resultado = Boolean.FALSE;
		}
		
		return resultado;
	}
	
	public static COMANDO_SAT get(String cod) {
		if (StringUtils.isNotBlank(cod) && cod.matches("-?\\d{1,6}"))
			return get(Integer.parseInt(cod));
		
		throw new IllegalArgumentException (
				String.format("Formato de c\u00f3digo [%s] inv\u00e1lido. Esperado \\d{1,6}", cod));		
	}
	
	public static COMANDO_SAT get(int cod) {
		int prefixCod;
		// A code of four or more digits is read as command code times 1000 plus a detail, and
		// integer division drops the detail. For example, 12345 gives 12 (CONFIGURAR_REDE) and
		// -1500 gives -1. A shorter code such as 123 must equal a constant exactly, or the loop
		// below throws.
		if (Math.abs(cod) >= POTENCIA_3DIG){
			prefixCod = cod / POTENCIA_3DIG;
		}else{
			prefixCod = cod;
		}
		for (COMANDO_SAT item : COMANDO_SAT.values()) {
			if (item.codigo == prefixCod) {
				return item;
			}
		}
		
		throw new IllegalArgumentException (
				String.format("Codigo de retorno [%d] nao percente a nenhum comando.", cod));
	}
}
