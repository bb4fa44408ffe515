/*
 * Extracts a tag's text with a regular expression instead of an XML parser.
 */
package br.com.zenmeren.util.xmltransform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * Conteudo da primeira tag com esse nome, com ou sem prefixo e atributos; null se o xml for nulo
	 * ou nao tiver a tag.
	 */
	public static String getConteudoPrimeiraTagViaRegex(String xml, String tag) {
		if (xml == null) {
			return null;
		}
		// The tag name must be followed by whitespace or >, so "xTexto" skips "<xTextoX>". The
		// lazy DOTALL match stops at the first closing tag, even across lines, and self-closing
		// tags never match.
		Matcher matcher = Pattern.compile("<(\\w+:)?" + Pattern.quote(tag) + "(\\s[^>]*)?>(.*?)</(\\w+:)?" + Pattern.quote(tag) + ">",
				Pattern.DOTALL).matcher(xml);
		return matcher.find() ? matcher.group(3) : null;
	}
}
