/*
 * Maps occurrence kinds to the integer that OcorrenciaCFe stores: ITERACAO_SEFAZ is 1 and
 * EVENTO_REGISTRADO is 2.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Tipo da ocorrencia registrada para um documento fiscal.
 */
public enum TIPO_OCORRENCIA {
	ITERACAO_SEFAZ(1),
	EVENTO_REGISTRADO(2);

	private final Integer codigo;

	private TIPO_OCORRENCIA(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
