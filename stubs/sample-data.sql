-- Sample rows for the stand-in server (README): RY and TD in the SecurityMaster tables and the
-- Bloomberg reference data, and for each a trade a minute from 9:30 to 15:59 Toronto time (EDT,
-- UTC-4) with its quote, on the trading days from 2008-03-17 to 2008-03-25: none on Good Friday
-- (2008-03-21) and the weekend, days 4 to 6 of the range.
INSERT INTO dbo.params VALUES ('RY', 'Financials'), ('TD', 'Financials');
INSERT INTO dbo.iest_msd_base VALUES ('RY', 'to', 'RY.TO', 'RY CN', 'Royal Bank of Canada'),
	('TD', 'to', 'TD.TO', 'TD CN', 'Toronto-Dominion Bank');
INSERT INTO bb_refdata VALUES ('RY CN Equity', 'NAME', 'ROYAL BANK OF CANADA'),
	('RY CN Equity', 'GICS_SECTOR_NAME', 'Financials'), ('TD CN Equity', 'NAME', 'TORONTO-DOMINION BANK'),
	('TD CN Equity', 'GICS_SECTOR_NAME', 'Financials');
INSERT INTO vhayu_trade
	SELECT s.symbol, DATEDIFF(SECOND, TIMESTAMP '1970-01-01 00:00:00', TIMESTAMP '2008-03-17 13:30:00')
			+ d.X * 86400 + m.X * 60,
		s.base + MOD(m.X, 17) * 0.01, s.lot * (5 + ABS(195 - m.X) / 20),
		s.base + MOD(m.X, 17) * 0.01 - 0.01, s.base + MOD(m.X, 17) * 0.01 + 0.01
	FROM (VALUES ('RY', 48.00, 100), ('TD', 61.50, 200)) AS s(symbol, base, lot),
		SYSTEM_RANGE(0, 8) AS d, SYSTEM_RANGE(0, 389) AS m
	WHERE d.X NOT IN (4, 5, 6);
INSERT INTO vhayu_quote SELECT symbol, stamp, bidp, askp FROM vhayu_trade;
