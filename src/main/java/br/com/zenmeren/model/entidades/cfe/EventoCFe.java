/*
 * JPA entity for one CF-e event: the key it refers to, the key of the cancellation CF-e, a file
 * status code, and the event and reply texts. The status is set from the enum but read back as the
 * raw integer code.
 */
package br.com.zenmeren.model.entidades.cfe;

import br.com.zenmeren.dfeholder.enums.STATUS_ARQUIVO;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Evento de um CF-e; o de cancelamento traz a chave do CF-e de cancelamento.
 */
@Entity
public class EventoCFe {

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * There is a setter for this field but no getter.
	 */
	private String chaveAcesso;

	private String chaveCancelamento;

	/** Codigo de STATUS_ARQUIVO. */
	private Integer statusArquivo;

	private String descricaoEvento;

	private String descricaoRetorno;

	public Long getId() {
		return id;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getChaveCancelamento() {
		return chaveCancelamento;
	}

	public void setChaveCancelamento(String chaveCancelamento) {
		this.chaveCancelamento = chaveCancelamento;
	}

	public Integer getStatusArquivo() {
		return statusArquivo;
	}

	/**
	 * Stores the code, not the enum, so VALIDO is saved as 1; a null status throws
	 * NullPointerException.
	 */
	public void setStatusArquivoType(STATUS_ARQUIVO status) {
		this.statusArquivo = status.getCodigo();
	}

	public String getDescricaoEvento() {
		return descricaoEvento;
	}

	public void setDescricaoEvento(String descricaoEvento) {
		this.descricaoEvento = descricaoEvento;
	}

	public String getDescricaoRetorno() {
		return descricaoRetorno;
	}

	public void setDescricaoRetorno(String descricaoRetorno) {
		this.descricaoRetorno = descricaoRetorno;
	}
}
