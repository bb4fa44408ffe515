/*
 * Resolves configuration keys by adding a scope prefix and looking them up in a shared Properties
 * object. Values are trimmed, and a blank value falls back one level to an inherited scope.
 * getAmbiente is the exception: it reads only its own scope.
 */
package br.com.zenmeren.nfe;

import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.nfe.MEConfig.ME_KEYS;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Configuracoes de um escopo: as globais (chaves "tke.") ou as de um contribuinte (chaves com o seu
 * CNPJ como prefixo), que podem herdar das globais as chaves que nao tiverem.
 */
public class KeyedConfigAmbiente {

	private final Properties propriedades;
	private final String prefixo;
	/**
	 * Null for the global scope and whenever inheritance is off.
	 */
	private final KeyedConfigAmbiente herdada;

	/**
	 * Package-private, so scopes are created through ConfigFactoryDelegate.
	 */
	KeyedConfigAmbiente(Properties propriedades, String prefixo, KeyedConfigAmbiente herdada) {
		this.propriedades = propriedades;
		this.prefixo = prefixo;
		this.herdada = herdada;
	}

	/**
	 * @return o valor da chave neste escopo, ou o herdado quando aqui estiver em branco
	 */
	public String getString(ME_KEYS key) {
		String valor = propriedades.getProperty(prefixo + key.getChave());
		// Whitespace counts as blank, so a value of "  " in the taxpayer scope still defers to the
		// global value.
		if (StringUtils.isBlank(valor) && herdada != null) {
			return herdada.getString(key);
		}
		return valor == null ? null : valor.trim();
	}

	/**
	 * @return o valor da chave, ou valorPadrao quando estiver em branco
	 */
	public String getString(ME_KEYS key, String valorPadrao) {
		String valor = getString(key);
		return StringUtils.isBlank(valor) ? valorPadrao : valor;
	}

	/**
	 * @return o ambiente configurado neste proprio escopo, sem herdar
	 * @throws IllegalStateException quando o escopo nao tiver ambiente
	 */
	public TIPO_AMBIENTE getAmbiente() {
		String ambiente = propriedades.getProperty(prefixo + ME_KEYS.TIPO_AMBIENTE.getChave());
		if (StringUtils.isBlank(ambiente)) {
			throw new IllegalStateException("Tipo de ambiente nao configurado em " + prefixo + ME_KEYS.TIPO_AMBIENTE.getChave());
		}
		// Matches by constant name, so "HOMOLOGACAO" works but "2" throws
		// IllegalArgumentException.
		return TIPO_AMBIENTE.valueOf(ambiente.trim());
	}
}
