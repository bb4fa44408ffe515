/*
 * Stand-in (stubs/): replaces org.utils.core.exceptions.BaseException, from a library that no registry
 * serves. Unchecked, as its callers use it.
 */
package org.utils.core.exceptions;

public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
