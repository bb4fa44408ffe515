/*
 * Immutable pair of strings for one fiscal note, read by the report through its getters; the
 * constructor accepts nulls unchanged.
 */
package br.com.zenmeren.cfe.dacfe;

/**
 * One fiscal note of the extract: the xCampo attribute and the xTexto text.
 */
public class ObservacaoFiscoBean {

	private final String campo;
	private final String texto;

	public ObservacaoFiscoBean(String campo, String texto) {
		this.campo = campo;
		this.texto = texto;
	}

	public String getCampo() {
		return campo;
	}

	public String getTexto() {
		return texto;
	}
}
