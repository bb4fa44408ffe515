/*
 * Stand-in (stubs/): replaces org.utils.core.exceptions.PersistenciaException, from a library that no
 * registry serves.
 */
package org.utils.core.exceptions;

/**
 * Falha de persistencia.
 */
public class PersistenciaException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PersistenciaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
