/*
 * Holds every value a DACFE report prints for one sale document or one cancellation, as one bean
 * of the IRDameBean type. RGerarDacfe creates it empty, passes it to a filler object that writes
 * it through the setters and the package-private add methods, and then reads qrCode and
 * qrCodeCancelamento back to set the two QR images. Amounts start at 0.0 and the three lists start
 * empty, so a report reading a value that no filler set gets zero or no rows rather than null. The
 * lists are stored and returned by reference. Dates are copied on the way in.
 */
package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.dame.IRDameBean;
import br.com.zenmeren.util.Data;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Representa o bean que representa o DACFE
 *
 */
public class RDacfeBean implements IRDameBean {

    private String chaveAcesso;

    private Long numeroProtocolo;

    /**
     * Kept as a private copy: see setDataProcessamento and getDataProcessamento.
     */
    private Date dataProcessamento;

    private String tipoAmbiente;

    private Integer tipoEmissao;

    private String numeroCaixa;

    private String emitCnpj;

    private String emitNome;

    private String emitFantasia;

    private String emitEndereco;

    private String emitIE;

    private String emitIM;

    private String siglaUF;

    private String emitXLgr;

    private String emitNumero;

    private String emitXCpl;

    private String emitXBairro;

    private String emitMunicipio;

    private String emitUf;

    private String emitCep;

    private String serieSAT;

    private String numeroDocumento;

    /**
     * All amounts from here to valorTroco default to 0.0. A setter called with null replaces that
     * default with null, so the zero only holds for values that were never set.
     */
    private Double valorTotalProd = 0.0;

    private Double valorTotal = 0.0;

    private Double valorDesconto = 0.0;

    private Double valorTotalTributacao = 0.0;

    private Double valorPIS = 0.0;

    private Double valorICMS = 0.0;

    private Double valorISSQN = 0.0;

    private Double valorCOFINS = 0.0;

    private Double valorPISST = 0.0;

    private Double valorCOFINSST = 0.0;

    private Double valorOutro = 0.0;

    private Double valorAcrescimoSubtotal = 0.0;

    private Double valorDescontoSubtotal = 0.0;

    private Double valorPago = 0.0;

    private Double valorTroco = 0.0;

    /**
     * Always written together with dataEmissao by setTimestampEmissao.
     */
    private String timestampEmissao; //TimeStamp de Emissao

    /**
     * Has no setter of its own, so it only changes when setTimestampEmissao is called and stays
     * null until then.
     */
    private Date dataEmissao;

    private String destCpfCnpj;

    private String destNome;

    private String infCpl;

    /**
     * Primitive, so it reads false until setVenda is called.
     */
    private boolean venda;

    private String entregaLogradouro;

    private String entregaNumero;

    private String entregaComplemento;

    private String entregaBairro;

    private String entregaMunicipio;

    private String entregaUf;

    /**
     * Starts as an empty list so that addPagamento works without a prior setPagamentos call.
     */
    private List<PagamentoBean> pagamentos = new ArrayList<PagamentoBean>();

    /**
     * Starts empty so that addObservacoes can append right away.
     */
    private List<ObservacaoFiscoBean> observacoes = new ArrayList<ObservacaoFiscoBean>();

    /**
     * Starts empty so that the addDetProduto methods can append right away. Its size is the item
     * count reported by getQtdItens.
     */
    private List<DetProdutoBean> produtos = new ArrayList<DetProdutoBean>();

    /**
     * Text that RGerarDacfe renders into qrCodeImagem after filling. For a cancellation it holds
     * the sale's QR text.
     */
    private String qrCode;

    /**
     * Null when qrCode is blank or could not be encoded; see RGerarDacfe.buildQRCode.
     */
    private Image qrCodeImagem;

    /**
     * Cancellation data: the filler sets these fields only for a cancellation document.
     */
    private String chaveAcessoCancelamento;

    private String qrCodeCancelamento;

    private Date dataCancelamento;

    /**
     * Rendered from qrCodeCancelamento, and null when that text is blank or encoding fails.
     */
    private Image qrCodeCancelamentoImagem;

    public String getChaveAcessoCancelamento() {
		return chaveAcessoCancelamento;
	}

	public void setChaveAcessoCancelamento(String chaveAcessoCancelamento) {
		this.chaveAcessoCancelamento = chaveAcessoCancelamento;
	}

	public String getQrCodeCancelamento() {
		return qrCodeCancelamento;
	}

	public void setQrCodeCancelamento(String qrCodeCancelamento) {
		this.qrCodeCancelamento = qrCodeCancelamento;
	}

	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	/**
	 * Stores a copy, so later changes to the caller's Date do not reach the bean. A null argument
	 * clears the field.
	 */
	public void setDataCancelamento(Date dataCancelamento) {
		if (dataCancelamento != null) {
			this.dataCancelamento = new Date(dataCancelamento.getTime()); 
		} else {
			this.dataCancelamento = null; 
		}
	}

	public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    public Long getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(Long numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    /**
     * Returns a fresh copy, so a caller that changes the returned Date cannot alter the stored
     * one. Null stays null.
     */
    public Date getDataProcessamento() {
        if (dataProcessamento != null) {
            return new Date(dataProcessamento.getTime());
        }
        
        return null;
    }

    /**
     * Copies the argument for the same reason the getter does: the bean keeps sole ownership of
     * its Date instance.
     */
    public void setDataProcessamento(Date dataProcessamento) {
    	if (dataProcessamento != null) {
    		this.dataProcessamento = new Date(dataProcessamento.getTime()); 
    	} else {
    		this.dataProcessamento = null;
    	}
    }

    public String getTipoAmbiente() {
        return tipoAmbiente;
    }

    public void setTipoAmbiente(String tipoAmbiente) {
        this.tipoAmbiente = tipoAmbiente;
    }

    public Integer getTipoEmissao() {
        return tipoEmissao;
    }

    public void setTipoEmissao(Integer tipoEmissao) {
        this.tipoEmissao = tipoEmissao;
    }

    public String getNumeroCaixa() {
        return numeroCaixa;
    }

    public void setNumeroCaixa(String numeroCaixa) {
        this.numeroCaixa = numeroCaixa;
    }

    public String getEmitCnpj() {
        return emitCnpj;
    }

    public void setEmitCnpj(String emitCnpj) {
        this.emitCnpj = emitCnpj;
    }

    public String getEmitNome() {
        return emitNome;
    }

    public void setEmitNome(String emitNome) {
        this.emitNome = emitNome;
    }

    public String getEmitFantasia() {
        return emitFantasia;
    }

    public void setEmitFantasia(String emitFantasia) {
        this.emitFantasia = emitFantasia;
    }

    public String getEmitEndereco() {
        return emitEndereco;
    }

    public void setEmitEndereco(String emitEndereco) {
        this.emitEndereco = emitEndereco;
    }

    public String getEmitXLgr() {
        return emitXLgr;
    }

    public void setEmitXLgr(String emitXLgr) {
        this.emitXLgr = emitXLgr;
    }

    public String getEmitNumero() {
        return emitNumero;
    }

    public void setEmitNumero(String emitNumero) {
        this.emitNumero = emitNumero;
    }

    public String getEmitXCpl() {
        return emitXCpl;
    }

    public void setEmitXCpl(String emitXCpl) {
        this.emitXCpl = emitXCpl;
    }

    public String getEmitXBairro() {
        return emitXBairro;
    }

    public void setEmitXBairro(String emitXBairro) {
        this.emitXBairro = emitXBairro;
    }

    public String getEmitMunicipio() {
        return emitMunicipio;
    }

    public void setEmitMunicipio(String emitMunicipio) {
        this.emitMunicipio = emitMunicipio;
    }

    public String getEmitUf() {
        return emitUf;
    }

    public void setEmitUf(String emitUf) {
        this.emitUf = emitUf;
    }

    public String getEmitCep() {
        return emitCep;
    }

    public void setEmitCep(String emitCep) {
        this.emitCep = emitCep;
    }

    public String getEmitIE() {
        return emitIE;
    }

    public void setEmitIE(String emitIE) {
        this.emitIE = emitIE;
    }

    public String getEmitIM() {
        return emitIM;
    }

    public void setEmitIM(String emitIM) {
        this.emitIM = emitIM;
    }

    public String getSiglaUF() {
        return siglaUF;
    }

    public void setSiglaUF(String siglaUF) {
        this.siglaUF = siglaUF;
    }

    public String getSerieSAT() {
        return serieSAT;
    }

    public void setSerieSAT(String serieSAT) {
        this.serieSAT = serieSAT;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public Double getValorTotalProd() {
        return valorTotalProd;
    }

    public void setValorTotalProd(Double valorTotalProd) {
        this.valorTotalProd = valorTotalProd;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorPIS() {
        return valorPIS;
    }

    public void setValorPIS(Double valorPIS) {
        this.valorPIS = valorPIS;
    }

    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    public Double getValorISSQN() {
        return valorISSQN;
    }

    public void setValorISSQN(Double valorISSQN) {
        this.valorISSQN = valorISSQN;
    }

    public Double getValorCOFINS() {
        return valorCOFINS;
    }

    public void setValorCOFINS(Double valorCOFINS) {
        this.valorCOFINS = valorCOFINS;
    }

    public Double getValorPISST() {
        return valorPISST;
    }

    public void setValorPISST(Double valorPISST) {
        this.valorPISST = valorPISST;
    }

    public Double getValorCOFINSST() {
        return valorCOFINSST;
    }

    public void setValorCOFINSST(Double valorCOFINSST) {
        this.valorCOFINSST = valorCOFINSST;
    }

    public Double getValorOutro() {
        return valorOutro;
    }

    public void setValorOutro(Double valorOutro) {
        this.valorOutro = valorOutro;
    }

    public Double getValorAcrescimoSubtotal() {
        return valorAcrescimoSubtotal;
    }

    public void setValorAcrescimoSubtotal(Double valorAcrescimoSubtotal) {
        this.valorAcrescimoSubtotal = valorAcrescimoSubtotal;
    }

    public Double getValorDescontoSubtotal() {
        return valorDescontoSubtotal;
    }

    public void setValorDescontoSubtotal(Double valorDescontoSubtotal) {
        this.valorDescontoSubtotal = valorDescontoSubtotal;
    }

    public Double getValorPago() {
        return valorPago;
    }

    public void setValorPago(Double valorPago) {
        this.valorPago = valorPago;
    }

    public Double getValorTroco() {
        return valorTroco;
    }

    public void setValorTroco(Double valorTroco) {
        this.valorTroco = valorTroco;
    }

    /**
     * Returns the raw string as given, not a value formatted from dataEmissao.
     */
    public String getTimestampEmissao() {
        return timestampEmissao;
    }

    /**
     * Parses the string with Data.asDate before storing it. If that call throws, the exception
     * leaves before the string is assigned, so timestampEmissao keeps its previous value.
     */
    public void setTimestampEmissao(String timestampEmissao) {
        this.dataEmissao = Data.asDate(timestampEmissao);
        this.timestampEmissao = timestampEmissao;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public String getDestCpfCnpj() {
        return destCpfCnpj;
    }

    public void setDestCpfCnpj(String destCpfCnpj) {
        this.destCpfCnpj = destCpfCnpj;
    }

    public String getDestNome() {
        return destNome;
    }

    public void setDestNome(String destNome) {
        this.destNome = destNome;
    }

    public String getInfCpl() {
        return infCpl;
    }

    /**
     * Stores the text under infCpl even though the parameter has a different name.
     */
    public void setInfCpl(String infAdicionalInfCPL) {
        this.infCpl = infAdicionalInfCPL;
    }

    /**
     * Returns the live list, so items added by the caller or by addPagamento show up in the
     * report.
     */
    public List<PagamentoBean> getPagamentos() {
        return pagamentos;
    }

    /**
     * Keeps the given list by reference. addPagamento goes through getPagamentos, so it appends to
     * whichever list was set last.
     */
    public void setPagamentos(List<PagamentoBean> pagamentos) {
        this.pagamentos = pagamentos;
    }

    public List<ObservacaoFiscoBean> getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(List<ObservacaoFiscoBean> observacoes) {
        this.observacoes = observacoes;
    }

    public List<DetProdutoBean> getProdutos() {
        return produtos;
    }

    /**
     * Counted from produtos on each call rather than stored. For example, two addDetProduto calls
     * on a fresh bean give 2. Assumes produtos has not been set to null.
     */
    public int getQtdItens() {
        return produtos.size();
    }

    /**
     * Package-private, so only classes in this package can add rows. Wraps the three values in a
     * PagamentoBean and appends it at the end, keeping insertion order.
     */
    void addPagamento(Integer cod, Double valor, String bandeira) {
        getPagamentos().add(new PagamentoBean(cod, valor, bandeira));
    }

    /**
     * Appends one ObservacaoFiscoBean built from the name and text, keeping insertion order.
     */
    void addObservacoes(String nome, String texto) {
        getObservacoes().add(new ObservacaoFiscoBean(nome, texto));
    }

    /**
     * Shortcut for items without a discount: it delegates with vDesc = 0.0.
     */
    void addDetProduto(String cod, String desc, String unidade, Double qtd, Double vUnit, Double vTot) {
        addDetProduto(cod, desc, unidade, qtd, vUnit, vTot, 0.0);
    }

    /**
     * Builds the item from the seven values and appends it, so items print in the order they were
     * added.
     */
    void addDetProduto(String cod, String desc, String unidade, Double qtd, Double vUnit, Double vTot, Double vDesc) {
        DetProdutoBean det = new DetProdutoBean(cod, desc, unidade, qtd, vUnit, vTot, vDesc);
        getProdutos().add(det);
    }

    /**
     * Replaces the item list by reference. Later addDetProduto calls and getQtdItens work on this
     * new list.
     */
    public void setProdutos(List<DetProdutoBean> produtos) {
    	this.produtos = produtos;
    }

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public boolean isVenda() {
		return venda;
	}

	public void setVenda(boolean venda) {
		this.venda = venda;
	}

	public String getEntregaLogradouro() {
		return entregaLogradouro;
	}

	public void setEntregaLogradouro(String entregaLogradouro) {
		this.entregaLogradouro = entregaLogradouro;
	}

	public String getEntregaNumero() {
		return entregaNumero;
	}

	public void setEntregaNumero(String entregaNumero) {
		this.entregaNumero = entregaNumero;
	}

	public String getEntregaComplemento() {
		return entregaComplemento;
	}

	public void setEntregaComplemento(String entregaComplemento) {
		this.entregaComplemento = entregaComplemento;
	}

	public String getEntregaBairro() {
		return entregaBairro;
	}

	public void setEntregaBairro(String entregaBairro) {
		this.entregaBairro = entregaBairro;
	}

	public String getEntregaMunicipio() {
		return entregaMunicipio;
	}

	public void setEntregaMunicipio(String entregaMunicipio) {
		this.entregaMunicipio = entregaMunicipio;
	}

	public String getEntregaUf() {
		return entregaUf;
	}

	public void setEntregaUf(String entregaUf) {
		this.entregaUf = entregaUf;
	}

	/**
	 * Defaults to 0.0 like the other amounts.
	 */
	public Double getValorTotalTributacao() {
		return valorTotalTributacao;
	}

	public void setValorTotalTributacao(Double valorTotalTributacao) {
		this.valorTotalTributacao = valorTotalTributacao;
	}

	public Image getQrCodeImagem() {
		return qrCodeImagem;
	}

	public void setQrCodeImagem(Image qrCodeImagem) {
		this.qrCodeImagem = qrCodeImagem;
	}

	public Image getQrCodeCancelamentoImagem() {
		return qrCodeCancelamentoImagem;
	}

	public void setQrCodeCancelamentoImagem(Image qrCodeCancelamentoImagem) {
		this.qrCodeCancelamentoImagem = qrCodeCancelamentoImagem;
	}
	
}
