/*
 * Immutable record that SATEmitidoRepository.get builds from one SAT_EMITIDO row, taking the
 * columns in SELECT order. Every value stays the text read from the database, including the total
 * and the emission date, so callers parse them themselves.
 */
package br.com.zenmeren.localdatabase.dto;

/**
 * Venda emitida pelo SAT, como gravada no banco local: os campos do QR Code da venda.
 */
public class SatEmitido {

	private final String chaveAcesso;
	private final String dataNoFormatoSAT;
	/**
	 * Kept as database text; no number formatting or rounding happens here.
	 */
	private final String valorTotal;
	private final String cpfCnpjDest;
	/**
	 * QR Code signature text, returned exactly as stored.
	 */
	private final String assinaturaQrCode;

	/**
	 * @param chaveAcesso os 44 digitos da chave
	 * @param dataNoFormatoSAT data e hora de emissao, yyyyMMddHHmmss
	 * @param cpfCnpjDest CPF ou CNPJ do consumidor, ou null
	 */
	public SatEmitido(String chaveAcesso, String dataNoFormatoSAT, String valorTotal, String cpfCnpjDest,
			String assinaturaQrCode) {
		this.chaveAcesso = chaveAcesso;
		this.dataNoFormatoSAT = dataNoFormatoSAT;
		this.valorTotal = valorTotal;
		this.cpfCnpjDest = cpfCnpjDest;
		this.assinaturaQrCode = assinaturaQrCode;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public String getDataNoFormatoSAT() {
		return dataNoFormatoSAT;
	}

	public String getValorTotal() {
		return valorTotal;
	}

	public String getCpfCnpjDest() {
		return cpfCnpjDest;
	}

	public String getAssinaturaQrCode() {
		return assinaturaQrCode;
	}
}
