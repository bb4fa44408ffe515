package br.com.zenmeren.me.negocio;

import br.com.zenmeren.dfeholder.enums.STATUS_ARQUIVO;
import br.com.zenmeren.dfeholder.enums.STATUS_DFE;
import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.dfeholder.enums.TIPO_OCORRENCIA;
import br.com.zenmeren.dfeholder.util.IChaveAcesso;
import br.com.zenmeren.model.entidades.cfe.CFe;
import br.com.zenmeren.model.entidades.cfe.DocumentoCFe;
import br.com.zenmeren.model.entidades.cfe.DocumentoEventoCFe;
import br.com.zenmeren.model.entidades.cfe.EventoCFe;
import br.com.zenmeren.model.entidades.cfe.OcorrenciaCFe;
import br.com.zenmeren.nfe.negocio.ObjetoNegocio;
import br.com.zenmeren.util.exception.ValidacaoException;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.NoResultException;

import org.apache.log4j.Logger;
import org.utils.core.MapBuilder;
import org.utils.core.dao.transaction.aop.Transacional;
import org.utils.core.exceptions.BaseException;
import org.utils.core.exceptions.PersistenciaException;

/**
 * Business rules for CF-e SAT documents and their events. Every lookup and update passes the
 * access key as chave.getNoMask(), so all queries compare keys in the same unmasked form.
 */
public class NCFeSAT extends ObjetoNegocio<CFe> {

    /**
     * Instancia do LOG para esta classe.
     */
    private static final Logger LOG = Logger.getLogger(NCFeSAT.class);

    /**
     * Constante com o nome do parâmetro no JPQL para o status.
     */
    private static final String KEY_PARAM_STATUS = "status";

    /**
     * Constante com o nome do parâmetro no JPQL para a chave do objeto.
     */
    private static final String KEY_PARAM_CHAVE = "chave";

    /**
     * Atualiza o status do CF-e pela chave de acesso.
     *
     * @param chave
     *            A chave de acesso da nota
     * @param status
     *            O status a ser alterado
     * @return TRUE para sucesso ou FALSE para não achou a chave de acesso
     */
    @Transacional
    public boolean atualizarStatus(final IChaveAcesso chave, STATUS_DFE status) {
        // Montando JPQL
        String jpql = "update CFe set statusDFe = :status where chaveAcesso = :chave";

        // Montando params
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_PARAM_STATUS, status.getCodigo());
        params.put(KEY_PARAM_CHAVE, chave.getNoMask());

        LOG.info(String.format("Executando: update CFe set statusDFe = %s where chaveAcesso = %s",
                params.get(KEY_PARAM_STATUS), params.get(KEY_PARAM_CHAVE)));

        final Integer linhasAlteradas = getDaoService().executarJpaqlDeleteOrUpdate(jpql, params);

        LOG.info(String.format("Linhas alteradas para Chave de Acesso %s: %d", params.get(KEY_PARAM_CHAVE),
                linhasAlteradas));

        // A bulk update reports the affected row count. Zero means no CF-e has this key. Any
        // positive count, even above one, is treated as success.
        return linhasAlteradas > 0;
    }

    /**
     * Efetua a persistencia do Documento de evento CFe.
     * 
     * @param docEventoCFe
     *            Documento de Evento CFe
     * @param cancelado
     *            Indica se o documento deve ter o status CANCELADA alterado
     * @throws ValidacaoException
     *             Exceção relacionada a validação.
     */
    @Transacional
    public void salvar(DocumentoEventoCFe docEventoCFe, boolean cancelado) throws ValidacaoException {
        final IChaveAcesso chave = docEventoCFe.getChaveAcessoType();
        // Existence is checked before the cancel update and before any insert, so it reflects the
        // state at entry.
        final boolean jaExiste = this.existeEventoCFe(chave);

        LOG.info(String.format("Devo atualizar o status_dfe da Chave de Acesso %s? %s", chave, cancelado));

        // The status change only happens on cancellation. The result of atualizarStatus is
        // ignored, so a missing CF-e does not stop the event and its occurrence from being saved.
        if (cancelado) {
            // Ajustando statusArquivoType de acordo com retorno
            docEventoCFe.getEventoDFe().setStatusArquivoType(STATUS_ARQUIVO.VALIDO);

            this.atualizarStatus(chave, STATUS_DFE.CANCELADA);
        }

        // Gerar a ocorrência.
        final OcorrenciaCFe ocorrencia = new OcorrenciaCFe();
        ocorrencia.setChaveAcesso(docEventoCFe.getChaveAcesso());
        ocorrencia.setData(docEventoCFe.getDataCriacao());
        // The text is "descricaoEvento - descricaoRetorno". A null part is concatenated as the
        // text "null".
        ocorrencia.setDescricao(
                docEventoCFe.getEventoDFe().getDescricaoEvento() + " - " + docEventoCFe.getEventoDFe().getDescricaoRetorno());
        ocorrencia.setTipoType(TIPO_OCORRENCIA.EVENTO_REGISTRADO);

        // For a new event, the document is inserted first, and the occurrence takes the event id
        // read after that insert.
        if (!jaExiste) {
            getDaoService().incluir(docEventoCFe);
            ocorrencia.setIdOcorrencia(docEventoCFe.getEventoDFe().getId());
            getDaoService().incluir(ocorrencia);
        } else {
            // For an event already stored, no document is inserted again. Only a new occurrence is
            // linked to the stored EventoCFe.
            EventoCFe evento = this.consultarEventoCFe(chave);
            ocorrencia.setIdOcorrencia(evento.getId());
            getDaoService().incluir(ocorrencia);
        }
    }

    /**
     * Verifica se o evento de CFe existe.
     * 
     * @param chave
     *            Chave de acesso
     * @return resultado da consulta.
     */
    public boolean existeEventoCFe(final IChaveAcesso chave) {
        final String jpql = "from DocumentoEventoCFe bean where bean.chaveAcesso = :chave";

        final Enumeration<?> resultado = getDaoService().executarJpaql(jpql,
                MapBuilder.umapStr().put(KEY_PARAM_CHAVE, chave.getNoMask()).build());

        // True if at least one row matches. Duplicates for the same key also count as existing.
        return resultado.hasMoreElements();
    }

    /**
     * Retorna o {@link EventoCFe} correspondente à chave de acesso.
     * 
     * @return Evento retornado, <code>null</code> se não encontrar.
     */
    public EventoCFe consultarEventoCFe(final IChaveAcesso chave) {
        try {
            final String jpql = "from EventoCFe bean where bean.chaveAcesso = :chave";

            return (EventoCFe) getDaoService().executarJpaqlUniqueResult(jpql,
                    MapBuilder.umapStr().put(KEY_PARAM_CHAVE, chave.getNoMask()).build());
        } catch (NoResultException | PersistenciaException ex) {
            LOG.warn("EventoCFe com a chave de acesso informada nao foi encontrado no sistema.", ex);
            return null;
        }
    }

    /**
     * 
     * Pesquisa um documento CFe da base de dados a partir da chave de acesso.
     *
     * @param chaveAcesso
     *            parâmetro com a chave de acesso.
     * @return CFe
     */
    public CFe pesquisarChaveAcesso(final IChaveAcesso chaveAcesso) {
        try {
            final Map<String, Object> params = new ConcurrentHashMap<String, Object>();

            params.put("chaveAcesso", chaveAcesso.getNoMask());

            return (CFe) getDaoService().executarJpaqlUniqueResult("from CFe where chaveAcesso = :chaveAcesso", params);
        } catch (NoResultException ex) {
            LOG.warn("CFe com a chave de acesso informada nao foi encontrado no sistema.", ex);
            return null;
        }
    }

    /**
     * 
     * Pesquisa documento CFe da base de dados a partir da chave de acesso.
     *
     * @param chaveAcesso
     *            parâmetro chave de acesso.
     * @param tipoAmbiente
     *            parâmetro tipo ambiente.
     * @return DocumentoCFe
     */
    public DocumentoCFe pesquisarDocumentoVigenteByChaveAcesso(final IChaveAcesso chaveAcesso,
            final TIPO_AMBIENTE tipoAmbiente) {
        try {
            final Map<String, Object> params = new ConcurrentHashMap<String, Object>();

            params.put("chaveAcesso", chaveAcesso.getNoMask());
            // The environment is part of the filter, so the same key in another environment is not
            // returned.
            params.put("tipoAmbiente", tipoAmbiente.getValue());

            return (DocumentoCFe) getDaoService().executarJpaqlUniqueResult(
                    "from DocumentoCFe where chaveAcesso = :chaveAcesso and tipoAmbiente = :tipoAmbiente", params);

        } catch (NoResultException e) {
            LOG.warn("Documento CFe com a chave de acesso e tipo ambiente informados n\u00e3o encontrado no sistema.", e);
            return null;
        }
    }

    /**
     * Efetua a persistencia do Documento CFe.
     * 
     * @param docCfe
     *            Documento CFe
     * @throws BaseException
     *             Exceção relacionada a persistência.
     * @throws ValidacaoException
     *             Exceção de validação.
     */
    @Transacional
    public void salvar(DocumentoCFe docCfe) throws BaseException, ValidacaoException {
        // A null id marks a new document. The DFe it carries is inserted, not the wrapper itself.
        if (docCfe.getId() == null) {
            LOG.debug(String.format("Salvando novo CFe %s no banco.", docCfe.getChaveAcesso()));
            incluir(docCfe.getDFe());
        } else {
            LOG.info(String.format("CFe %s ja havia sido salvo no banco, vou apenas registrar a ocorrencia.",
                    docCfe.getChaveAcesso()));
        }

        // The occurrence is recorded only when the key is present. It uses docCfe.getId(), read
        // after any insert above.
        if (docCfe.getChaveAcesso() != null) {
            // Gerar a ocorrência.
            final OcorrenciaCFe ocorrencia = new OcorrenciaCFe();
            ocorrencia.setChaveAcesso(docCfe.getChaveAcesso());
            ocorrencia.setData(docCfe.getDataCriacao());
            ocorrencia.setDescricao(docCfe.getDFe().getMotivo());
            ocorrencia.setTipoType(TIPO_OCORRENCIA.ITERACAO_SEFAZ);
            ocorrencia.setIdOcorrencia(docCfe.getId());
            getDaoService().incluir(ocorrencia);
        }
    }

    /**
     * Verifica se a nota pode ser impressa.
     * 
     * @param cfe
     *            CFe
     * @return <code>true</code> se pode e <code>false</code> se não pode
     */
    public boolean permiteImpressao(DocumentoCFe cfe) {
        // No document means nothing to print.
        if (cfe == null) {
            return false;
        }
        LOG.debug("Checando possibilidade de impressao para CFe " + cfe.getChaveAcesso());
        final EventoCFe eventocfe = this.consultarEventoCFe(cfe.getChaveAcessoType());
        // Printing is blocked only when an event exists and carries a cancellation key. If the
        // event lookup fails, it yields null and the document stays printable.
        final boolean temCancelamentoHomologado = eventocfe != null && eventocfe.getChaveCancelamento() != null;
        if (temCancelamentoHomologado) {
            LOG.debug("CFe nao sera impresso pois possui evento de cancelamento homologado");
            return false;
        }
        LOG.debug("CFe permite impress\u00e3o, imprimindo...");
        return true;
    }
}
