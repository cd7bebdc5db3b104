-- The SecurityMaster tables, with the columns the library reads and writes.
-- SecurityMaster and SecurityMaster3 name the same tables: the stand-in database ignores catalogs.
CREATE SCHEMA dbo;
CREATE TABLE dbo.params (ticker VARCHAR(32), udf100 VARCHAR(128));
CREATE TABLE dbo.iest_msd_base (id_exch_symbol VARCHAR(32), reuters_suffix VARCHAR(8), RIC VARCHAR(32),
	ticker VARCHAR(64), long_comp_name VARCHAR(128));
CREATE TABLE dbo.BloombergUpdateRequest (rid INT IDENTITY PRIMARY KEY, requestBy VARCHAR(64), tsxSymbol VARCHAR(32),
	bbsec VARCHAR(64), bbfld VARCHAR(64), securityID INT, result VARCHAR(1024), result_success BIT,
	result_updatetime DATETIME);
