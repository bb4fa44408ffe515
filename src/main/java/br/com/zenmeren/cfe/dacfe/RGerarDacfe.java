/*
 * Turns a CFe sale document or its cancellation document into a filled RDacfeBean for the DACFE
 * report, building on the RGerarDame base. preencherBean and getCnpj both pick a filler by the
 * document's runtime type and reject any other type. After filling, the bean's QR texts are
 * encoded into 200×200 images. montarParametros adds the paths of the payment and fiscal-notes
 * sub-reports, found next to the configured sub-report.
 */
package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.RGerarDame;
import br.com.zenmeren.afp.Factory;
import br.com.zenmeren.afp.FactoryUtil;
import br.com.zenmeren.dame.ConfigDame;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.sat.CFeCancDocument;
import br.com.zenmeren.sat.CFeDocument;
import br.com.zenmeren.util.UCpfCnpj;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Image;
import java.io.File;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;

public class RGerarDacfe extends RGerarDame<XmlObject, RDacfeBean> {
    
    /**
     * Used as both width and height, so every QR image is square.
     */
    private static final int QRCODE_SIZE = 200; //width and height
    
    private static final Logger LOG = Logger.getLogger(RGerarDacfe.class);
    
    /**
     * Source of the PreenchedorDacfe and PreenchedorDacfeCanc instances, fetched on each call
     * rather than kept in fields.
     */
    private final Factory factory = FactoryUtil.getFactory();
    
    public RGerarDacfe(ConfigDame config) {
        super(config);
    }

    /**
     * Forwards with qrCode and mensagemFisco both null. For a sale, this makes the QR text come
     * from the document itself.
     */
    @Override
    protected void preencherBean(RDacfeBean bean, XmlObject doc, Long nProt,
            Date dhProt, String custom, String mensagemFisco) {
        preencherBean(bean, doc, nProt, dhProt, custom, null, null);
    }
    
    @Override
    protected void preencherBean(RDacfeBean bean, XmlObject doc, Long nProt, Date dhProt, 
    		String custom, String qrCode, String mensagemFisco) {
    	if (doc instanceof CFeDocument) {
        	CFeDocument cfe = (CFeDocument)doc;
            // Only a blank or null qrCode is replaced by one built from the sale document. A
            // non-blank value supplied by the caller is used as is.
            if (StringUtils.isBlank(qrCode)) {
            	qrCode = CFeUtil.buildQRCode(cfe); 
            }
            PreenchedorDacfe dacfe = factory.get(PreenchedorDacfe.class);
			dacfe.preencher(bean, cfe, nProt, dhProt, qrCode);
    	} else if (doc instanceof CFeCancDocument) {
			// The cancellation filler receives qrCode unchanged, even when it is blank; no QR text
			// is built on this path.
			PreenchedorDacfeCanc dacfeCanc = factory.get(PreenchedorDacfeCanc.class);
			dacfeCanc.preencher(bean, (CFeCancDocument)doc, nProt, dhProt, custom, qrCode);
        } else {
        	throw new IllegalArgumentException("Tipo de documento xml invalido para relatorio CFE"); 
        }
        // These run after the fillers, because both QR texts read here are only set on the bean
        // during filling; for a cancellation, the emission QR text is the sale's, not qrCode.
        bean.setQrCodeImagem(buildQRCode(bean.getQrCode()));
        bean.setQrCodeCancelamentoImagem(buildQRCode(bean.getQrCodeCancelamento()));
    }
    
    /**
     * Always false for this generator.
     */
    public boolean deveUsarNovoJasper() {        
        return false;
    }

    /**
     * Dispatches on the same two document types as preencherBean and throws the same exception for
     * any other type.
     */
    protected UCpfCnpj getCnpj(XmlObject doc) {
    	UCpfCnpj cnpj = null;
    	if (doc instanceof CFeDocument) {
    		PreenchedorDacfe dacfe = factory.get(PreenchedorDacfe.class);
			cnpj = dacfe.getCnpj((CFeDocument)doc);
    	} else if (doc instanceof CFeCancDocument) {
			PreenchedorDacfeCanc dacfeCanc = factory.get(PreenchedorDacfeCanc.class);
			cnpj = dacfeCanc.getCnpj((CFeCancDocument)doc);
        } else {
        	throw new IllegalArgumentException("Tipo de documento xml invalido para relatorio CFE"); 
        }
    	return cnpj;
    }

    @Override
    protected RDacfeBean newBean() {
        return new RDacfeBean();
    }

    /**
     * Name of the report parameter that carries the sub-report path.
     */
    protected String getNomeParametroSubRelatorio() {
        return "caminhoSubrelatorioDACFE";
    }

    @Override
    protected Map<String, Object> montarParametros(UCpfCnpj cnpj, File logomarca) {
        Map<String, Object> params = super.montarParametros(cnpj, logomarca);
        File subPagamentoPath = new File(config.getSubdame(cnpj).getParentFile(), "subdacfe_pagamento_padrao.jasper");
        params.put("caminhoSubrelatorioPagamento", subPagamentoPath.getAbsolutePath());
        
        File subObsfiscoPath = new File(config.getSubdame(cnpj).getParentFile(), "subdacfe_obsfisco_padrao.jasper");
        params.put("caminhoSubrelatorioObsFisco", subObsfiscoPath.getAbsolutePath());
        return params;
    }
    
    /**
     * Returns null for blank text without encoding it. A WriterException is logged and also yields
     * null, so the report is produced without that image instead of failing.
     */
    private Image buildQRCode(String qrCode) {
    	try {
        	if (StringUtils.isNotBlank(qrCode)) {
        	    QRCodeWriter qrCodeWriter = new QRCodeWriter();
        	    BitMatrix bitMatrix = qrCodeWriter.encode(qrCode, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
                return MatrixToImageWriter.toBufferedImage(bitMatrix);
        	}
    	} catch (WriterException e) {
    		LOG.warn("Nao foi possivem gerar imagem qrcode. Imagem sera ignorada", e); 
    	}
    	return null;
	}
}
