/*
 * Holds only the key enum. Each constant's chave is the suffix added to a scope prefix, giving
 * names such as "tke.me_dll_integracao_sat".
 */
package br.com.zenmeren.nfe;

/**
 * Chaves das configuracoes do modulo (arquivo me_config.properties).
 */
public final class MEConfig {

	private MEConfig() {
	}

	public enum ME_KEYS {
		/** TIPO_AMBIENTE, pelo nome: PRODUCAO ou HOMOLOGACAO. */
		TIPO_AMBIENTE("me_tipo_ambiente"),
		ASSINATURA_CONTRIBUINTE_SAT("me_assinatura_contribuinte_sat"),
		CNPJ_SOFTWARE_HOUSE("me_cnpj_software_house"),
		/** DLL, pelo nome: SAT ou MFE. */
		DLL_INTEGRACAO_SAT("me_dll_integracao_sat");

		private final String chave;

		private ME_KEYS(String chave) {
			this.chave = chave;
		}

		public String getChave() {
			return chave;
		}
	}
}
