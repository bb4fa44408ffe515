/*
 * JPA entity holding the XML of one CF-e document, with its key, environment code and creation
 * time, and a many-to-one link to its CFe. getChaveAcessoType wraps the stored key for callers
 * that need the digits only.
 */
package br.com.zenmeren.model.entidades.cfe;

import br.com.zenmeren.dfeholder.util.ChaveAcesso;
import br.com.zenmeren.dfeholder.util.IChaveAcesso;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Documento (XML) de um CF-e.
 */
@Entity
public class DocumentoCFe {

	@Id
	@GeneratedValue
	private Long id;

	private String chaveAcesso;

	/** Valor de TIPO_AMBIENTE. */
	private Integer tipoAmbiente;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataCriacao;

	/** XML do documento. */
	@Lob
	private String dados;

	/**
	 * Many documents may point to the same CFe. This column is separate from CFe.documentoVigente,
	 * so both sides must be set.
	 */
	@ManyToOne
	private CFe dfe;

	/**
	 * Null until the entity has been persisted.
	 */
	public Long getId() {
		return id;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	/**
	 * Builds a new ChaveAcesso on each call; a null stored key throws NullPointerException.
	 */
	public IChaveAcesso getChaveAcessoType() {
		return new ChaveAcesso(chaveAcesso);
	}

	public Integer getTipoAmbiente() {
		return tipoAmbiente;
	}

	/**
	 * Expects TIPO_AMBIENTE.getValue, which is 1 or 2.
	 */
	public void setTipoAmbiente(Integer tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getDados() {
		return dados;
	}

	public void setDados(String dados) {
		this.dados = dados;
	}

	public CFe getDFe() {
		return dfe;
	}

	public void setDFe(CFe dfe) {
		this.dfe = dfe;
	}
}
