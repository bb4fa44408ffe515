/*
 * JPA entity for one issued CF-e. It holds the key, a status code, a reason, the emission
 * timestamp, the total and the buyer document, plus a link to the current XML document. Getters
 * and setters do no validation, and the persistence provider assigns id on persist.
 */
package br.com.zenmeren.model.entidades.cfe;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * CF-e emitido. Incluir o CF-e inclui tambem o seu documento vigente.
 */
@Entity
public class CFe {

	/**
	 * Assigned by the persistence provider; the class exposes no getter for it.
	 */
	@Id
	@GeneratedValue
	private Long id;

	private String chaveAcesso;

	/** Codigo de STATUS_DFE. */
	private Integer statusDFe;

	private String motivo;

	/**
	 * TIMESTAMP keeps the time of issue as well as the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataEmissao;

	/**
	 * Stored as a floating-point Double, not as a decimal.
	 */
	private Double valorTotal;

	/** CPF ou CNPJ do consumidor, sem mascara. */
	private String documentoDestinatario;

	/**
	 * Owning side without mappedBy, so this link and DocumentoCFe.dfe are stored in separate
	 * columns and setting one does not set the other.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	private DocumentoCFe documentoVigente;

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public Integer getStatusDFe() {
		return statusDFe;
	}

	public void setStatusDFe(Integer statusDFe) {
		this.statusDFe = statusDFe;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getDocumentoDestinatario() {
		return documentoDestinatario;
	}

	public void setDocumentoDestinatario(String documentoDestinatario) {
		this.documentoDestinatario = documentoDestinatario;
	}

	public DocumentoCFe getDocumentoVigente() {
		return documentoVigente;
	}

	public void setDocumentoVigente(DocumentoCFe documentoVigente) {
		this.documentoVigente = documentoVigente;
	}
}
