/*
 * Maps each environment to its numeric code. KeyedConfigAmbiente, however, resolves the setting by
 * constant name, not by code.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Ambiente de emissao, com o codigo do campo tpAmb.
 */
public enum TIPO_AMBIENTE {
	PRODUCAO(1),
	HOMOLOGACAO(2);

	private final Integer value;

	private TIPO_AMBIENTE(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public boolean isHomologacao() {
		return this == HOMOLOGACAO;
	}
}
