/*
 * Single emission type, SAT_CFE, whose getValue returns 1.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Tipo de emissao do documento fiscal.
 */
public enum TIPO_EMISSAO {
	SAT_CFE(1);

	private final Integer value;

	private TIPO_EMISSAO(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
