-- Stand-in tables, not part of the library: the ticks that the Vhayu stand-in serves (times in
-- epoch seconds) and the reference data that the Bloomberg stand-in serves.
CREATE TABLE vhayu_trade (symbol VARCHAR(32), stamp BIGINT, price REAL, volume BIGINT, bidp REAL, askp REAL);
CREATE TABLE vhayu_quote (symbol VARCHAR(32), stamp BIGINT, bidp REAL, askp REAL);
CREATE TABLE bb_refdata (security VARCHAR(64), field VARCHAR(64), fieldValue VARCHAR(1024));
