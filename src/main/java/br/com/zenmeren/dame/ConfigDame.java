/*
 * Holds three file locations fixed at construction.
 */
package br.com.zenmeren.dame;

import br.com.zenmeren.util.UCpfCnpj;

import java.io.File;

/**
 * Onde estao os relatorios compilados (.jasper) e a logomarca do documento auxiliar. Nesta forma os
 * mesmos arquivos servem a todo CNPJ.
 */
public class ConfigDame {

	private final File dame;
	/**
	 * RGerarDame calls getAbsolutePath on this file, so it must not be null when a PDF is
	 * generated.
	 */
	private final File subdame;
	private final File logomarca;

	/**
	 * @param logomarca imagem opcional; null para imprimir sem logomarca
	 */
	public ConfigDame(File dame, File subdame, File logomarca) {
		this.dame = dame;
		this.subdame = subdame;
		this.logomarca = logomarca;
	}

	/**
	 * The cnpj argument is ignored, so null is accepted.
	 */
	public File getDame(UCpfCnpj cnpj) {
		return dame;
	}

	public File getSubdame(UCpfCnpj cnpj) {
		return subdame;
	}

	public File getLogomarca(UCpfCnpj cnpj) {
		return logomarca;
	}
}
