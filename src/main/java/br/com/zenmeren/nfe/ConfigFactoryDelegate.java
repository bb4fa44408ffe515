/*
 * Builds KeyedConfigAmbiente views over a newly loaded Properties object. The global scope uses
 * the "tke." prefix. A taxpayer scope uses the CNPJ digits followed by a dot, and may fall back to
 * the global scope.
 */
package br.com.zenmeren.nfe;

import br.com.zenmeren.util.Arquivo;
import br.com.zenmeren.util.UCpfCnpj;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Le as configuracoes de me_config.properties, no classpath, ou do arquivo indicado pela propriedade
 * de sistema me.config. O arquivo e relido a cada chamada.
 */
public final class ConfigFactoryDelegate {

	public static final String PROPRIEDADE_ARQUIVO = "me.config";
	private static final String PREFIXO_GLOBAL = "tke.";

	private ConfigFactoryDelegate() {
	}

	/**
	 * @return as configuracoes globais
	 */
	public static KeyedConfigAmbiente getInstance() {
		return new KeyedConfigAmbiente(carregar(), PREFIXO_GLOBAL, null);
	}

	/**
	 * @param herdarGlobal se as chaves que o contribuinte nao tiver vem das globais
	 * @return as configuracoes do contribuinte
	 */
	public static KeyedConfigAmbiente getInstance(UCpfCnpj cnpj, boolean herdarGlobal) {
		Properties propriedades = carregar();
		// When inheritance is on, both scopes share the single Properties object loaded for this
		// call.
		KeyedConfigAmbiente global = herdarGlobal ? new KeyedConfigAmbiente(propriedades, PREFIXO_GLOBAL, null) : null;
		// UCpfCnpj drops the dots, slash and dash of a masked CNPJ, so the keys read as the digits
		// followed by ".me_tipo_ambiente" and so on.
		return new KeyedConfigAmbiente(propriedades, cnpj.getNumero() + ".", global);
	}

	private static Properties carregar() {
		Properties propriedades = new Properties();
		String arquivo = System.getProperty(PROPRIEDADE_ARQUIVO);
		try {
			if (arquivo == null) {
				// The classpath file is decoded as UTF-8 before loading. The external file goes in
				// as an InputStream, which Properties reads as ISO-8859-1.
				propriedades.load(new StringReader(Arquivo.lerResourceRelativoClasspathString("me_config.properties")));
			} else {
				try (InputStream in = Files.newInputStream(Paths.get(arquivo))) {
					propriedades.load(in);
				}
			}
		} catch (IOException e) {
			// A missing classpath file or an unreadable external file ends here, so callers get an
			// unchecked exception.
			throw new IllegalStateException("Nao foi possivel ler as configuracoes", e);
		}
		return propriedades;
	}
}
