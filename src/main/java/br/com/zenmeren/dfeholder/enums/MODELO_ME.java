/*
 * Single model constant, used to tag VERSAO_ME entries.
 */
package br.com.zenmeren.dfeholder.enums;

/**
 * Modelo do documento fiscal eletronico.
 */
public enum MODELO_ME {
	SAT_CFE
}
