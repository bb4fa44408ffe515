/*
 * Helpers for SAT CF-e coupons. They resolve the contributor signature and the software-house CNPJ
 * from per-CNPJ or global configuration, and build the pipe-separated QR code text either from a
 * parsed CFeDocument or from a stored CFe entity. They also render that text as a base64 PNG data
 * URI and parse emission timestamps. getAssinatura chooses between the configured signature and
 * the fixed homologation text through isHomologacao and definirKey. All members are static and the
 * class keeps no mutable state.
 */
package br.com.zenmeren.me.sat.util;

import br.com.zenmeren.dfeholder.enums.MODELO_ME;
import br.com.zenmeren.dfeholder.enums.VERSAO_ME;
import br.com.zenmeren.dll.DLL;
import br.com.zenmeren.model.entidades.cfe.CFe;
import br.com.zenmeren.nfe.ConfigFactoryDelegate;
import br.com.zenmeren.nfe.KeyedConfigAmbiente;
import br.com.zenmeren.nfe.MEConfig;
import br.com.zenmeren.relatorio.util.io.QrCodeUtil;
import br.com.zenmeren.sat.CFeDocument;
import br.com.zenmeren.util.UCpfCnpj;
import br.com.zenmeren.util.xmltransform.XmlUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xml.security.utils.Base64;

/**
 * Classe com métodos utilitários para o CF-e do SAT
 *
 */
public final class CFeUtil {
    private static final Logger LOG = Logger.getLogger(CFeUtil.class);
    /**
     * Fourteen digits with no separators (year, month, day, hour, minute, second), used both to
     * parse emission dates and to format the preview QR timestamp.
     */
    private static final String PATTERN_DATA_HORA_EMISSAO_CFE = "yyyyMMddHHmmss";
    /**
     * CNPJ padrao da software house, utilizado quando nao houver valor configurado <br>
     *
     */
    private static final String CNPJ_SOFTWARE_HOUSE = "09553244000176";
    /**
     * Used as the signature in homologation unless the configured integration DLL is MFE.
     */
    public static final String ASSINATURA_HOMOLOGACAO = "SGR-SAT SISTEMA DE GESTAO E RETAGUARDA DO SAT";

    private static final Locale locale = new Locale("pt", "BR");

    // Nao faz sentido instanciar essa classe por se tratar de classe utilitaria
    private CFeUtil() {

    }

    /**
     * Informar o código de ativacao cadastrado na configuracao da máquina utilizado para assinar a mensagem <br>
     * se o ambiente for de homologação (e a DLL de integração não for MFE) <br>
     * o valor da assinatura deve ser <br>
     * "SGR-SAT SISTEMA DE GESTAO E RETAGUARDA DO SAT" <br>
     * tke.me_assinatura_contribuinte_sat <br>
     * Para CNPJ inválido retorna vazio
     *
     * @return Código de ativacao cadastrado na configuracao da máquina utilizado para assinar a mensagem
     */
    public static String getAssinatura(final String cnpjContribuinte) {
        // Stays empty for an invalid CNPJ, so that branch returns an empty string without reading
        // any configuration.
        String key = "";
        if (UCpfCnpj.isValidCNPJ(cnpjContribuinte)) {
            KeyedConfigAmbiente config = ConfigFactoryDelegate.getInstance(new UCpfCnpj(cnpjContribuinte), true);
            if (isHomologacao(config, cnpjContribuinte)) {
                key = definirKey(config);
                LOG.info("O ambiente configurado é de Homologação, irei assumir o Código de Vinculação de homologação: " + key);
            } else {
                key = config.getString(MEConfig.ME_KEYS.ASSINATURA_CONTRIBUINTE_SAT);
            }
            if (StringUtils.isNotBlank(key)) {
                return key;
            } else {
                LOG.warn("Nao encontrado valor de [ASSINATURA_CONTRIBUINTE_SAT] para o contribuinte [" + cnpjContribuinte
                        + "] deixando valor de assinatura em branco");
                // A blank result is only logged and returned unchanged; no default is substituted.
                return key;
            }

        } else {
            return key;
        }
    }

    /**
     * If reading the per-CNPJ environment throws a RuntimeException, the global configuration's
     * environment decides instead; an exception from that fallback propagates to the caller.
     */
    private static boolean isHomologacao(final KeyedConfigAmbiente config, final String cnpjContribuinte) {
        try {
            return config.getAmbiente().isHomologacao();
        } catch (RuntimeException e) {
             LOG.trace("Tipo ambiente especifico nao configurado para o CNPJ: " + cnpjContribuinte);
             return ConfigFactoryDelegate.getInstance().getAmbiente().isHomologacao();
        }
    }

    public static String getCnpjSoftwareHouse() {
        KeyedConfigAmbiente config = ConfigFactoryDelegate.getInstance();
        // The built-in CNPJ is returned only when the global configuration has no value for this
        // key.
        return config.getString(MEConfig.ME_KEYS.CNPJ_SOFTWARE_HOUSE, CNPJ_SOFTWARE_HOUSE);
    }

    /**
     * Produces five fields: chave|timestamp|valor|documento|assinatura. A blank recipient document
     * leaves its field empty so the field count stays the same, e.g. ("123","T","10.00",null,"S")
     * gives "123|T|10.00||S".
     */
    public static String buildQRCode(final String chaveAcesso, final String timestamp, final String valorTotal, final String cpfCnpjDest,
            final String assinaturaQRCode) {
        final StringBuilder builder = new StringBuilder();
        builder.append(chaveAcesso).append("|").append(timestamp).append("|").append(valorTotal).append("|");
        if (StringUtils.isNotBlank(cpfCnpjDest)) {
            builder.append(cpfCnpjDest);
        }
        builder.append("|").append(assinaturaQRCode);
        return builder.toString();
    }

    public static String buildQRCode(final CFeDocument cfe) {
        final String assinaturaQRCode = cfe.getCFe().getInfCFe().getIde().getAssinaturaQRCODE();
        // descarta os 3 primeiros caracteres (prefixo) do Id para obter a chave
        final String chaveConsulta = cfe.getCFe().getInfCFe().getId().substring(3);
        final String dEmi = cfe.getCFe().getInfCFe().getIde().getDEmi();
        final String hEmi = cfe.getCFe().getInfCFe().getIde().getHEmi();
        // Date and time are joined with no separator; a null dEmi or hEmi becomes the text "null".
        final String timestamp = new StringBuilder(String.valueOf(dEmi)).append(hEmi).toString();
        final CFeDocument.CFe.InfCFe.Dest dest = cfe.getCFe().getInfCFe().getDest();
        // The CNPJ wins when set; otherwise the CPF value is passed, and buildQRCode drops it if
        // blank.
        final String cnpjDest = dest.isSetCNPJ() ? dest.getCNPJ() : dest.getCPF();
        final String valorTotal = cfe.getCFe().getInfCFe().getTotal().getVCFe();
        return buildQRCode(chaveConsulta, timestamp, valorTotal, cnpjDest, assinaturaQRCode);
    }

    /**
     * A new formatter is created on each call because SimpleDateFormat is not thread-safe;
     * unparseable input is logged and yields null.
     */
    public static Date getDateDoFormatoCFe(final String dataNoFormatoCFe) {
        final DateFormat df = new SimpleDateFormat(PATTERN_DATA_HORA_EMISSAO_CFE, locale);
        try {
            return df.parse(dataNoFormatoCFe);
        } catch (final ParseException e) {
            LOG.error("Falha ao converter data de CFe", e);
        }
        return null;
    }

    public static boolean isVersaoCfe0_08(final String versao) {
        // Returns true only when the text resolves to the CFE_0_08 constant for the SAT_CFE model.
        if (VERSAO_ME.CFE_0_08 == VERSAO_ME.from(versao, MODELO_ME.SAT_CFE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Blank input returns an empty string, not null, and skips QR generation.
     */
    public static String getQrCodeImagem(final String qrCode) {
        String qrCode64 = "";
        if (StringUtils.isNotBlank(qrCode)) {
            byte[] qrArray = QrCodeUtil.gerarQrCodeByteArray(qrCode);
            qrCode64 = new StringBuilder("data:image/png;base64,").append(Base64.encode(qrArray)).toString();
        }
        return qrCode64;
    }

    public static String buildQRCodePreview(final CFe cFe) {
        // The signature is taken from the current document's stored XML by regex, without parsing
        // the XML into objects.
        String assinaturaQrCode = XmlUtil.getConteudoPrimeiraTagViaRegex(cFe.getDocumentoVigente().getDados(),
                "assinaturaQRCODE");
        // Unlike getDateDoFormatoCFe, this formatter uses the default locale, which does not
        // affect the all-digit output.
        SimpleDateFormat formatDateQrCode = new SimpleDateFormat(PATTERN_DATA_HORA_EMISSAO_CFE);
        return CFeUtil.buildQRCode(cFe.getChaveAcesso(), formatDateQrCode.format(cFe.getDataEmissao()),
                formatarValorTotal(cFe.getValorTotal()), cFe.getDocumentoDestinatario(), assinaturaQrCode);
    }

    private static String formatarValorTotal(final Double valor) {
        // %.2f follows the default locale, which may print a decimal comma, so the comma is
        // replaced: 12.5 gives "12,50" and then "12.50".
        return String.format("%.2f", valor).replace(",", ".");
    }

    private static String definirKey(final KeyedConfigAmbiente config) {
        // The comparison ignores case; with MFE even homologation uses the configured contributor
        // signature.
        if(DLL.MFE.toString().equalsIgnoreCase(config.getString(MEConfig.ME_KEYS.DLL_INTEGRACAO_SAT))) {
            return config.getString(MEConfig.ME_KEYS.ASSINATURA_CONTRIBUINTE_SAT);
        }
        return CFeUtil.ASSINATURA_HOMOLOGACAO;
    }

}
