/*
 * Checked exception that carries only a message, so callers must declare it or catch it.
 */
package br.com.zenmeren.util.exception;

/**
 * Falha de validacao de regra de negocio.
 */
public class ValidacaoException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidacaoException(String mensagem) {
		super(mensagem);
	}
}
