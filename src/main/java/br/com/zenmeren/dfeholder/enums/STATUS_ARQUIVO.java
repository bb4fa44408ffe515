/*
 * Maps each file status to the integer that EventoCFe stores; VALIDO is 1.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Situacao do arquivo de um evento.
 */
public enum STATUS_ARQUIVO {
	VALIDO(1);

	private final Integer codigo;

	private STATUS_ARQUIVO(Integer codigo) {
		this.codigo = codigo;
	}

	public Integer getCodigo() {
		return codigo;
	}
}
