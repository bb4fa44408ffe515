/*
 * Abstract DAME generator. A subclass supplies a fresh bean, fills it from the document, and names
 * the CNPJ and the subreport parameter. The base class uses that CNPJ to fetch the compiled
 * report, subreport and logo from ConfigDame, fills the report through JasperReports and exports
 * it to PDF. The two gerarDame overloads follow the same path and differ only in whether a QR Code
 * text reaches preencherBean.
 */
package br.com.zenmeren;

import br.com.zenmeren.dame.ConfigDame;
import br.com.zenmeren.dame.IRDameBean;
import br.com.zenmeren.util.UCpfCnpj;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

/**
 * Gera o documento auxiliar (DAME) em PDF: preenche o bean com o documento, monta os parametros e
 * preenche o relatorio compilado configurado, com o bean como seu unico registro.
 *
 * @param <T> tipo do documento
 * @param <B> tipo do bean do relatorio
 */
public abstract class RGerarDame<T, B extends IRDameBean> {

	private static final Logger LOG = Logger.getLogger(RGerarDame.class);

	/**
	 * Report parameter under which montarParametros passes the logo File, which may be null.
	 */
	public static final String PARAM_LOGOMARCA = "logomarca";

	protected final ConfigDame config;

	protected RGerarDame(ConfigDame config) {
		this.config = config;
	}

	/**
	 * Called once per gerarDame call, so every PDF is filled from a new bean.
	 */
	protected abstract B newBean();

	protected abstract void preencherBean(B bean, T doc, Long nProt, Date dhProt, String custom, String mensagemFisco);

	protected abstract void preencherBean(B bean, T doc, Long nProt, Date dhProt, String custom, String qrCode,
			String mensagemFisco);

	/**
	 * The returned CNPJ picks the report, the subreport and the logo from config.
	 */
	protected abstract UCpfCnpj getCnpj(T doc);

	protected abstract String getNomeParametroSubRelatorio();

	/**
	 * Caminho do subrelatorio, em getNomeParametroSubRelatorio(), e a logomarca (null quando nao houver).
	 */
	protected Map<String, Object> montarParametros(UCpfCnpj cnpj, File logomarca) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The subreport goes in as an absolute path string, so it does not depend on the working
		// directory; a null subdame throws NullPointerException here.
		params.put(getNomeParametroSubRelatorio(), config.getSubdame(cnpj).getAbsolutePath());
		params.put(PARAM_LOGOMARCA, logomarca);
		return params;
	}

	/**
	 * @return o PDF do documento auxiliar
	 */
	public byte[] gerarDame(T doc, Long nProt, Date dhProt, String custom, String mensagemFisco) throws JRException {
		B bean = newBean();
		preencherBean(bean, doc, nProt, dhProt, custom, mensagemFisco);
		return gerarPdf(doc, bean);
	}

	/**
	 * @param qrCode texto do QR Code; em branco para que seja obtido do documento
	 * @return o PDF do documento auxiliar
	 */
	public byte[] gerarDame(T doc, Long nProt, Date dhProt, String custom, String qrCode, String mensagemFisco)
			throws JRException {
		B bean = newBean();
		preencherBean(bean, doc, nProt, dhProt, custom, qrCode, mensagemFisco);
		return gerarPdf(doc, bean);
	}

	private byte[] gerarPdf(T doc, B bean) throws JRException {
		UCpfCnpj cnpj = getCnpj(doc);
		File dame = config.getDame(cnpj);
		LOG.debug("Gerando documento auxiliar com o relatorio " + dame);
		// The bean is the only record, so the detail band prints once per document.
		JasperPrint print = JasperFillManager.fillReport(dame.getAbsolutePath(),
				montarParametros(cnpj, config.getLogomarca(cnpj)),
				new JRBeanCollectionDataSource(Collections.singletonList(bean)));
		// Builds the PDF bytes in memory; nothing is written to disk.
		return JasperExportManager.exportReportToPdf(print);
	}
}
