-- Grava no banco local a venda de cfe_venda.xml, que cfe_cancelamento.xml cancela.
RUNSCRIPT FROM 'classpath:/sat_emitido.sql';
MERGE INTO SAT_EMITIDO KEY (CHAVE_ACESSO) VALUES ('35251211222333000181599000040190001234567890', '20251215143015', '23.90', '12345678909',
    'Q2xhcmEgZSBzaW1wbGVzOiBlc3RhIGFzc2luYXR1cmEgZSBhcGVuYXMgdW0gZXhlbXBsbyBwYXJhIG8gUVIgQ29kZSBkbyBDRmUgU0FULg==');
