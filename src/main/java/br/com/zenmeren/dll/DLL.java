/*
 * The constant names are the accepted values of the DLL integration setting.
 */
package br.com.zenmeren.dll;

/**
 * DLL de integracao com o equipamento: SAT ou MF-e.
 */
public enum DLL {
	SAT,
	MFE
}
