package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.util.Numero;

import org.apache.commons.lang3.StringUtils;

public final class DacfeUtil {

	/**
	 * Builds two lines: street, number and district, then city, state and an optional CEP.
	 */
	public static String formatarEndereco(String xLgr, String nro, String xBairro, String xMun, String uf, String cep) {
		StringBuilder endereco = new StringBuilder();
		endereco.append(xLgr);
		
		if (isNumeroEnderecoSignificativo(nro)) {
			endereco.append(", ").append(nro);
		}
		
		endereco.append(" - ")
					.append(xBairro)
					.append("\n")
					.append(xMun)
					.append(" - ")
					.append(uf);
		if (StringUtils.isNotBlank(cep)) {
			endereco.append(" - ").append("CEP: ").append(Numero.formatarCEP(cep));
		}
		return endereco.toString();
	}


	/**
	 * Retorna false se o numero do endereco for apenas um dos caracteres
	 * "0", "-", "." ou ",", usados para indicar que eh sem numero
	 * @param nro
	 * @return
	 */
	private static boolean isNumeroEnderecoSignificativo(String nro) {
		// Only a whole value of exactly one of these characters is dropped; "00" or "10" stay, and
		// a null nro throws.
		return !nro.matches("[0\\-\\.,]");
	}
}
