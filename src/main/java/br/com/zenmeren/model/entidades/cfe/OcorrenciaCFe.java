/*
 * JPA entity for one history entry of a CF-e: key, timestamp, text, an occurrence type code and
 * the id of the record it came from. Key and date can only be set, not read.
 */
package br.com.zenmeren.model.entidades.cfe;

import br.com.zenmeren.dfeholder.enums.TIPO_OCORRENCIA;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Ocorrencia no historico de um CF-e, ligada pelo idOcorrencia ao documento ou evento que a gerou.
 */
@Entity
public class OcorrenciaCFe {

	@Id
	@GeneratedValue
	private Long id;

	private String chaveAcesso;

	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	private String descricao;

	/** Codigo de TIPO_OCORRENCIA. */
	private Integer tipo;

	/**
	 * A plain Long column, not a JPA relation, so nothing checks that the referenced row exists.
	 */
	private Long idOcorrencia;

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getTipo() {
		return tipo;
	}

	/**
	 * Stores the code, 1 or 2; a null type throws NullPointerException.
	 */
	public void setTipoType(TIPO_OCORRENCIA tipo) {
		this.tipo = tipo.getCodigo();
	}

	public Long getIdOcorrencia() {
		return idOcorrencia;
	}

	public void setIdOcorrencia(Long idOcorrencia) {
		this.idOcorrencia = idOcorrencia;
	}
}
