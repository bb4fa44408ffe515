/*
 * Opens a new JDBC connection through DriverManager for every operation, so the URL is the only
 * state kept between calls. The constructor runs the schema script once per instance. getInstance
 * keeps one shared instance built from the system property. get normalises the key before querying
 * and maps the first matching row to SatEmitido.
 */
package br.com.zenmeren.localdatabase.repository;

import br.com.zenmeren.dfeholder.util.ChaveAcesso;
import br.com.zenmeren.localdatabase.dto.SatEmitido;
import br.com.zenmeren.util.Arquivo;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Banco local das vendas emitidas pelo SAT (tabela SAT_EMITIDO, criada por sat_emitido.sql quando
 * falta). As vendas sao gravadas e procuradas pelos 44 digitos da chave de acesso.
 */
public class SATEmitidoRepository {

	private static final Logger LOG = Logger.getLogger(SATEmitidoRepository.class);

	/**
	 * Propriedade de sistema com a URL JDBC do banco local; sem ela, um banco H2 em ./data.
	 */
	public static final String PROPRIEDADE_URL = "sat.localdatabase.url";
	private static final String URL_PADRAO = "jdbc:h2:./data/sat_emitido";

	private static SATEmitidoRepository instance;

	private final String url;

	public SATEmitidoRepository(String url) {
		this.url = url;
		try (Connection con = DriverManager.getConnection(url); Statement st = con.createStatement()) {
			// The script runs every time an instance is built, so it must be able to run again on
			// an existing database. A missing script or an SQL error aborts construction with
			// IllegalStateException.
			st.execute(Arquivo.lerResourceRelativoClasspathString("sat_emitido.sql"));
		} catch (SQLException | IOException e) {
			throw new IllegalStateException("Nao foi possivel abrir o banco local " + url, e);
		}
	}

	public static synchronized SATEmitidoRepository getInstance() {
		if (instance == null) {
			// The URL property is read only on this first call; setting it later does not affect
			// the shared instance.
			instance = new SATEmitidoRepository(System.getProperty(PROPRIEDADE_URL, URL_PADRAO));
		}
		return instance;
	}

	/**
	 * @param chave chave de acesso, com ou sem o prefixo CFe
	 * @return a venda dessa chave, ou null se nao estiver no banco local
	 */
	public SatEmitido get(String chave) {
		String sql = "SELECT CHAVE_ACESSO, DATA_EMISSAO, VALOR_TOTAL, CPF_CNPJ_DEST, ASSINATURA_QRCODE FROM SAT_EMITIDO WHERE CHAVE_ACESSO = ?";
		try (Connection con = DriverManager.getConnection(url); PreparedStatement ps = con.prepareStatement(sql)) {
			// Normalising here lets a key with the CFe prefix or a mask match rows stored as bare
			// digits.
			ps.setString(1, new ChaveAcesso(chave).getNoMask());
			try (ResultSet rs = ps.executeQuery()) {
				// If the key is stored more than once, only the first row is returned.
				if (rs.next()) {
					return new SatEmitido(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
				}
			}
		} catch (SQLException e) {
			// A failed query is logged and falls through to null, the same result as a key that is
			// not stored.
			LOG.error("Falha ao consultar o banco local pela chave " + chave, e);
		}
		return null;
	}
}
