/*
 * Parses the CF-e date-time text into a Date, returning null instead of throwing.
 */
package br.com.zenmeren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Data {

	private Data() {
	}

	/**
	 * Converte a data e hora do CF-e (yyyyMMddHHmmss); texto nulo ou fora do formato da null.
	 */
	public static Date asDate(String dataHora) {
		if (dataHora == null) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat("yyyyMMddHHmmss");
		// Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
		// over into the next year.
		formato.setLenient(false);
		try {
			return formato.parse(dataHora);
		} catch (ParseException e) {
			return null;
		}
	}
}
