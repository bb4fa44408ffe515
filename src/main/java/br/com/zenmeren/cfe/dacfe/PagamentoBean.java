/*
 * Immutable holder for one payment on the receipt: the payment method code, the amount paid and
 * the card administrator string, stored as bandeira.
 */
package br.com.zenmeren.cfe.dacfe;

public class PagamentoBean {

	private final Integer codigo;
	private final Double valor;
	private final String bandeira;
	
	public PagamentoBean (Integer cod, Double vmp, String adminCartao) {
		this.codigo = cod;
		this.valor = vmp;
		this.bandeira =  adminCartao;
	}

	/**
	 * @return the codigo
	 */
	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * @return the valor
	 */
	public Double getValor() {
		return valor;
	}

	/**
	 * @return the bandeira
	 */
	public String getBandeira() {
		return bandeira;
	}
}
