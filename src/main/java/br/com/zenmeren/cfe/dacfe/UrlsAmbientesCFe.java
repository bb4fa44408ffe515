/*
 * Maps each UF to its consultation URLs for the homologation and production environments, read
 * from the classpath file urls_consulta_cfe.xml. The file is loaded on the first lookup, by
 * building a throwaway instance whose constructor fills the shared static list. Lookups are
 * synchronized, so loading happens on only one thread at a time.
 */
package br.com.zenmeren.cfe.dacfe;

import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.util.Arquivo;
import br.com.zenmeren.util.UF;
import br.com.zenmeren.util.xmltransform.XMLParseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reprenta as url de homologacao e producao de ufs do CFe
 */
class UrlsAmbientesCFe {
    
    private static final Logger LOG = LoggerFactory.getLogger(UrlsAmbientesCFe.class);
    
    /**
     * Shared by all callers. An empty list means not loaded yet, so it is only filled while the
     * getUrlConsulta lock is held.
     */
    private static final List<UfsUrl> urls = new ArrayList<>();
    
    /**
     * Private and used only for the loading side effect of its constructor.
     */
    private UrlsAmbientesCFe() {
        carregarUrls();
    }

    /**
     * Retorna a String que e buscada no arquivo urls_consulta_cfe.xml
     * @param uf - uf
     * @param tipoAmbiente - tipo de ambiente
     * @return url projeto pelo parametro uf e tipo de ambiente
     */
    public static synchronized String getUrlConsulta(UF uf, TIPO_AMBIENTE tipoAmbiente) {
        // If the file lists no UF elements, the list stays empty and the file is read again on
        // every call.
        if (urls.isEmpty()) new UrlsAmbientesCFe();
        for (UfsUrl ufs : urls) {
            if (ufs.getUf().equals(uf)) {
                // Any environment other than PRODUCAO gets the homologation URL. If a sigla
                // appears twice in the file, the first entry in file order wins.
                return tipoAmbiente.equals(TIPO_AMBIENTE.PRODUCAO) ? 
                        ufs.getUrlProducao() : ufs.getUrlHomologacao();
            }
        }
        // Null when the UF is not listed in the file.
        return null;
    }
    
    /**
     * Read and parse errors are logged and rethrown unchecked, so the caller of getUrlConsulta
     * gets the exception.
     */
    private void carregarUrls() {
        try {
            String xml = Arquivo.lerResourceRelativoClasspathString("urls_consulta_cfe.xml");
            Document doc = XMLParseUtil.dom4jParseDocument(xml);
            inicializarUrls(doc);
        } catch (IOException e) {
            LOG.error("Nao foi possivel ler o arquivo urls_consulta_cfe.xml: ", e);
            throw new RuntimeException(e);
        } catch (DocumentException e) {
            LOG.error("Nao foi possivel parsear o documento urls_consulta_cfe.xml: ", e);
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void inicializarUrls(Document doc) {
        Element root = doc.getRootElement();
        List<Element> ufs = root.elements("UF");
        UF estado;
        String urlHomologacao;
        String urlProducao;
        for (Element uf : ufs) {
            estado = UF.fromSigla(uf.elementText("sigla"));
            urlHomologacao = uf.element("homologacao").elementText("urlConsulta");
            urlProducao = uf.element("producao").elementText("urlConsulta");
            urls.add(new UfsUrl(estado, urlHomologacao, urlProducao));
        }
    }

    /**
     * Holds one UF with its two URLs, fixed at construction since no setters exist.
     */
    class UfsUrl {

        private UF uf;
        private String urlHomologacao;
        private String urlProducao;

        UfsUrl(UF uf, String urlHomologacao, String urlProducao) {
            this.uf = uf;
            this.urlHomologacao = urlHomologacao;
            this.urlProducao = urlProducao;
        }

        UF getUf() {
            return uf;
        }

        String getUrlHomologacao() {
            return urlHomologacao;
        }

        String getUrlProducao() {
            return urlProducao;
        }
    }
}
