/*
 * Both getNoMask and toString return the stored key, which holds digits only.
 */
package br.com.zenmeren.dfeholder.util;

/**
 * Chave de acesso; aceita a chave com prefixo ("CFe") ou mascara e guarda apenas os digitos.
 */
public class ChaveAcesso implements IChaveAcesso {

	private final String chave;

	public ChaveAcesso(String chave) {
		// "CFe 12-34" becomes "1234"; a null key throws NullPointerException.
		this.chave = chave.replaceAll("\\D", "");
	}

	@Override
	public String getNoMask() {
		return chave;
	}

	@Override
	public String toString() {
		return chave;
	}
}
