/*
 * Pairs a layout version string with its model; from finds a constant by a linear scan.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Versao de leiaute de um modelo de documento fiscal.
 */
public enum VERSAO_ME {
	CFE_0_08("0.08", MODELO_ME.SAT_CFE);

	private final String versao;
	private final MODELO_ME modelo;

	private VERSAO_ME(String versao, MODELO_ME modelo) {
		this.versao = versao;
		this.modelo = modelo;
	}

	/**
	 * @return a versao desse modelo, ou null se nao houver
	 */
	public static VERSAO_ME from(String versao, MODELO_ME modelo) {
		// Both must match: "0.08" with SAT_CFE gives CFE_0_08, while a null or unknown version, or
		// any other model, falls through to null.
		for (VERSAO_ME item : values()) {
			if (item.modelo == modelo && item.versao.equals(versao)) {
				return item;
			}
		}
		return null;
	}
}
