/*
 * Maps each document status to the integer saved in CFe.statusDFe; CANCELADA saves 101.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Situacao do documento fiscal, gravada pelo codigo.
 */
public enum STATUS_DFE {
	CANCELADA(101);

	private final Integer codigo;

	private STATUS_DFE(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
