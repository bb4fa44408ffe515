/*
 * Lists the 27 federative units with their two-digit codes and finds them by code or by
 * abbreviation through linear scans.
 */
package br.com.zenmeren.util;

/**
 * Unidades federativas do Brasil, com o codigo do IBGE.
 */
public enum UF {
	RO("11"), AC("12"), AM("13"), RR("14"), PA("15"), AP("16"), TO("17"),
	MA("21"), PI("22"), CE("23"), RN("24"), PB("25"), PE("26"), AL("27"), SE("28"), BA("29"),
	MG("31"), ES("32"), RJ("33"), SP("35"),
	PR("41"), SC("42"), RS("43"),
	MS("50"), MT("51"), GO("52"), DF("53");

	private final String codigo;

	private UF(String codigo) {
		this.codigo = codigo;
	}

	public String getSigla() {
		// The abbreviation is the constant name itself.
		return name();
	}

	/**
	 * @return a UF do codigo do IBGE, ou null se nao houver
	 */
	public static UF fromCodigo(String codigo) {
		for (UF uf : values()) {
			// Exact string match, so "35" finds SP but " 35" does not; a null code returns null.
			if (uf.codigo.equals(codigo)) {
				return uf;
			}
		}
		return null;
	}

	/**
	 * @return a UF da sigla, sem diferenciar maiusculas, ou null se nao houver
	 */
	public static UF fromSigla(String sigla) {
		for (UF uf : values()) {
			// equalsIgnoreCase makes "sp" find SP; a null abbreviation matches nothing and returns
			// null.
			if (uf.name().equalsIgnoreCase(sigla)) {
				return uf;
			}
		}
		return null;
	}
}
