package br.com.zenmeren.dame;

/**
 * Bean com os dados de um documento auxiliar, o registro unico do relatorio gerado por RGerarDame.
 */
public interface IRDameBean {
}
