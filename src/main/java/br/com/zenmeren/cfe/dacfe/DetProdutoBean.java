/*
 * Immutable holder for one product line of the printed receipt: code, description, unit, quantity,
 * unit value, line total and discount. All values are fixed at construction and read only through
 * getters.
 */
package br.com.zenmeren.cfe.dacfe;

public class DetProdutoBean {

	private final String codigo;
	private final String descricao;
	private final Double quantidade;
	private final Double valor;
	private final Double total;
	private final String unidade;
	private final Double vDesc;  
	
	public DetProdutoBean (String codigo, String desc, String unidade, Double qtd, Double vUnit, Double vTot) {
		// Lines built without a discount get 0d rather than null, so getvDesc returns zero for
		// them.
		this(codigo, desc, unidade, qtd, vUnit, vTot, 0d);
	}
	
	public DetProdutoBean (String codigo, String desc, String unidade, Double qtd, Double vUnit, Double vTot, Double vDesc) {
		this.codigo = codigo;
		this.descricao =  desc;
		this.quantidade = qtd;
		// valor holds the unit value (vUnit); the line total goes to total.
		this.valor = vUnit;
		this.total = vTot;
		this.unidade = unidade;
		this.vDesc = vDesc;
	}

	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return the quantidade
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * @return the valor
	 */
	public Double getValor() {
		return valor;
	}

	/**
	 * @return the total
	 */
	public Double getTotal() {
		return total;
	}

	/**
	 * @return the unidade
	 */
	public String getUnidade() {
		return unidade;	
	}

	/**
	 * @return the vDesc
	 */
	public Double getvDesc() {
		return vDesc;
	}
}
