/*
 * Wraps a CPF or CNPJ as bare digits, with static helpers to mask it and to check a CNPJ's two
 * check digits by the mod-11 rule.
 */
package br.com.zenmeren.util;

/**
 * CPF ou CNPJ, guardado apenas com os digitos.
 */
public class UCpfCnpj {

	private final String numero;

	public UCpfCnpj(String cpfCnpj) {
		// Null becomes an empty string, so getNumero never returns null.
		this.numero = cpfCnpj == null ? "" : cpfCnpj.replaceAll("\\D", "");
	}

	public String getNumero() {
		return numero;
	}

	/**
	 * Aplica a mascara de CNPJ (14 digitos) ou de CPF (11 digitos); outro valor volta como veio.
	 */
	public static String getWithMask(String cpfCnpj) {
		if (cpfCnpj != null && cpfCnpj.matches("\\d{14}")) {
			return cpfCnpj.replaceFirst("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})", "$1.$2.$3/$4-$5");
		}
		if (cpfCnpj != null && cpfCnpj.matches("\\d{11}")) {
			return cpfCnpj.replaceFirst("(\\d{3})(\\d{3})(\\d{3})(\\d{2})", "$1.$2.$3-$4");
		}
		return cpfCnpj;
	}

	/**
	 * Valida os dois digitos verificadores de um CNPJ de 14 digitos, com ou sem mascara.
	 */
	public static boolean isValidCNPJ(String cnpj) {
		String digitos = new UCpfCnpj(cnpj).getNumero();
		// Fourteen copies of one digit are rejected before any check digit is computed.
		if (!digitos.matches("\\d{14}") || digitos.matches("(\\d)\\1{13}")) {
			return false;
		}
		// Computes the 13th digit from the first 12 and the 14th from the first 13, then compares
		// both with the last two characters.
		return digitos.endsWith("" + digitoCNPJ(digitos, 12) + digitoCNPJ(digitos, 13));
	}

	private static int digitoCNPJ(String digitos, int tamanho) {
		int soma = 0;
		int peso = 2;
		// Weights run from 2 to 9 starting at the rightmost digit and moving left, then restart at
		// 2; for 12 digits, the leftmost four get 5, 4, 3 and 2.
		for (int i = tamanho - 1; i >= 0; i--) {
			soma += (digitos.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		// A remainder of 0 or 1 gives digit 0; any other remainder r gives 11 minus r, so
		// remainder 3 gives 8.
		return resto < 2 ? 0 : 11 - resto;
	}
}
