/*
 * Fills an RDacfeBean for the receipt of a CFe cancellation. preencher marks the bean as not a
 * sale and sets the cancellation key, date and QR code. It then looks up the cancelled sale by
 * chCanc in a SATEmitidoRepository to rebuild that sale's QR code, timestamp and processing date.
 * If the lookup returns null, it logs an error and uses the cancellation's own emission date and
 * time instead. Issuer, recipient, header numbers, total and fiscal notes are then read from the
 * cancellation document.
 */
package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.dfeholder.enums.TIPO_EMISSAO;
import br.com.zenmeren.localdatabase.dto.SatEmitido;
import br.com.zenmeren.localdatabase.repository.SATEmitidoRepository;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.sat.CFeCancDocument;
import br.com.zenmeren.sat.CFeCancDocument.CFeCanc.InfCFe;
import br.com.zenmeren.util.UCpfCnpj;
import br.com.zenmeren.util.UF;

import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

public final class PreenchedorDacfeCanc {
	
	private final static Logger LOG = Logger.getLogger(PreenchedorDacfeCanc.class);
	/**
	 * Source of stored sale data. The no-argument constructor takes the shared instance; the other
	 * constructor accepts any repository.
	 */
	private SATEmitidoRepository repository;
	
	public PreenchedorDacfeCanc() {
		repository = SATEmitidoRepository.getInstance();
	}
	
	public PreenchedorDacfeCanc(SATEmitidoRepository repository) {
		this.repository = repository;
	}

	public void preencher(RDacfeBean beanCanc, CFeCancDocument cfeCanc, Long nProt, Date dhProtCancelamento, String custom, String qrCodeCancelamento) {
		CFeCancDocument.CFeCanc.InfCFe infCFe = cfeCanc.getCFeCanc().getInfCFe();
		CFeCancDocument.CFeCanc.InfCFe.Ide ide = infCFe.getIde();
		
		beanCanc.setVenda(false);
		beanCanc.setChaveAcessoCancelamento(infCFe.getId().replaceAll("\\D+", ""));
		beanCanc.setDataCancelamento(dhProtCancelamento);
		beanCanc.setQrCodeCancelamento(qrCodeCancelamento);
		
		
		// Looked up with chCanc as written in the XML; digits are stripped only later, for the
		// printed key.
		SatEmitido sat = repository.get(infCFe.getChCanc());
		if (sat == null) {
			LOG.error("Nao foi possivel obter os dados do cupom de CFe " + infCFe.getChCanc() + " os dados do cupom serao incosistentes");
			// Without the stored sale, the sale's QR code and processing date stay unset, and the
			// timestamp falls back to the cancellation's dEmi followed by hEmi.
			beanCanc.setTimestampEmissao(ide.getDEmi()+""+ide.getHEmi());
		} else {
			LOG.info("Informacoes do SAT carregadas do banco local");
			// Rebuilds the sale's QR code from the stored key, SAT-format date, total, recipient
			// document and QR signature.
			String qrCodeEmissao = CFeUtil.buildQRCode(sat.getChaveAcesso(), sat.getDataNoFormatoSAT(), sat.getValorTotal(), sat.getCpfCnpjDest(), sat.getAssinaturaQrCode());
			beanCanc.setQrCode(qrCodeEmissao);
			beanCanc.setTimestampEmissao(sat.getDataNoFormatoSAT());
			// The processing date is parsed from the same SAT-format string that is used as the
			// timestamp.
			beanCanc.setDataProcessamento(CFeUtil.getDateDoFormatoCFe(sat.getDataNoFormatoSAT()));
		}
		// The printed access key is the cancelled sale's key with digits only; the cancellation's
		// own key is stored separately as chaveAcessoCancelamento.
		beanCanc.setChaveAcesso(infCFe.getChCanc().replaceAll("\\D+", ""));
		
		
		preencherEmissor(beanCanc, infCFe);
		preencherDestinatario(beanCanc, infCFe);
		
		beanCanc.setNumeroCaixa(ide.getNumeroCaixa());
		beanCanc.setSerieSAT(ide.getNserieSAT());
		beanCanc.setNumeroDocumento(ide.getNCFe());
		beanCanc.setNumeroProtocolo(nProt);
		beanCanc.setSiglaUF(UF.fromCodigo(ide.getCUF()).getSigla());
		// Unlike the sale filler, this method does not fill environment type, infCpl, delivery,
		// payments or products.
		beanCanc.setTipoEmissao(TIPO_EMISSAO.SAT_CFE.getValue());
	
		preencherTotais(beanCanc, infCFe);
		preencherObservacoes(beanCanc, infCFe);
	}
	
	public UCpfCnpj getCnpj(CFeCancDocument cfe) {
		return new UCpfCnpj(cfe.getCFeCanc().getInfCFe().getEmit().getCNPJ());
	}

	/**
	 * Reads ObsFisco only from InfAdic, with no layout version check.
	 */
	private void preencherObservacoes(RDacfeBean bean, InfCFe infCFe) {
		if (infCFe.getInfAdic() != null) {
			for (InfCFe.InfAdic.ObsFisco obsFisco : infCFe.getInfAdic().getObsFiscoArray()) {
				String campo = obsFisco.getXCampo();
				String texto = obsFisco.getXTexto();
				bean.addObservacoes(campo, texto);
			}
		}
	}

	/**
	 * Only vCFe is copied; tax and discount totals stay unset for cancellations.
	 */
	private void preencherTotais(RDacfeBean bean, InfCFe infCFe) {
		CFeCancDocument.CFeCanc.InfCFe.Total total = infCFe.getTotal();
		bean.setValorTotal(asDouble(total.getVCFe()));
	}

	private void preencherEmissor(RDacfeBean bean, InfCFe infCFe) {
		CFeCancDocument.CFeCanc.InfCFe.Emit emit = infCFe.getEmit();
		CFeCancDocument.CFeCanc.InfCFe.Emit.EnderEmit endEmi = emit.getEnderEmit();
		
		bean.setEmitCnpj(UCpfCnpj.getWithMask(emit.getCNPJ()));
		bean.setEmitNome(emit.getXNome());
		// The trade name is copied even when it is blank or null.
		bean.setEmitFantasia(emit.getXFant());
		bean.setEmitIE(emit.getIE());
		bean.setEmitIM(emit.getIM());
	
		if (endEmi != null) {			
			String xLgr = endEmi.getXLgr();
			bean.setEmitXLgr(xLgr);
			
			String nro = endEmi.getNro();
			bean.setEmitNumero(nro);
			
			String xBairro = endEmi.getXBairro();
			bean.setEmitXBairro(xBairro);
			 
			String xMun = endEmi.getXMun();
			bean.setEmitMunicipio(xMun);
			
			String uf = UF.fromCodigo(infCFe.getIde().getCUF()).getSigla();
			bean.setEmitUf(uf);
			
			String cep = endEmi.getCEP();
			bean.setEmitCep(cep);
			
			bean.setEmitEndereco(DacfeUtil.formatarEndereco(xLgr, nro, xBairro, xMun, uf, cep));
		}
	}

	/**
	 * Copies only the CNPJ or CPF, checking CNPJ first; the recipient name is not copied.
	 */
	private void preencherDestinatario(RDacfeBean bean, InfCFe infCFe) {
		InfCFe.Dest dest = infCFe.getDest();
		if (dest != null) {
			if (dest.isSetCNPJ()) {			
				bean.setDestCpfCnpj(dest.getCNPJ());
			} else if (dest.isSetCPF()) {
				bean.setDestCpfCnpj(dest.getCPF());
			}
		}
	}

	private double asDouble(String value) {
		// Same rule as the sale filler: null, empty or non-numeric text yields 0d.
		if (NumberUtils.isNumber(value)) {			
			return Double.parseDouble(value);
		}
		return 0d;
	}
}
