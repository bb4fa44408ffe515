/*
 * JPA entity for the document of a CF-e event, with its key and creation time, pointing one-to-one
 * to its EventoCFe.
 */
package br.com.zenmeren.model.entidades.cfe;

import br.com.zenmeren.dfeholder.util.ChaveAcesso;
import br.com.zenmeren.dfeholder.util.IChaveAcesso;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Documento de um evento de CF-e. Incluir o documento inclui tambem o seu evento.
 */
@Entity
public class DocumentoEventoCFe {

	@Id
	@GeneratedValue
	private Long id;

	private String chaveAcesso;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataCriacao;

	/**
	 * Cascade ALL also carries merge and remove to the event, so deleting this document deletes
	 * its EventoCFe.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	private EventoCFe eventoDFe;

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	/**
	 * Returns a new ChaveAcesso holding only digits; a null stored key throws
	 * NullPointerException.
	 */
	public IChaveAcesso getChaveAcessoType() {
		return new ChaveAcesso(chaveAcesso);
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public EventoCFe getEventoDFe() {
		return eventoDFe;
	}

	public void setEventoDFe(EventoCFe eventoDFe) {
		this.eventoDFe = eventoDFe;
	}
}
