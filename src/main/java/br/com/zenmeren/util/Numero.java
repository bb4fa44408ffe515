/*
 * Formats eight-digit postal codes as five digits, a dash and three digits, e.g. "12345678" gives
 * "12345-678".
 */
package br.com.zenmeren.util;

public final class Numero {

	private Numero() {
	}

	/**
	 * "01310100" vira "01310-100"; um CEP sem 8 digitos volta como veio.
	 */
	public static String formatarCEP(String cep) {
		// Null and already-masked input come back unchanged.
		if (cep != null && cep.matches("\\d{8}")) {
			return cep.substring(0, 5) + "-" + cep.substring(5);
		}
		return cep;
	}
}
