package br.com.zenmeren.dfeholder.util;

/**
 * Chave de acesso de um documento fiscal eletronico.
 */
public interface IChaveAcesso {

	/**
	 * @return a chave apenas com os digitos
	 */
	String getNoMask();
}
