/*
 * Copies a sale CFe document into an RDacfeBean that feeds the receipt report. preencher sets the
 * header fields (access key, emission timestamp, protocol, QR code) itself, then passes the same
 * bean and InfCFe to private helpers that write issuer, recipient, delivery, totals, payments,
 * products and fiscal notes. Numeric XML text goes through asDouble, so a missing or non-numeric
 * amount becomes 0 instead of raising an exception. getCnpj reads the issuer CNPJ directly for
 * callers that need only that.
 */
package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.dfeholder.enums.TIPO_EMISSAO;
import br.com.zenmeren.me.sat.util.CFeUtil;
import br.com.zenmeren.sat.CFeDocument;
import br.com.zenmeren.sat.CFeDocument.CFe;
import br.com.zenmeren.sat.CFeDocument.CFe.InfCFe;
import br.com.zenmeren.sat.CFeDocument.CFe.InfCFe.Det;
import br.com.zenmeren.sat.CFeDocument.CFe.InfCFe.Pgto.MP;
import br.com.zenmeren.util.UCpfCnpj;
import br.com.zenmeren.util.UF;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Preenche o bean RDacfebean para geracao do relatorio
 */
public final class PreenchedorDacfe {

	public void preencher(RDacfeBean bean, CFeDocument cfe, Long nProt, Date dhProt, String qrCode) {
		CFe.InfCFe infCFe = cfe.getCFe().getInfCFe();
		CFe.InfCFe.Ide ide = infCFe.getIde();
		
		bean.setVenda(true);
		// Keeps only the digits of the Id attribute, e.g. "CFe123" becomes "123".
		bean.setChaveAcesso(infCFe.getId().replaceAll("\\D+", ""));
		// Date text and time text are joined with no separator, giving date digits followed
		// directly by time digits.
		bean.setTimestampEmissao(ide.getDEmi()+""+ide.getHEmi());
		bean.setDataProcessamento(dhProt);
		bean.setQrCode(qrCode);
		
		preencherEmissor(bean, infCFe);
		preencherDestinatario(bean, infCFe);
		bean.setNumeroCaixa(ide.getNumeroCaixa());
		bean.setSerieSAT(ide.getNserieSAT());
		bean.setNumeroDocumento(ide.getNCFe());
		bean.setNumeroProtocolo(nProt);
		// Maps the numeric state code in ide to its UF abbreviation.
		bean.setSiglaUF(UF.fromCodigo(ide.getCUF()).getSigla());
		// Always tagged as a SAT CFe emission; the environment type is copied as is.
		bean.setTipoEmissao(TIPO_EMISSAO.SAT_CFE.getValue());
		bean.setTipoAmbiente(ide.getTpAmb());
		
		// InfAdic is optional, so infCpl is set only when that block exists.
		if (infCFe.getInfAdic() != null) {			
			bean.setInfCpl(infCFe.getInfAdic().getInfCpl());
		}
		
		preencherDadosEntrega(bean, infCFe);
		preencherTotais(bean, infCFe);
		preencherPagamento(bean, infCFe);
		preencherProdutos(bean, infCFe);
		preencherObservacoes(bean, infCFe);
	}
	
	public UCpfCnpj getCnpj(CFeDocument cfe) {
		return new UCpfCnpj(cfe.getCFe().getInfCFe().getEmit().getCNPJ());
	}
	
	

	private void preencherObservacoes(RDacfeBean bean, InfCFe infCFe) {
		// Layout version 0.08 keeps ObsFisco directly under infCFe; other versions nest it in
		// InfAdic, which may be absent. Each field/text pair is added in document order.
		if (CFeUtil.isVersaoCfe0_08(infCFe.getVersao())) {
			for (InfCFe.ObsFisco obsFisco : infCFe.getObsFiscoArray()) {
				String campo = obsFisco.getXCampo();
				String texto = obsFisco.getXTexto();
				bean.addObservacoes(campo, texto);
			}
		} else if (infCFe.getInfAdic() != null) {
			for (InfCFe.InfAdic.ObsFisco obsFisco : infCFe.getInfAdic().getObsFiscoArray()) {
				String campo = obsFisco.getXCampo();
				String texto = obsFisco.getXTexto();
				bean.addObservacoes(campo, texto);
			}
		}
	}

	private void preencherProdutos(RDacfeBean bean, InfCFe infCFe) {		
		// Adds one product line per Det in document order, passing quantity, unit value and line
		// total in that order. A missing discount becomes 0.
		for (Det det : infCFe.getDetArray()) {
			String cod = det.getProd().getCProd();
			double vProd = asDouble(det.getProd().getVProd());
			double vItem = asDouble(det.getProd().getVUnCom());
			double qCom = asDouble(det.getProd().getQCom());
			String nome = det.getProd().getXProd();
			String unidade = det.getProd().getUCom();
			double vDesc= asDouble(det.getProd().getVDesc());
			bean.addDetProduto(cod, nome, unidade, qCom, vItem, vProd, vDesc);
		}
	}

	private void preencherPagamento(RDacfeBean bean, InfCFe infCFe) {
		for (MP mp : infCFe.getPgto().getMPArray()) {
			// The method code is parsed with Integer.parseInt, so non-numeric text throws
			// NumberFormatException, whereas amounts fall back to 0.
			int cod = Integer.parseInt(mp.getCMP());
			double valor = asDouble(mp.getVMP());
			String bandeira = mp.getCAdmC();
			bean.addPagamento(cod, valor, bandeira);
		}
		// vTroco is optional; when it is absent the change value is not set at all.
		if (infCFe.getPgto().isSetVTroco()) {
			bean.setValorTroco(asDouble(infCFe.getPgto().getVTroco()));
		}
	}

	private void preencherTotais(RDacfeBean bean, InfCFe infCFe) {
		CFe.InfCFe.Total total = infCFe.getTotal();
		bean.setValorTotal(asDouble(total.getVCFe()));
		
		Double icms = asDouble(total.getICMSTot().getVICMS());
		Double pis = asDouble(total.getICMSTot().getVPIS());
		Double pisST = asDouble(total.getICMSTot().getVPISST());
		Double cofins = asDouble(total.getICMSTot().getVCOFINS());
		Double cofinsST = asDouble(total.getICMSTot().getVCOFINSST());
		
		bean.setValorICMS(icms);		
		bean.setValorTotalProd(asDouble(total.getICMSTot().getVProd()));
		bean.setValorDesconto(asDouble(total.getICMSTot().getVDesc()));
		bean.setValorOutro(asDouble(total.getICMSTot().getVOutro()));
		
		// DescAcrEntr is optional; the subtotal discount and surcharge stay unset when it is
		// absent.
		if (total.getDescAcrEntr() != null) {
			bean.setValorDescontoSubtotal(asDouble(total.getDescAcrEntr().getVDescSubtot()));
			bean.setValorAcrescimoSubtotal(asDouble(total.getDescAcrEntr().getVAcresSubtot()));
		}
		
		// Sums ICMS, PIS, PIS-ST, COFINS and COFINS-ST, e.g. 1.50+0.33+0+1.52+0 gives about 3.35.
		// Any missing tax adds 0 through asDouble.
		Double totalTributacao = icms+pis+pisST+cofins+cofinsST;
		bean.setValorTotalTributacao(totalTributacao);
	}

	private void preencherEmissor(RDacfeBean bean, InfCFe infCFe) {
		CFe.InfCFe.Emit emit = infCFe.getEmit();
		CFe.InfCFe.Emit.EnderEmit endEmi = emit.getEnderEmit();
		
		bean.setEmitCnpj(UCpfCnpj.getWithMask(emit.getCNPJ()));
		bean.setEmitNome(emit.getXNome());
		 
		String fantasia = emit.getXFant();
		// Blank trade names are skipped, while the cancellation filler copies xFant
		// unconditionally.
		if (StringUtils.isNotBlank(fantasia)) {			
			bean.setEmitFantasia(fantasia);
		}
		bean.setEmitIE(emit.getIE());
		bean.setEmitIM(emit.getIM());
	
		// The address block is optional. When it is present, each part is stored separately and
		// also joined into a single string by DacfeUtil.formatarEndereco.
		if (endEmi != null) {			
			String xLgr = endEmi.getXLgr();
			bean.setEmitXLgr(xLgr);
			
			String nro = endEmi.getNro();
			bean.setEmitNumero(nro);
			
			String xBairro = endEmi.getXBairro();
			bean.setEmitXBairro(xBairro);
			 
			String xMun = endEmi.getXMun();
			bean.setEmitMunicipio(xMun);
			
			// The UF comes from the state code in ide, not from the address block.
			String uf = UF.fromCodigo(infCFe.getIde().getCUF()).getSigla();
			bean.setEmitUf(uf);
			
			String cep = endEmi.getCEP();
			bean.setEmitCep(cep);
			
			bean.setEmitEndereco(DacfeUtil.formatarEndereco(xLgr, nro, xBairro, xMun, uf, cep));
		}
	}

	private void preencherDestinatario(RDacfeBean bean, InfCFe infCFe) {
		InfCFe.Dest dest = infCFe.getDest();
		if (dest != null) {
			// CNPJ takes precedence over CPF; if neither is set, only the name is copied.
			if (dest.isSetCNPJ()) {			
				bean.setDestCpfCnpj(dest.getCNPJ());
			} else if (dest.isSetCPF()) {
				bean.setDestCpfCnpj(dest.getCPF());
			} 
			bean.setDestNome(dest.getXNome());
		}
	}

	private void preencherDadosEntrega(RDacfeBean bean, InfCFe infCFe) {
		InfCFe.Entrega entrega = infCFe.getEntrega();
		// Delivery data is optional; the complement is stored only when it is not blank.
		if (entrega != null) {
			bean.setEntregaLogradouro(entrega.getXLgr());
			bean.setEntregaNumero(entrega.getNro());
			
			String complemento = entrega.getXCpl();
			if (StringUtils.isNotBlank(complemento)) {				
				bean.setEntregaComplemento(complemento);
			}
			
			bean.setEntregaBairro(entrega.getXBairro());
			bean.setEntregaMunicipio(entrega.getXMun());
			bean.setEntregaUf(entrega.getUF());
		}
	}

	private double asDouble(String value) {
		// Any text NumberUtils.isNumber rejects, including null and empty, maps to 0d, e.g.
		// "12.50" gives 12.5 and null gives 0.
		if (NumberUtils.isNumber(value)) {			
			return Double.parseDouble(value);
		}
		return 0d;
	}
}
