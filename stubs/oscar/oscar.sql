-- Stand-in for the OSCAR database server's catalog: loaded into a PostgreSQL 15 database by
-- stubs/oscar/server. Catalog views over PostgreSQL's own catalogs, the server settings, and the
-- security (MAC) and audit tables and functions the two tools call. Functions keep the books; the
-- real server's recording engine and row enforcement are not part of it.

CREATE SCHEMA info_schem;
DO $$ BEGIN EXECUTE format('ALTER DATABASE %I SET search_path = "$user", public, info_schem', current_database()); END $$;
SET search_path = info_schem, public;

-- Group roles of the administrators (cluster-wide, so made only once).
DO $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'SYS_SECURE_GROUP') THEN
    CREATE ROLE "SYS_SECURE_GROUP" NOLOGIN; GRANT "SYS_SECURE_GROUP" TO "SYSSECURE";
    CREATE ROLE "SYS_AUDIT_GROUP" NOLOGIN;  GRANT "SYS_AUDIT_GROUP" TO "SYSAUDITOR";
    CREATE ROLE "SYS_DBA_GROUP" NOLOGIN;    GRANT "SYS_DBA_GROUP" TO "SYSDBA";
  END IF;
END $$;
-- The security administrator's functions add and drop label columns of any user's table, as the
-- real server's do.
ALTER ROLE "SYSSECURE" SUPERUSER;
GRANT USAGE, CREATE ON SCHEMA public TO PUBLIC;
GRANT USAGE ON SCHEMA info_schem TO PUBLIC;
ALTER DEFAULT PRIVILEGES IN SCHEMA info_schem GRANT ALL ON TABLES TO PUBLIC;
ALTER DEFAULT PRIVILEGES IN SCHEMA info_schem GRANT ALL ON SEQUENCES TO PUBLIC;

-- A. Catalog views
CREATE VIEW sys_class AS
  SELECT c.oid, c.relname, c.relnamespace, c.relkind, c.relowner FROM pg_catalog.pg_class c;
CREATE VIEW sys_namespace AS
  SELECT n.oid, n.nspname, n.nspowner FROM pg_catalog.pg_namespace n
   WHERE n.nspname !~ '^pg_toast' AND n.nspname !~ '^pg_temp_';
CREATE VIEW v_sys_namespace AS
  SELECT oid, nspname, nspowner FROM sys_namespace
   WHERE nspname NOT IN ('pg_catalog', 'information_schema', 'info_schem');
CREATE VIEW v_sys_user AS
  SELECT usename, usesysid, usesuper, valuntil FROM pg_catalog.pg_user;
CREATE TABLE sys_fixed_role(rolname name PRIMARY KEY, rolesysid int UNIQUE NOT NULL);
INSERT INTO sys_fixed_role VALUES ('SYS_SECURE_GROUP', 12);
CREATE VIEW v_sys_role AS
  SELECT g.groname AS rolname, COALESCE(f.rolesysid, g.grosysid::int) AS rolesysid, g.grolist AS userlist
    FROM pg_catalog.pg_group g LEFT JOIN sys_fixed_role f ON f.rolname = g.groname;
CREATE VIEW v_sys_columns AS
  SELECT current_database()::name AS table_cat,
    CASE WHEN n.nspname = 'info_schem' THEN upper(n.nspname) ELSE n.nspname::text END AS table_schem,
    CASE WHEN n.nspname = 'info_schem' THEN upper(c.relname) ELSE c.relname::text END AS table_name,
    CASE WHEN n.nspname = 'info_schem' THEN upper(a.attname) ELSE a.attname::text END AS column_name,
    a.attnum::int AS ordinal_position, pg_catalog.format_type(a.atttypid, a.atttypmod) AS type_name,
    NOT a.attnotnull AS is_nullable
  FROM pg_catalog.pg_attribute a JOIN pg_catalog.pg_class c ON c.oid = a.attrelid
  JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
  WHERE a.attnum > 0 AND NOT a.attisdropped AND c.relkind IN ('r', 'p', 'v', 'm', 'f')
    AND n.nspname !~ '^pg_toast' AND n.nspname !~ '^pg_temp_';
CREATE VIEW sys_database AS SELECT d.oid, d.datname, d.datdba FROM pg_catalog.pg_database d;

-- Server settings, read with "show NAME" (the driver turns it into sys_show).
CREATE TABLE sys_settings(name text PRIMARY KEY, setting text, description text);
INSERT INTO sys_settings VALUES
  ('security_standard', '3', 'security standard of the server; 0 is none'),
  ('aud_is_on', 'off', 'audit switch'),
  ('secevent_is_on', 'false', 'security event switch');
CREATE FUNCTION sys_show(p text) RETURNS TABLE(name text, setting text, description text) LANGUAGE plpgsql AS $$
BEGIN
  RETURN QUERY SELECT s.name, s.setting, s.description FROM info_schem.sys_settings s WHERE s.name = lower(p);
  IF NOT FOUND THEN
    RETURN QUERY SELECT lower(p), current_setting(p), ''::text;
  END IF;
END $$;

-- C. Audit: switches ("start audit" and "drop audit" reach sys_start_audit and sys_drop_audit).
CREATE FUNCTION sys_start_audit() RETURNS void LANGUAGE sql AS
  $$ UPDATE info_schem.sys_settings SET setting = 'on' WHERE name = 'aud_is_on' $$;
CREATE FUNCTION sys_drop_audit() RETURNS void LANGUAGE sql AS
  $$ UPDATE info_schem.sys_settings SET setting = 'off' WHERE name = 'aud_is_on' $$;
CREATE FUNCTION get_secevent_state() RETURNS boolean LANGUAGE sql AS
  $$ SELECT setting::boolean FROM info_schem.sys_settings WHERE name = 'secevent_is_on' $$;
CREATE FUNCTION set_secevent_state(state boolean) RETURNS void LANGUAGE sql AS
  $$ UPDATE info_schem.sys_settings SET setting = state::text WHERE name = 'secevent_is_on' $$;

-- The names an audit setting may take, by class: STMT (statements, also audited by user), PRIV
-- (system privileges), MAC (security administration), LOGON (login types), and the object
-- statements by object type r (table, also the defaults), v (view), S (sequence).
CREATE TABLE sys_audit_names(conf_class text, name text, PRIMARY KEY (conf_class, name));
INSERT INTO sys_audit_names SELECT 'STMT', unnest(ARRAY['ALTER SCHEMA','ALTER TABLE','ALTER TRIGGER','ALTER USER',
  'COMMENT','CREATE DOMAIN','CREATE INDEX','CREATE PROCEDURE','CREATE ROLE','CREATE SCHEMA','CREATE SEQUENCE',
  'CREATE TABLE','CREATE TABLE AS','CREATE TRIGGER','CREATE USER','CREATE VIEW','DELETE','DROP DOMAIN','DROP INDEX',
  'DROP PROCEDURE','DROP ROLE','DROP SCHEMA','DROP SEQUENCE','DROP TABLE','DROP TRIGGER','DROP USER','DROP VIEW',
  'GRANT','GRANT ROLE','INSERT','RESET','REVOKE','REVOKE ROLE','SELECT','SELECT INTO','SET','TRUNCATE','UPDATE']);
INSERT INTO sys_audit_names SELECT 'PRIV', unnest(ARRAY['ALTER ANY TABLE','CREATE ANY INDEX','CREATE ANY SEQUENCE',
  'CREATE ANY TABLE','CREATE ANY VIEW','DELETE ANY TABLE','DROP ANY INDEX','DROP ANY SEQUENCE','DROP ANY TABLE',
  'DROP ANY VIEW','INSERT ANY TABLE','SELECT ANY SEQUENCE','SELECT ANY TABLE','UPDATE ANY TABLE']);
INSERT INTO sys_audit_names SELECT 'r', unnest(ARRAY['ALTER','COMMENT','DELETE','GRANT','INDEX','INSERT','LOCK',
  'REVOKE','SELECT','TRUNCATE','UPDATE']);
INSERT INTO sys_audit_names SELECT 'v', unnest(ARRAY['COMMENT','DELETE','GRANT','INSERT','REVOKE','SELECT','UPDATE']);
INSERT INTO sys_audit_names SELECT 'S', unnest(ARRAY['ALTER','COMMENT','GRANT','REVOKE','SELECT']);
INSERT INTO sys_audit_names SELECT 'MAC', unnest(ARRAY['ADD COMPARTMENTS','ALTER COMPARTMENT','ALTER COMPARTMENTS',
  'ALTER LABEL BYTAG','ALTER LEVEL','ALTER POLICY','ALTER SCHEMA POLICY','APPLY SCHEMA POLICY','APPLY TABLE POLICY',
  'CREATE COMPARTMENT','CREATE LABEL','CREATE LEVEL','CREATE POLICY','DROP ALL COMPARTMENTS','DROP COMPARTMENT BYNAME',
  'DROP COMPARTMENT BYNUM','DROP COMPARTMENTS','DROP LABEL BYTAG','DROP LEVEL BYNAME','DROP LEVEL BYNUM','DROP POLICY',
  'ENABLE POLICY','ENABLE SCHEMA POLICY','ENABLE TABLE POLICY','REMOVE SCHEMA POLICY','REMOVE TABLE POLICY',
  'REVOKE USER LABELS','SET COMPARTMENTS','SET LEVELS','SET USER LABELS','SET USER PRIVS']);
INSERT INTO sys_audit_names SELECT 'LOGON', unnest(ARRAY['PASSWORD','OS','FINGERPRINT','EXTERNAL','SECURE PASSWORD',
  'SECURE OS','SECURE FINGERPRINT','SECURE EXTERNAL']);

-- Audit settings written by audit/noaudit statements.
CREATE TABLE sys_audit_conf(id serial PRIMARY KEY,
  conf_class text NOT NULL CHECK (conf_class IN ('PRIV', 'STMT', 'USER', 'OBJECT', 'DEFAULT')),
  stmt_name text NOT NULL, user_name text, obj_database text, obj_schema text, obj_name text, obj_type text,
  aud_success boolean NOT NULL, aud_fail boolean NOT NULL);
CREATE FUNCTION sys_audit_mode(success boolean, fail boolean) RETURNS text LANGUAGE sql IMMUTABLE AS
  $$ SELECT CASE WHEN success AND fail THEN 'BOTH' WHEN success THEN 'SUCCESSFUL' ELSE 'NOT SUCCESSFUL' END $$;
CREATE VIEW v_sys_privaudconf AS SELECT id, stmt_name AS priv_name, sys_audit_mode(aud_success, aud_fail) AS audit_mode
  FROM sys_audit_conf WHERE conf_class = 'PRIV';
CREATE VIEW v_sys_stmtaudconf AS SELECT id, stmt_name, sys_audit_mode(aud_success, aud_fail) AS audit_mode
  FROM sys_audit_conf WHERE conf_class = 'STMT';
CREATE VIEW v_sys_usraudconf AS SELECT id, user_name, stmt_name, sys_audit_mode(aud_success, aud_fail) AS audit_mode
  FROM sys_audit_conf WHERE conf_class = 'USER';
CREATE VIEW v_sys_objaudconf AS SELECT id, obj_database, obj_schema, obj_name, obj_type, stmt_name,
  sys_audit_mode(aud_success, aud_fail) AS audit_mode FROM sys_audit_conf WHERE conf_class = 'OBJECT';
CREATE VIEW sys_audconf AS SELECT id, stmt_name, sys_audit_mode(aud_success, aud_fail) AS audit_mode
  FROM sys_audit_conf WHERE conf_class = 'DEFAULT';

-- AUDIT|NOAUDIT name [ON DEFAULT | ON [db.]schema.object] [BY user] [WHENEVER [NOT] SUCCESSFUL]
CREATE FUNCTION sys_audit_command(cmd text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  m text[];
  rest text;
  noaudit boolean;
  succ boolean := true;
  fail boolean := true;
  usr text;
  obj text[];
  cls text;
  otype text;
  stmt text;
  conf info_schem.sys_audit_conf%ROWTYPE;
BEGIN
  m := regexp_match(cmd, '^\s*(no)?audit\s+(.*)$', 'is');
  IF m IS NULL THEN RAISE EXCEPTION 'not an audit statement: %', cmd; END IF;
  noaudit := m[1] IS NOT NULL;
  rest := m[2];
  IF rest ~* '\swhenever\s+not\s+successful\s*$' THEN
    succ := false; rest := regexp_replace(rest, '\s+whenever\s+not\s+successful\s*$', '', 'i');
  ELSIF rest ~* '\swhenever\s+successful\s*$' THEN
    fail := false; rest := regexp_replace(rest, '\s+whenever\s+successful\s*$', '', 'i');
  ELSIF rest ~* '\swhenever\s' THEN
    RAISE EXCEPTION 'syntax error in WHENEVER clause: %', cmd;
  END IF;
  m := regexp_match(rest, '^(.*)\s+by\s+(.*)$', 'is');
  IF m IS NOT NULL THEN
    rest := m[1];
    usr := (parse_ident(trim(m[2]), false))[1];
    IF NOT EXISTS (SELECT 1 FROM pg_catalog.pg_user WHERE usename = usr) THEN
      RAISE EXCEPTION 'user "%" does not exist', usr;
    END IF;
  END IF;
  m := regexp_match(rest, '^(.*)\s+on\s+(.*)$', 'is');
  IF m IS NOT NULL THEN
    rest := m[1];
    IF lower(trim(m[2])) = 'default' THEN
      cls := 'DEFAULT'; otype := 'r';
    ELSE
      cls := 'OBJECT';
      obj := parse_ident(trim(m[2]), false);
      IF array_length(obj, 1) = 3 THEN obj := obj[2:3]; END IF;
      IF array_length(obj, 1) <> 2 THEN RAISE EXCEPTION 'object name must be schema.object: %', m[2]; END IF;
      SELECT c.relkind::text INTO otype FROM pg_catalog.pg_class c JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
        WHERE n.nspname = obj[1] AND c.relname = obj[2] AND c.relkind IN ('r', 'v', 'S');
      IF otype IS NULL THEN RAISE EXCEPTION 'table, view or sequence "%"."%" does not exist', obj[1], obj[2]; END IF;
    END IF;
  END IF;
  stmt := upper(regexp_replace(trim(rest), '\s+', ' ', 'g'));
  IF cls IS NULL THEN
    cls := CASE WHEN usr IS NOT NULL THEN 'USER' WHEN stmt LIKE '% ANY %' THEN 'PRIV' ELSE 'STMT' END;
  ELSIF usr IS NOT NULL THEN
    RAISE EXCEPTION 'BY cannot be used with ON: %', cmd;
  END IF;
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_audit_names
                  WHERE name = stmt AND conf_class = COALESCE(otype, CASE cls WHEN 'USER' THEN 'STMT' ELSE cls END)) THEN
    RAISE EXCEPTION 'cannot audit "%" here', stmt;
  END IF;
  SELECT * INTO conf FROM info_schem.sys_audit_conf c WHERE c.conf_class = cls AND c.stmt_name = stmt
    AND c.user_name IS NOT DISTINCT FROM usr AND c.obj_schema IS NOT DISTINCT FROM obj[1]
    AND c.obj_name IS NOT DISTINCT FROM obj[2];
  IF noaudit THEN
    IF conf.id IS NULL THEN RAISE EXCEPTION 'no audit configuration for %', cmd; END IF;
    IF (conf.aud_success AND NOT succ) OR (conf.aud_fail AND NOT fail) THEN
      UPDATE info_schem.sys_audit_conf SET aud_success = aud_success AND NOT succ, aud_fail = aud_fail AND NOT fail
        WHERE id = conf.id;
    ELSE
      DELETE FROM info_schem.sys_audit_conf WHERE id = conf.id;
    END IF;
  ELSIF conf.id IS NULL THEN
    INSERT INTO info_schem.sys_audit_conf(conf_class, stmt_name, user_name, obj_database, obj_schema, obj_name, obj_type,
      aud_success, aud_fail)
      VALUES (cls, stmt, usr, CASE WHEN obj IS NOT NULL THEN current_database() END, obj[1], obj[2],
              CASE WHEN cls = 'OBJECT' THEN otype END, succ, fail);
  ELSE
    UPDATE info_schem.sys_audit_conf SET aud_success = aud_success OR succ, aud_fail = aud_fail OR fail WHERE id = conf.id;
  END IF;
END $$;
CREATE FUNCTION sys_clean_audit_conf() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_audit_conf $$;

-- MAC audit settings; the mode letter is a (success and failure), s (success) or f (failure).
CREATE TABLE sys_audmacconf(id serial PRIMARY KEY, user_name text NOT NULL, mac_stmt text NOT NULL,
  mode char(1) NOT NULL CHECK (mode IN ('a', 's', 'f')), UNIQUE (user_name, mac_stmt));
CREATE VIEW v_sys_audmacconf AS SELECT id, user_name, mac_stmt,
  sys_audit_mode(mode IN ('a', 's'), mode IN ('a', 'f')) AS audit_mode FROM sys_audmacconf;
CREATE FUNCTION sys_check_mac_conf(stmt text, u text, m text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_audit_names WHERE conf_class = 'MAC' AND name = stmt) THEN
    RAISE EXCEPTION 'unknown MAC operation "%"', stmt;
  END IF;
  IF NOT EXISTS (SELECT 1 FROM pg_catalog.pg_user WHERE usename = u) THEN
    RAISE EXCEPTION 'user "%" does not exist', u;
  END IF;
  IF m IS NULL OR m NOT IN ('a', 's', 'f') THEN RAISE EXCEPTION 'audit mode must be a, s or f, not %', m; END IF;
END $$;
-- Sets the mode of a user's MAC operation.
CREATE FUNCTION sys_audit_mac_conf(stmt text, u text, m text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_check_mac_conf(stmt, u, m);
  INSERT INTO info_schem.sys_audmacconf(user_name, mac_stmt, mode) VALUES (u, stmt, m)
    ON CONFLICT (user_name, mac_stmt) DO UPDATE SET mode = excluded.mode;
END $$;
-- Takes the mode away: a removes the setting, s or f leaves the other result audited.
CREATE FUNCTION sys_noaudit_mac_conf(stmt text, u text, m text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_check_mac_conf(stmt, u, m);
  DELETE FROM info_schem.sys_audmacconf WHERE user_name = u AND mac_stmt = stmt AND (m = 'a' OR mode = m);
  UPDATE info_schem.sys_audmacconf SET mode = CASE m WHEN 's' THEN 'f' ELSE 's' END
    WHERE user_name = u AND mac_stmt = stmt AND mode = 'a';
END $$;
CREATE FUNCTION sys_clean_audmacconf() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_audmacconf $$;

-- Login audit settings: action 0 login and logout, 1 login, 2 logout; mode 0 both, 1 success, 2 failure.
CREATE TABLE sys_audlogonoff(id serial PRIMARY KEY, user_name text NOT NULL, log_type text NOT NULL,
  action_mode int NOT NULL CHECK (action_mode BETWEEN 0 AND 2), mode int NOT NULL CHECK (mode BETWEEN 0 AND 2),
  UNIQUE (user_name, log_type));
CREATE VIEW v_sys_audloginconf AS SELECT id, user_name, log_type, action_mode,
  sys_audit_mode(mode IN (0, 1), mode IN (0, 2)) AS audit_mode FROM sys_audlogonoff;
CREATE FUNCTION sys_audit_logonoff(t text, u text, action int, m int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_audit_names WHERE conf_class = 'LOGON' AND name = t) THEN
    RAISE EXCEPTION 'unknown login type "%"', t;
  END IF;
  IF NOT EXISTS (SELECT 1 FROM pg_catalog.pg_user WHERE usename = u) THEN
    RAISE EXCEPTION 'user "%" does not exist', u;
  END IF;
  INSERT INTO info_schem.sys_audlogonoff(user_name, log_type, action_mode, mode) VALUES (u, t, action, m)
    ON CONFLICT (user_name, log_type) DO UPDATE SET action_mode = excluded.action_mode, mode = excluded.mode;
END $$;
CREATE FUNCTION sys_noaudit_logonoff(t text, u text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM info_schem.sys_audlogonoff WHERE user_name = u AND log_type = t;
  IF NOT FOUND THEN RAISE EXCEPTION 'login type "%" of user "%" is not audited', t, u; END IF;
END $$;
CREATE FUNCTION sys_clean_audlogonoff() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_audlogonoff $$;

-- Security events of audit settings (kind 0 audit/noaudit settings, 1 MAC settings, 2 login settings),
-- action cliques (type a: maxnum events within a time), sequence cliques (type s: events in order
-- within a time) and triggers (alarm 1 on / 2 off; punishment 1 kick out, 2 lock, 3 none).
CREATE TABLE sys_seceventconf(seceventid serial PRIMARY KEY, auditconfid int NOT NULL, seceventkind int NOT NULL,
  operandresult text NOT NULL, seceventtype text NOT NULL, "desc" text NOT NULL, isseceventon boolean NOT NULL DEFAULT true,
  UNIQUE (seceventkind, auditconfid));
CREATE TABLE sys_triggerconf(triggerconfid serial PRIMARY KEY, triggeroption int NOT NULL CHECK (triggeroption IN (1, 2)),
  triggerevent int NOT NULL CHECK (triggerevent IN (1, 2, 3)));
CREATE TABLE sys_clique(cliqueid serial PRIMARY KEY, cliquetype char(1) NOT NULL CHECK (cliquetype IN ('a', 's')),
  seceventid int REFERENCES sys_seceventconf ON DELETE CASCADE, efficienttime int NOT NULL, timetype text NOT NULL,
  maxnum int, cliquename text NOT NULL, clique_on boolean NOT NULL, cliquelevel int, triggerid int NOT NULL DEFAULT 0);
CREATE TABLE sys_seqclique(cliqueid int REFERENCES sys_clique ON DELETE CASCADE, step int,
  seceventid int REFERENCES sys_seceventconf ON DELETE CASCADE, PRIMARY KEY (cliqueid, step));

CREATE FUNCTION addsecevent(confid int, kind int, result text, etype text, d text) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  id int;
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_audit_conf WHERE kind = 0 AND sys_audit_conf.id = confid
                 UNION ALL SELECT 1 FROM info_schem.sys_audmacconf WHERE kind = 1 AND sys_audmacconf.id = confid
                 UNION ALL SELECT 1 FROM info_schem.sys_audlogonoff WHERE kind = 2 AND sys_audlogonoff.id = confid) THEN
    RAISE EXCEPTION 'audit configuration % does not exist; apply it before adding a security event', confid;
  END IF;
  IF coalesce(trim(d), '') = '' THEN RAISE EXCEPTION 'the security event needs a description'; END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_seceventconf WHERE seceventkind = kind AND auditconfid = confid) THEN
    RAISE EXCEPTION 'audit configuration % already has a security event', confid;
  END IF;
  INSERT INTO info_schem.sys_seceventconf(auditconfid, seceventkind, operandresult, seceventtype, "desc")
    VALUES (confid, kind, result, etype, trim(d)) RETURNING seceventid INTO id;
  RETURN id;
END $$;
CREATE FUNCTION sys_secevent(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_seceventconf WHERE seceventid = id) THEN
    RAISE EXCEPTION 'security event % does not exist', id;
  END IF;
END $$;
CREATE FUNCTION alter_secevent_conf(id int, etype text, result text) RETURNS int LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_secevent(id);
  UPDATE info_schem.sys_seceventconf SET seceventtype = etype, operandresult = result WHERE seceventid = id;
  RETURN id;
END $$;
CREATE FUNCTION drop_secevent_conf(id int) RETURNS int LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_secevent(id);
  DELETE FROM info_schem.sys_clique WHERE cliqueid IN (SELECT cliqueid FROM info_schem.sys_seqclique WHERE seceventid = id);
  DELETE FROM info_schem.sys_seceventconf WHERE seceventid = id;
  RETURN id;
END $$;
CREATE FUNCTION setseceventon(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_secevent(id);
  UPDATE info_schem.sys_seceventconf SET isseceventon = true WHERE seceventid = id;
END $$;
CREATE FUNCTION setseceventoff(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_secevent(id);
  UPDATE info_schem.sys_seceventconf SET isseceventon = false WHERE seceventid = id;
END $$;
CREATE FUNCTION clean_secevent_conf() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_seceventconf $$;

-- Checks a clique's time and returns its unit in capitals.
CREATE FUNCTION sys_clique_time(eff int, tt text) RETURNS text LANGUAGE plpgsql AS $$
DECLARE
  unit text := CASE upper(trim(tt)) WHEN 'S' THEN 'SECOND' WHEN 'M' THEN 'MINUTE' WHEN 'H' THEN 'HOUR' WHEN 'D' THEN 'DAY'
                                    ELSE upper(trim(tt)) END;
BEGIN
  IF unit IS NULL OR unit NOT IN ('SECOND', 'MINUTE', 'HOUR', 'DAY') THEN
    RAISE EXCEPTION 'time unit must be SECOND, MINUTE, HOUR or DAY, not %', tt;
  END IF;
  IF eff IS NULL OR eff <= 0 THEN RAISE EXCEPTION 'the time of a clique must be greater than 0'; END IF;
  RETURN unit;
END $$;
CREATE FUNCTION sys_clique(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_clique WHERE cliqueid = id) THEN
    RAISE EXCEPTION 'clique % does not exist', id;
  END IF;
END $$;
CREATE FUNCTION addactionclique(sec int, eff int, tt text, maxn int, trig int, name text, lvl int)
  RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  unit text := info_schem.sys_clique_time(eff, tt);
  id int;
BEGIN
  PERFORM info_schem.sys_secevent(sec);
  IF coalesce(trim(name), '') = '' THEN RAISE EXCEPTION 'the clique needs a name'; END IF;
  IF maxn IS NULL OR maxn <= 0 THEN RAISE EXCEPTION 'the count of a clique must be greater than 0'; END IF;
  INSERT INTO info_schem.sys_clique(cliquetype, seceventid, efficienttime, timetype, maxnum, cliquename, clique_on,
    cliquelevel, triggerid) VALUES ('a', sec, eff, unit, maxn, trim(name), lvl <> 0, lvl, trig) RETURNING cliqueid INTO id;
  RETURN id;
END $$;
CREATE FUNCTION addseqclique(ids text, tt text, eff int, name text, trig int, lvl int) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  unit text := info_schem.sys_clique_time(eff, tt);
  steps text[] := regexp_split_to_array(trim(ids), '\s+');
  id int;
BEGIN
  IF coalesce(trim(name), '') = '' THEN RAISE EXCEPTION 'the clique needs a name'; END IF;
  IF coalesce(trim(ids), '') = '' OR array_length(steps, 1) < 2 THEN
    RAISE EXCEPTION 'a sequence clique needs two or more security events';
  END IF;
  INSERT INTO info_schem.sys_clique(cliquetype, efficienttime, timetype, cliquename, clique_on, cliquelevel, triggerid)
    VALUES ('s', eff, unit, trim(name), lvl <> 0, lvl, trig) RETURNING cliqueid INTO id;
  FOR i IN 1 .. array_length(steps, 1) LOOP
    PERFORM info_schem.sys_secevent(steps[i]::int);
    INSERT INTO info_schem.sys_seqclique VALUES (id, i, steps[i]::int);
  END LOOP;
  RETURN id;
END $$;
CREATE FUNCTION drop_clique_conf(id int) RETURNS int LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_clique(id);
  DELETE FROM info_schem.sys_clique WHERE cliqueid = id;
  RETURN id;
END $$;
CREATE FUNCTION altercliquetime(id int, eff int, tt text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_clique(id);
  UPDATE info_schem.sys_clique SET efficienttime = eff, timetype = info_schem.sys_clique_time(eff, tt) WHERE cliqueid = id;
END $$;
CREATE FUNCTION altercliquemaxnum(id int, n int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_clique(id);
  IF n IS NULL OR n <= 0 THEN RAISE EXCEPTION 'the count of a clique must be greater than 0'; END IF;
  UPDATE info_schem.sys_clique SET maxnum = n WHERE cliqueid = id AND cliquetype = 'a';
END $$;
CREATE FUNCTION setcliqueon(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_clique(id);
  UPDATE info_schem.sys_clique SET clique_on = true WHERE cliqueid = id;
END $$;
CREATE FUNCTION setcliqueoff(id int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.sys_clique(id);
  UPDATE info_schem.sys_clique SET clique_on = false WHERE cliqueid = id;
END $$;
CREATE FUNCTION clean_clique_conf() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_clique $$;
CREATE FUNCTION audaddtrigger(alarm int, punish int) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  id int;
BEGIN
  IF alarm NOT IN (1, 2) OR punish NOT IN (1, 2, 3) THEN
    RAISE EXCEPTION 'alarm must be 1 or 2 and punishment 1, 2 or 3';
  END IF;
  INSERT INTO info_schem.sys_triggerconf(triggeroption, triggerevent) VALUES (alarm, punish) RETURNING triggerconfid INTO id;
  RETURN id;
END $$;
-- Attaches trigger tid to clique cid; 0 detaches (and drops) the clique's trigger.
CREATE FUNCTION altercliquetrigger(cid int, tid int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  old int;
BEGIN
  PERFORM info_schem.sys_clique(cid);
  IF tid <> 0 AND NOT EXISTS (SELECT 1 FROM info_schem.sys_triggerconf WHERE triggerconfid = tid) THEN
    RAISE EXCEPTION 'trigger % does not exist', tid;
  END IF;
  SELECT triggerid INTO old FROM info_schem.sys_clique WHERE cliqueid = cid;
  UPDATE info_schem.sys_clique SET triggerid = tid WHERE cliqueid = cid;
  DELETE FROM info_schem.sys_triggerconf WHERE triggerconfid = old AND old <> tid
    AND NOT EXISTS (SELECT 1 FROM info_schem.sys_clique WHERE triggerid = old);
END $$;
CREATE FUNCTION audcleantrigger() RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE info_schem.sys_clique SET triggerid = 0;
  DELETE FROM info_schem.sys_triggerconf;
END $$;

-- B. Mandatory access control: policies, levels, compartments, labels, user labels.
-- A label's text is LEVEL:COMP,COMP (compartments in compartment number order; LEVEL: when none).
CREATE DOMAIN label AS integer;
CREATE TABLE sys_mac_policy(macpolid int PRIMARY KEY, macpolname text UNIQUE NOT NULL, macpolcolname text NOT NULL,
  macpoloption int NOT NULL, macpolenabled int NOT NULL DEFAULT 1);
CREATE TABLE sys_mac_level(macpolid int REFERENCES sys_mac_policy ON DELETE CASCADE, maclevnum int, maclevabbr text NOT NULL,
  maclevname text, PRIMARY KEY (macpolid, maclevnum), UNIQUE (macpolid, maclevabbr));
CREATE TABLE sys_mac_comp(macpolid int REFERENCES sys_mac_policy ON DELETE CASCADE, maccompnum int, maccompabbr text NOT NULL,
  maccompname text, PRIMARY KEY (macpolid, maccompnum), UNIQUE (macpolid, maccompabbr));
-- Label type 2 is made by create_label, 1 by create_label without data, 3 by the server for a user's labels.
CREATE TABLE sys_mac_label(maclabelnum int PRIMARY KEY, macpolid int NOT NULL REFERENCES sys_mac_policy ON DELETE CASCADE,
  maclabeltype int NOT NULL, maclevnum int NOT NULL, maccompnums int[] NOT NULL, UNIQUE (macpolid, maclevnum, maccompnums));
CREATE TABLE sys_mac_auth(macpolid int REFERENCES sys_mac_policy ON DELETE CASCADE, macuserid oid,
  macauthmaxreadlabel int NOT NULL, macauthminwritelabel int NOT NULL, macauthmaxwritelable int NOT NULL,
  macauthdeflable int NOT NULL, macauthdefrowlable int NOT NULL,
  macauthmaxreadlable int GENERATED ALWAYS AS (macauthmaxreadlabel) STORED,
  macauthminwritelable int GENERATED ALWAYS AS (macauthminwritelabel) STORED,
  PRIMARY KEY (macpolid, macuserid));

CREATE FUNCTION mac_policy(p text) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  id int;
BEGIN
  SELECT macpolid INTO id FROM info_schem.sys_mac_policy WHERE macpolname = p;
  IF id IS NULL THEN RAISE EXCEPTION 'policy "%" does not exist', p; END IF;
  RETURN id;
END $$;

-- Option list such as READ_CONTROL,WRITE_CONTROL to bits; WRITE_CONTROL and ALL_CONTROL stand for their parts too.
CREATE FUNCTION mac_parse_options(opts text) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  bits int := 0;
  tok text;
BEGIN
  FOREACH tok IN ARRAY regexp_split_to_array(upper(trim(coalesce(opts, ''))), '\s*,\s*') LOOP
    bits := bits | CASE tok WHEN '' THEN 0 WHEN 'LABEL_DEFAULT' THEN 1 WHEN 'LABEL_UPDATE' THEN 2 WHEN 'CHECK_CONTROL' THEN 4
      WHEN 'READ_CONTROL' THEN 16 WHEN 'WRITE_CONTROL' THEN 32 | 64 | 128 | 256 WHEN 'INSERT_CONTROL' THEN 64
      WHEN 'DELETE_CONTROL' THEN 128 WHEN 'UPDATE_CONTROL' THEN 256 WHEN 'ALL_CONTROL' THEN 1015 WHEN 'NO_CONTROL' THEN 1024 END;
    IF bits IS NULL THEN RAISE EXCEPTION 'unknown policy option "%"', tok; END IF;
  END LOOP;
  IF bits & 1024 <> 0 AND bits <> 1024 THEN RAISE EXCEPTION 'NO_CONTROL cannot be combined with other options'; END IF;
  RETURN bits;
END $$;

CREATE FUNCTION create_policy(p text, col text, opts text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF coalesce(trim(p), '') = '' OR coalesce(trim(col), '') = '' THEN
    RAISE EXCEPTION 'policy name and label column name are required';
  END IF;
  IF col !~ '^[A-Za-z_][A-Za-z0-9_$]*$' THEN RAISE EXCEPTION 'label column name "%" is not a valid name', col; END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_policy WHERE macpolname = p) THEN
    RAISE EXCEPTION 'policy "%" already exists', p;
  END IF;
  LOCK TABLE info_schem.sys_mac_policy;
  INSERT INTO info_schem.sys_mac_policy
    SELECT coalesce(max(macpolid), 0) + 1, p, col, info_schem.mac_parse_options(opts), 1 FROM info_schem.sys_mac_policy;
END $$;
CREATE FUNCTION alter_policy(p text, opts text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE info_schem.sys_mac_policy SET macpoloption = info_schem.mac_parse_options(opts)
    WHERE macpolid = info_schem.mac_policy(p);
END $$;
CREATE FUNCTION enable_policy(p text, state boolean) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE info_schem.sys_mac_policy SET macpolenabled = state::int WHERE macpolid = info_schem.mac_policy(p);
END $$;
-- Drops the policy and what belongs to it; dropcol also drops its label column from the tables it protects.
CREATE FUNCTION drop_policy(p text, dropcol boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  col text;
  t record;
BEGIN
  SELECT macpolcolname INTO col FROM info_schem.sys_mac_policy WHERE macpolid = pid;
  IF dropcol AND to_regclass('info_schem.sys_mac_policy_class') IS NOT NULL THEN
    FOR t IN EXECUTE 'SELECT macclassid FROM info_schem.sys_mac_policy_class WHERE macpolid = $1' USING pid LOOP
      EXECUTE format('ALTER TABLE %s DROP COLUMN IF EXISTS %I', t.macclassid::regclass, col);
    END LOOP;
  END IF;
  DELETE FROM info_schem.sys_mac_policy WHERE macpolid = pid;
END $$;

-- Level and compartment abbreviations make label texts, so they may not hold ':' or ','.
CREATE FUNCTION mac_check_abbr(abbr text, num int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF coalesce(trim(abbr), '') = '' OR abbr ~ '[:,]' THEN
    RAISE EXCEPTION 'name "%" must not be empty or contain '':'' or '',''', abbr;
  END IF;
  IF num IS NULL OR num < 0 THEN RAISE EXCEPTION 'number % must not be negative', num; END IF;
END $$;
CREATE FUNCTION create_level(p text, num int, abbr text, name text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
BEGIN
  PERFORM info_schem.mac_check_abbr(abbr, num);
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_level WHERE macpolid = pid AND (maclevnum = num OR maclevabbr = abbr)) THEN
    RAISE EXCEPTION 'policy "%" already has level % or "%"', p, num, abbr;
  END IF;
  INSERT INTO info_schem.sys_mac_level VALUES (pid, num, abbr, name);
END $$;
CREATE FUNCTION alter_level(p text, abbr text, name text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE info_schem.sys_mac_level SET maclevname = name WHERE macpolid = info_schem.mac_policy(p) AND maclevabbr = abbr;
  IF NOT FOUND THEN RAISE EXCEPTION 'level "%" of policy "%" does not exist', abbr, p; END IF;
END $$;
CREATE FUNCTION drop_level_bynum(p text, num int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE macpolid = pid AND maclevnum = num) THEN
    RAISE EXCEPTION 'level % of policy "%" is in use by a label', num, p;
  END IF;
  DELETE FROM info_schem.sys_mac_level WHERE macpolid = pid AND maclevnum = num;
  IF NOT FOUND THEN RAISE EXCEPTION 'level % of policy "%" does not exist', num, p; END IF;
END $$;
CREATE FUNCTION create_compartment(p text, num int, abbr text, name text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
BEGIN
  PERFORM info_schem.mac_check_abbr(abbr, num);
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_comp WHERE macpolid = pid AND (maccompnum = num OR maccompabbr = abbr)) THEN
    RAISE EXCEPTION 'policy "%" already has compartment % or "%"', p, num, abbr;
  END IF;
  INSERT INTO info_schem.sys_mac_comp VALUES (pid, num, abbr, name);
END $$;
CREATE FUNCTION alter_compartment(p text, abbr text, name text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  UPDATE info_schem.sys_mac_comp SET maccompname = name WHERE macpolid = info_schem.mac_policy(p) AND maccompabbr = abbr;
  IF NOT FOUND THEN RAISE EXCEPTION 'compartment "%" of policy "%" does not exist', abbr, p; END IF;
END $$;
CREATE FUNCTION drop_compartment_bynum(p text, num int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE macpolid = pid AND num = ANY (maccompnums)) THEN
    RAISE EXCEPTION 'compartment % of policy "%" is in use by a label', num, p;
  END IF;
  DELETE FROM info_schem.sys_mac_comp WHERE macpolid = pid AND maccompnum = num;
  IF NOT FOUND THEN RAISE EXCEPTION 'compartment % of policy "%" does not exist', num, p; END IF;
END $$;

CREATE FUNCTION label_to_char(l label) RETURNS text LANGUAGE plpgsql STABLE STRICT AS $$
DECLARE
  t text;
BEGIN
  SELECT v.maclevabbr || ':' || coalesce((SELECT string_agg(c.maccompabbr, ',' ORDER BY c.maccompnum)
                                  FROM info_schem.sys_mac_comp c WHERE c.macpolid = l0.macpolid AND c.maccompnum = ANY (l0.maccompnums)), '')
    INTO t FROM info_schem.sys_mac_label l0 JOIN info_schem.sys_mac_level v ON v.macpolid = l0.macpolid AND v.maclevnum = l0.maclevnum
    WHERE l0.maclabelnum = l;
  IF t IS NULL THEN RAISE EXCEPTION 'label % does not exist', l; END IF;
  RETURN t;
END $$;
-- The level number and sorted compartment numbers of a label text of policy pid.
CREATE FUNCTION mac_parse_label(pid int, lab text, OUT lev int, OUT comps int[]) LANGUAGE plpgsql AS $$
DECLARE
  parts text[];
  c text;
  n int;
BEGIN
  IF lab IS NULL OR position(':' IN lab) = 0 THEN RAISE EXCEPTION 'label "%" must be written LEVEL:COMPARTMENT,...', lab; END IF;
  SELECT maclevnum INTO lev FROM info_schem.sys_mac_level WHERE macpolid = pid AND maclevabbr = trim(split_part(lab, ':', 1));
  IF lev IS NULL THEN RAISE EXCEPTION 'level "%" does not exist', split_part(lab, ':', 1); END IF;
  comps := '{}';
  FOREACH c IN ARRAY regexp_split_to_array(trim(substr(lab, position(':' IN lab) + 1)), '\s*,\s*') LOOP
    CONTINUE WHEN c = '';
    SELECT maccompnum INTO n FROM info_schem.sys_mac_comp WHERE macpolid = pid AND maccompabbr = c;
    IF n IS NULL THEN RAISE EXCEPTION 'compartment "%" does not exist', c; END IF;
    IF NOT n = ANY (comps) THEN comps := comps || n; END IF;
  END LOOP;
  comps := ARRAY(SELECT unnest(comps) ORDER BY 1);
END $$;
CREATE FUNCTION create_label(p text, num int, lab text, data boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  l record;
BEGIN
  l := info_schem.mac_parse_label(pid, lab);
  IF num IS NULL OR num <= 0 THEN RAISE EXCEPTION 'label number must be greater than 0'; END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE maclabelnum = num) THEN
    RAISE EXCEPTION 'label number % is already used', num;
  END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE macpolid = pid AND maclevnum = l.lev AND maccompnums = l.comps) THEN
    RAISE EXCEPTION 'label "%" already exists in policy "%"', lab, p;
  END IF;
  INSERT INTO info_schem.sys_mac_label VALUES (num, pid, CASE WHEN data THEN 2 ELSE 1 END, l.lev, l.comps);
END $$;
CREATE FUNCTION alter_label_bytag(p text, num int, lab text, data boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  l record;
BEGIN
  l := info_schem.mac_parse_label(pid, lab);
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE maclabelnum = num AND macpolid = pid) THEN
    RAISE EXCEPTION 'label % of policy "%" does not exist', num, p;
  END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_label WHERE macpolid = pid AND maclevnum = l.lev AND maccompnums = l.comps
             AND maclabelnum <> num) THEN
    RAISE EXCEPTION 'label "%" already exists in policy "%"', lab, p;
  END IF;
  UPDATE info_schem.sys_mac_label SET maclevnum = l.lev, maccompnums = l.comps, maclabeltype = CASE WHEN data THEN 2 ELSE 1 END
    WHERE maclabelnum = num;
END $$;
CREATE FUNCTION drop_label_bytag(p text, num int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_auth WHERE macpolid = pid AND num IN (macauthmaxreadlabel, macauthminwritelabel,
             macauthmaxwritelable, macauthdeflable, macauthdefrowlable)) THEN
    RAISE EXCEPTION 'label % is granted to a user', num;
  END IF;
  DELETE FROM info_schem.sys_mac_label WHERE macpolid = pid AND maclabelnum = num;
  IF NOT FOUND THEN RAISE EXCEPTION 'label % of policy "%" does not exist', num, p; END IF;
END $$;

-- The number of the label of policy pid with that text, made (type 3) when there is none yet.
CREATE FUNCTION mac_label_num(pid int, lab text) RETURNS int LANGUAGE plpgsql AS $$
DECLARE
  l record := info_schem.mac_parse_label(pid, lab);
  num int;
BEGIN
  SELECT maclabelnum INTO num FROM info_schem.sys_mac_label WHERE macpolid = pid AND maclevnum = l.lev AND maccompnums = l.comps;
  IF num IS NULL THEN
    SELECT coalesce(max(maclabelnum), 0) + 1 INTO num FROM info_schem.sys_mac_label;
    INSERT INTO info_schem.sys_mac_label VALUES (num, pid, 3, l.lev, l.comps);
  END IF;
  RETURN num;
END $$;
-- Grants user u the labels of policy p; maximum write, default and row default labels default to
-- the maximum read, maximum read and default labels.
CREATE FUNCTION set_user_labels(p text, u text, max_read text, min_write text, def_label text DEFAULT NULL,
  row_label text DEFAULT NULL, max_write text DEFAULT NULL) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  uid oid;
  rd record;
  wr record;
  mw record;
  df record;
  rw record;
BEGIN
  SELECT usesysid INTO uid FROM pg_catalog.pg_user WHERE usename = u;
  IF uid IS NULL THEN RAISE EXCEPTION 'user "%" does not exist', u; END IF;
  rd := info_schem.mac_parse_label(pid, max_read);
  wr := info_schem.mac_parse_label(pid, min_write);
  mw := info_schem.mac_parse_label(pid, coalesce(max_write, max_read));
  df := info_schem.mac_parse_label(pid, coalesce(def_label, max_read));
  rw := info_schem.mac_parse_label(pid, coalesce(row_label, def_label, max_read));
  IF wr.lev > rd.lev THEN RAISE EXCEPTION 'minimum write level "%" is above maximum read level "%"', min_write, max_read; END IF;
  IF NOT (wr.comps <@ rd.comps AND mw.comps <@ rd.comps AND df.comps <@ rd.comps AND rw.comps <@ rd.comps) THEN
    RAISE EXCEPTION 'write, default and row compartments must be among the read compartments of "%"', max_read;
  END IF;
  IF mw.lev > rd.lev OR mw.lev < wr.lev OR df.lev NOT BETWEEN wr.lev AND rd.lev OR rw.lev NOT BETWEEN wr.lev AND rd.lev THEN
    RAISE EXCEPTION 'write, default and row levels must lie between the minimum write and maximum read levels';
  END IF;
  INSERT INTO info_schem.sys_mac_auth(macpolid, macuserid, macauthmaxreadlabel, macauthminwritelabel, macauthmaxwritelable,
      macauthdeflable, macauthdefrowlable)
    VALUES (pid, uid, info_schem.mac_label_num(pid, max_read), info_schem.mac_label_num(pid, min_write),
      info_schem.mac_label_num(pid, coalesce(max_write, max_read)), info_schem.mac_label_num(pid, coalesce(def_label, max_read)),
      info_schem.mac_label_num(pid, coalesce(row_label, def_label, max_read)))
    ON CONFLICT (macpolid, macuserid) DO UPDATE SET macauthmaxreadlabel = excluded.macauthmaxreadlabel,
      macauthminwritelabel = excluded.macauthminwritelabel, macauthmaxwritelable = excluded.macauthmaxwritelable,
      macauthdeflable = excluded.macauthdeflable, macauthdefrowlable = excluded.macauthdefrowlable;
END $$;
CREATE FUNCTION revoke_user_labels(p text, u text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  DELETE FROM info_schem.sys_mac_auth WHERE macpolid = info_schem.mac_policy(p)
    AND macuserid = (SELECT usesysid FROM pg_catalog.pg_user WHERE usename = u);
  IF NOT FOUND THEN RAISE EXCEPTION 'user "%" has no labels in policy "%"', u, p; END IF;
END $$;

-- Audit mail settings (one row).
CREATE TABLE sys_audmail(smtpserver text, smtpport int, frommail text, recipientpmail text, loginuser text, password text);
CREATE FUNCTION sys_set_aud_smtp(host text, port int, sender text, recipient text, login text, pw text)
  RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF coalesce(trim(host), '') = '' THEN RAISE EXCEPTION 'the SMTP server is required'; END IF;
  IF port IS NULL OR port NOT BETWEEN 1 AND 65535 THEN RAISE EXCEPTION 'port % is not between 1 and 65535', port; END IF;
  DELETE FROM info_schem.sys_audmail;
  INSERT INTO info_schem.sys_audmail VALUES (host, port, sender, recipient, login, pw);
END $$;

-- Audit trails. The server's recording engine writes these rows; in the stand-in they are inserted with SQL.
CREATE TABLE sys_audit_trail(aud_id bigserial PRIMARY KEY,
  aud_class text NOT NULL CHECK (aud_class IN ('PRIV', 'STMT', 'USER', 'OBJECT', 'MAC', 'LOGON')),
  session_id text, user_id oid, usr_name text, aud_time timestamp NOT NULL DEFAULT localtimestamp, action text,
  obj_database text, obj_schema text, obj_name text, obj_type text, log_type text, is_success boolean NOT NULL,
  errmsg text, sql_text text, client_hostname text, client_ip text, client_mac text, client_port int, client_appname text);
CREATE VIEW v_sys_privaudtrail AS SELECT session_id, user_id, aud_id, aud_time AS priv_timestamp, action AS priv_name,
  usr_name, is_success, errmsg, sql_text, client_hostname, client_ip, client_mac, client_port, client_appname
  FROM sys_audit_trail WHERE aud_class = 'PRIV';
CREATE VIEW v_sys_stmtaudtrail AS SELECT session_id, user_id, aud_id, aud_time AS stmt_timestamp, action AS stmt_name,
  usr_name, obj_name, obj_type, obj_schema, obj_database, is_success, errmsg, sql_text, client_hostname, client_ip,
  client_mac, client_port, client_appname FROM sys_audit_trail WHERE aud_class = 'STMT';
CREATE VIEW v_sys_usraudtrail AS SELECT session_id, user_id, aud_id, aud_time AS usr_timestamp, action AS stmt_name,
  usr_name, obj_name, obj_type, obj_schema, obj_database, is_success, errmsg, sql_text, client_hostname, client_ip,
  client_mac, client_port, client_appname FROM sys_audit_trail WHERE aud_class = 'USER';
CREATE VIEW v_sys_activeobjaudtrail AS SELECT session_id, user_id, aud_id, aud_time AS obj_timestamp, action AS stmt_name,
  usr_name, obj_name, obj_type, obj_schema, obj_database, is_success, errmsg, sql_text, client_hostname, client_ip,
  client_mac, client_port, client_appname FROM sys_audit_trail WHERE aud_class = 'OBJECT';
CREATE VIEW v_sys_macconf_audtrail AS SELECT session_id, user_id, aud_id, aud_time AS mac_timestamp, action AS mac_action,
  is_success, sql_text, errmsg, usr_name, client_hostname, client_ip, client_mac, client_port, client_appname
  FROM sys_audit_trail WHERE aud_class = 'MAC';
CREATE VIEW v_sys_logonoff_audtrail AS SELECT session_id, user_id, aud_id, aud_time AS log_timestamp, action AS log_action,
  is_success, errmsg, usr_name, log_type, client_hostname, client_ip, client_mac, client_port, client_appname
  FROM sys_audit_trail WHERE aud_class = 'LOGON';
CREATE FUNCTION sys_clean_audit_trail() RETURNS void LANGUAGE sql AS $$ DELETE FROM info_schem.sys_audit_trail $$;

-- Security-event trail (the events that occurred) and clique trail (the cliques that reached their
-- count, and the sequence cliques whose steps occurred, with those steps' event trail ids).
CREATE TABLE sys_secevent_trail(event_trailid serial PRIMARY KEY, event_id int, aud_class text NOT NULL, operation text,
  dboperator text, object text, sql_text text, result boolean NOT NULL, occuretime timestamp NOT NULL DEFAULT localtimestamp,
  errmsg text);
CREATE VIEW v_sys_secevent_trail AS SELECT event_trailid, operation, dboperator, object, sql_text, result, occuretime, errmsg,
  event_id FROM sys_secevent_trail;
CREATE FUNCTION sys_secevent_trail_of(cls text) RETURNS SETOF v_sys_secevent_trail LANGUAGE sql STABLE AS $$
  SELECT event_trailid, operation, dboperator, object, sql_text, result, occuretime, errmsg, event_id
    FROM info_schem.sys_secevent_trail WHERE aud_class = cls $$;
CREATE VIEW v_sys_priveventtrail AS SELECT * FROM sys_secevent_trail_of('PRIV');
CREATE VIEW v_sys_stmteventtrail AS SELECT * FROM sys_secevent_trail_of('STMT');
CREATE VIEW v_sys_usereventtrail AS SELECT * FROM sys_secevent_trail_of('USER');
CREATE VIEW v_sys_objeventtrail AS SELECT * FROM sys_secevent_trail_of('OBJECT');
CREATE VIEW v_sys_macconf_seceventtrail AS SELECT * FROM sys_secevent_trail_of('MAC');
CREATE VIEW v_sys_logonoff_seceventtrail AS SELECT * FROM sys_secevent_trail_of('LOGON');
CREATE TABLE sys_clique_trail(clique_trailid serial PRIMARY KEY, clique_id int, cliquename text, aud_class text NOT NULL,
  operation text, dboperator text, object text, sql_text text, result boolean NOT NULL DEFAULT true, begintime timestamp,
  occuretime timestamp NOT NULL DEFAULT localtimestamp, errmsg text, seceventtraillist text);
CREATE FUNCTION sys_clique_trail_of(cls text) RETURNS TABLE(clique_trailid int, cliquename text, operation text,
  dboperator text, object text, sql_text text, result boolean, begintime timestamp, occuretime timestamp, errmsg text,
  clique_id int) LANGUAGE sql STABLE AS $$
  SELECT clique_trailid, cliquename, operation, dboperator, object, sql_text, result, begintime, occuretime, errmsg, clique_id
    FROM info_schem.sys_clique_trail WHERE aud_class = cls $$;
CREATE VIEW v_sys_priv_cliquetrail AS SELECT * FROM sys_clique_trail_of('PRIV');
CREATE VIEW v_sys_stmt_cliquetrail AS SELECT * FROM sys_clique_trail_of('STMT');
CREATE VIEW v_sys_user_cliquetrail AS SELECT * FROM sys_clique_trail_of('USER');
CREATE VIEW v_sys_object_cliquetrail AS SELECT * FROM sys_clique_trail_of('OBJECT');
CREATE VIEW v_sys_macconf_cliquetrail AS SELECT * FROM sys_clique_trail_of('MAC');
CREATE VIEW v_sys_logonoff_cliquetrail AS SELECT * FROM sys_clique_trail_of('LOGON');
CREATE VIEW v_sys_seqclique AS SELECT clique_trailid, clique_id, cliquename, begintime, occuretime, seceventtraillist
  FROM sys_clique_trail WHERE seceventtraillist IS NOT NULL;
-- Kind 0 cleans the security-event trail, kind 1 the clique trail.
CREATE FUNCTION clean_sec_trail(kind int) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF kind = 0 THEN
    DELETE FROM info_schem.sys_secevent_trail;
  ELSIF kind = 1 THEN
    DELETE FROM info_schem.sys_clique_trail;
  ELSE
    RAISE EXCEPTION 'trail kind % is neither 0 (security events) nor 1 (cliques)', kind;
  END IF;
END $$;

-- Timed export and clean of the trail: every so many minutes the server runs the export command
-- and cleans the trail (one row).
CREATE TABLE sys_audcleantime(cleantimestamp int NOT NULL, expcommand text NOT NULL);
CREATE FUNCTION set_clean_trail_timestamp(minutes int, cmd text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  IF minutes IS NULL OR minutes < 1 THEN RAISE EXCEPTION 'the interval must be at least one minute'; END IF;
  DELETE FROM info_schem.sys_audcleantime;
  INSERT INTO info_schem.sys_audcleantime VALUES (minutes, cmd);
END $$;

-- B. Protection of schemas, tables and columns by a policy, in the old model (policies on schemas
-- and tables, levels of tables and columns) and the new one (table, row and column control with
-- labels), column-level constraints, and reasoning (time-based control of columns).
CREATE TABLE sys_mac_policy_namespace(macpolid int REFERENCES sys_mac_policy ON DELETE CASCADE, macnamespaceid oid,
  macpoloption int NOT NULL, macpolenabled int NOT NULL DEFAULT 1, PRIMARY KEY (macpolid, macnamespaceid));
CREATE TABLE sys_mac_policy_class(macpolid int REFERENCES sys_mac_policy ON DELETE CASCADE, macnamespaceid oid, macclassid oid,
  macpoloption int NOT NULL, macpolenabled int NOT NULL DEFAULT 1, macpolapplied int NOT NULL DEFAULT 0,
  PRIMARY KEY (macpolid, macclassid));
CREATE TABLE sys_mac_tab_control(relid oid, polid int REFERENCES sys_mac_policy ON DELETE CASCADE, attlevel int, tablabel int,
  tabpoloption int, PRIMARY KEY (relid, polid));
CREATE TABLE sys_mac_col_control(relid oid, polid int REFERENCES sys_mac_policy ON DELETE CASCADE, attnum int, attlevel int,
  collabel int, colpoloption int, PRIMARY KEY (relid, polid, attnum));
CREATE TABLE sys_mac_col_constraint(relid oid, polid int REFERENCES sys_mac_policy ON DELETE CASCADE, attnum_hlevel text,
  attnum_llevel int, UNIQUE (relid, polid, attnum_llevel, attnum_hlevel));
CREATE TABLE sys_tab_control_base_time(relid oid PRIMARY KEY, natt int NOT NULL, attnums text NOT NULL, timeinterval bigint NOT NULL);

CREATE FUNCTION mac_schema(s text) RETURNS oid LANGUAGE plpgsql AS $$
DECLARE
  id oid;
BEGIN
  SELECT oid INTO id FROM pg_catalog.pg_namespace WHERE nspname = s;
  IF id IS NULL THEN RAISE EXCEPTION 'schema "%" does not exist', s; END IF;
  RETURN id;
END $$;
CREATE FUNCTION mac_table(s text, t text) RETURNS oid LANGUAGE plpgsql AS $$
DECLARE
  id oid;
BEGIN
  SELECT c.oid INTO id FROM pg_catalog.pg_class c JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace
    WHERE n.nspname = s AND c.relname = t AND c.relkind IN ('r', 'p');
  IF id IS NULL THEN RAISE EXCEPTION 'table "%"."%" does not exist', s, t; END IF;
  RETURN id;
END $$;
-- The numbers of the columns named in a comma list, in list order; the policies' label columns are not columns here.
CREATE FUNCTION mac_columns(rel oid, cols text) RETURNS int[] LANGUAGE plpgsql AS $$
DECLARE
  c text;
  n int;
  nums int[] := '{}';
BEGIN
  FOREACH c IN ARRAY regexp_split_to_array(trim(coalesce(cols, '')), '\s*,\s*') LOOP
    IF c = '' THEN RAISE EXCEPTION 'no column given'; END IF;
    SELECT attnum INTO n FROM pg_catalog.pg_attribute WHERE attrelid = rel AND attname = c AND attnum > 0 AND NOT attisdropped
      AND attname NOT IN (SELECT macpolcolname FROM info_schem.sys_mac_policy);
    IF n IS NULL THEN RAISE EXCEPTION 'column "%" of table % does not exist', c, rel::regclass; END IF;
    IF n = ANY (nums) THEN RAISE EXCEPTION 'column "%" is named twice', c; END IF;
    nums := nums || n;
  END LOOP;
  RETURN nums;
END $$;
CREATE FUNCTION mac_level_num(pid int, lev int) RETURNS int LANGUAGE plpgsql AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_mac_level WHERE macpolid = pid AND maclevnum = lev) THEN
    RAISE EXCEPTION 'level % does not exist in the policy', lev;
  END IF;
  RETURN lev;
END $$;
CREATE FUNCTION mac_drop_label_column(pid int, rel oid) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  EXECUTE format('ALTER TABLE %s DROP COLUMN IF EXISTS %I', rel::regclass,
    (SELECT macpolcolname FROM info_schem.sys_mac_policy WHERE macpolid = pid));
END $$;
CREATE FUNCTION mac_add_label_column(pid int, rel oid) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  EXECUTE format('ALTER TABLE %s ADD COLUMN IF NOT EXISTS %I info_schem.label', rel::regclass,
    (SELECT macpolcolname FROM info_schem.sys_mac_policy WHERE macpolid = pid));
END $$;

CREATE FUNCTION apply_schema_policy(p text, s text, opts text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  ns oid := info_schem.mac_schema(s);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_policy_namespace WHERE macpolid = pid AND macnamespaceid = ns) THEN
    RAISE EXCEPTION 'policy "%" is already applied to schema "%"', p, s;
  END IF;
  INSERT INTO info_schem.sys_mac_policy_namespace VALUES (pid, ns, info_schem.mac_parse_options(opts), 1);
END $$;
CREATE FUNCTION mac_schema_row(p text, s text, OUT pid int, OUT ns oid) LANGUAGE plpgsql AS $$
BEGIN
  pid := info_schem.mac_policy(p);
  ns := info_schem.mac_schema(s);
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_mac_policy_namespace n WHERE n.macpolid = pid AND n.macnamespaceid = ns) THEN
    RAISE EXCEPTION 'policy "%" is not applied to schema "%"', p, s;
  END IF;
END $$;
CREATE FUNCTION alter_schema_policy(p text, s text, opts text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_schema_row(p, s);
BEGIN
  UPDATE info_schem.sys_mac_policy_namespace SET macpoloption = info_schem.mac_parse_options(opts)
    WHERE macpolid = r.pid AND macnamespaceid = r.ns;
END $$;
CREATE FUNCTION enable_schema_policy(p text, s text, state boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_schema_row(p, s);
BEGIN
  UPDATE info_schem.sys_mac_policy_namespace SET macpolenabled = state::int WHERE macpolid = r.pid AND macnamespaceid = r.ns;
END $$;
-- dropcol also drops the label column from the schema's tables that no table application of the policy keeps.
CREATE FUNCTION remove_schema_policy(p text, s text, dropcol boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_schema_row(p, s);
  t oid;
BEGIN
  DELETE FROM info_schem.sys_mac_policy_namespace WHERE macpolid = r.pid AND macnamespaceid = r.ns;
  IF dropcol THEN
    FOR t IN SELECT c.oid FROM pg_catalog.pg_class c WHERE c.relnamespace = r.ns AND c.relkind = 'r'
               AND c.oid NOT IN (SELECT macclassid FROM info_schem.sys_mac_policy_class WHERE macpolid = r.pid) LOOP
      PERFORM info_schem.mac_drop_label_column(r.pid, t);
    END LOOP;
  END IF;
END $$;

CREATE FUNCTION apply_table_policy(p text, s text, t text, opts text) RETURNS void LANGUAGE plpgsql AS $$
BEGIN
  PERFORM info_schem.apply_table_policy(p, s, t, false, opts);
  UPDATE info_schem.sys_mac_policy_class SET macpoloption = info_schem.mac_parse_options(opts)
    WHERE macpolid = info_schem.mac_policy(p) AND macclassid = info_schem.mac_table(s, t);
END $$;
-- rowctl puts the table's rows under the policy: it gets the label column and CHECK_CONTROL.
CREATE FUNCTION apply_table_policy(p text, s text, t text, rowctl boolean, opts text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  rel oid := info_schem.mac_table(s, t);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_policy_class WHERE macpolid = pid AND macclassid = rel) THEN
    RAISE EXCEPTION 'policy "%" is already applied to table "%"."%"', p, s, t;
  END IF;
  INSERT INTO info_schem.sys_mac_policy_class VALUES (pid, info_schem.mac_schema(s), rel,
    info_schem.mac_parse_options(opts) | CASE WHEN rowctl THEN 4 ELSE 0 END, 1, rowctl::int);
  IF rowctl THEN PERFORM info_schem.mac_add_label_column(pid, rel); END IF;
END $$;
CREATE FUNCTION mac_table_row(p text, s text, t text, OUT pid int, OUT rel oid) LANGUAGE plpgsql AS $$
BEGIN
  pid := info_schem.mac_policy(p);
  rel := info_schem.mac_table(s, t);
  IF NOT EXISTS (SELECT 1 FROM info_schem.sys_mac_policy_class c WHERE c.macpolid = pid AND c.macclassid = rel) THEN
    RAISE EXCEPTION 'policy "%" is not applied to table "%"."%"', p, s, t;
  END IF;
END $$;
CREATE FUNCTION alter_table_policy(p text, s text, t text, opts text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
BEGIN
  UPDATE info_schem.sys_mac_policy_class SET macpoloption = info_schem.mac_parse_options(opts)
    | CASE WHEN macpolapplied <> 0 THEN 4 ELSE 0 END WHERE macpolid = r.pid AND macclassid = r.rel;
END $$;
CREATE FUNCTION enable_table_policy(p text, s text, t text, state boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
BEGIN
  UPDATE info_schem.sys_mac_policy_class SET macpolenabled = state::int WHERE macpolid = r.pid AND macclassid = r.rel;
END $$;
CREATE FUNCTION remove_table_policy(p text, s text, t text, dropcol boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
BEGIN
  DELETE FROM info_schem.sys_mac_policy_class WHERE macpolid = r.pid AND macclassid = r.rel;
  DELETE FROM info_schem.sys_mac_tab_control WHERE polid = r.pid AND relid = r.rel;
  DELETE FROM info_schem.sys_mac_col_control WHERE polid = r.pid AND relid = r.rel;
  DELETE FROM info_schem.sys_mac_col_constraint WHERE polid = r.pid AND relid = r.rel;
  IF dropcol THEN PERFORM info_schem.mac_drop_label_column(r.pid, r.rel); END IF;
END $$;

-- Level of a table (old model); level -1 removes it.
CREATE FUNCTION set_mac_tab_level(s text, t text, p text, lev int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  rel oid := info_schem.mac_table(s, t);
BEGIN
  IF lev = -1 THEN
    UPDATE info_schem.sys_mac_tab_control SET attlevel = NULL WHERE relid = rel AND polid = pid AND attlevel IS NOT NULL;
    IF NOT FOUND THEN RAISE EXCEPTION 'table "%"."%" has no level in policy "%"', s, t, p; END IF;
  ELSE
    INSERT INTO info_schem.sys_mac_tab_control(relid, polid, attlevel) VALUES (rel, pid, info_schem.mac_level_num(pid, lev))
      ON CONFLICT (relid, polid) DO UPDATE SET attlevel = excluded.attlevel;
  END IF;
  DELETE FROM info_schem.sys_mac_tab_control WHERE relid = rel AND polid = pid AND attlevel IS NULL AND tablabel IS NULL;
END $$;
-- Level of a column (old model); level -1 removes it.
CREATE FUNCTION set_column_level(s text, t text, c text, p text, lev int) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  pid int := info_schem.mac_policy(p);
  rel oid := info_schem.mac_table(s, t);
  att int := (info_schem.mac_columns(rel, c))[1];
BEGIN
  IF lev = -1 THEN
    UPDATE info_schem.sys_mac_col_control SET attlevel = NULL WHERE relid = rel AND polid = pid AND attnum = att AND attlevel IS NOT NULL;
    IF NOT FOUND THEN RAISE EXCEPTION 'column "%" has no level in policy "%"', c, p; END IF;
  ELSE
    INSERT INTO info_schem.sys_mac_col_control(relid, polid, attnum, attlevel) VALUES (rel, pid, att, info_schem.mac_level_num(pid, lev))
      ON CONFLICT (relid, polid, attnum) DO UPDATE SET attlevel = excluded.attlevel;
  END IF;
  DELETE FROM info_schem.sys_mac_col_control WHERE relid = rel AND polid = pid AND attnum = att AND attlevel IS NULL AND collabel IS NULL;
END $$;

-- Column-level constraint: the high columns (a comma list of n names) rank above the low column.
CREATE FUNCTION mac_constraint(s text, t text, p text, lowcol text, n int, hcols text, OUT pid int, OUT rel oid,
  OUT low int, OUT highs text) LANGUAGE plpgsql AS $$
DECLARE
  h int[];
BEGIN
  pid := info_schem.mac_policy(p);
  rel := info_schem.mac_table(s, t);
  low := (info_schem.mac_columns(rel, lowcol))[1];
  h := info_schem.mac_columns(rel, hcols);
  IF n IS NULL OR n <> array_length(h, 1) THEN
    RAISE EXCEPTION '% high columns were named, but the count is %', array_length(h, 1), n;
  END IF;
  IF low = ANY (h) THEN RAISE EXCEPTION 'column "%" cannot be both low and high', lowcol; END IF;
  highs := array_to_string(h, ' ');
END $$;
CREATE FUNCTION set_column_constraint(s text, t text, p text, lowcol text, n int, hcols text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_constraint(s, t, p, lowcol, n, hcols);
BEGIN
  IF EXISTS (SELECT 1 FROM info_schem.sys_mac_col_constraint WHERE relid = r.rel AND polid = r.pid AND attnum_llevel = r.low
             AND attnum_hlevel = r.highs) THEN
    RAISE EXCEPTION 'this column-level constraint already exists';
  END IF;
  INSERT INTO info_schem.sys_mac_col_constraint VALUES (r.rel, r.pid, r.highs, r.low);
END $$;
CREATE FUNCTION drop_column_constraint(s text, t text, p text, lowcol text, n int, hcols text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_constraint(s, t, p, lowcol, n, hcols);
BEGIN
  DELETE FROM info_schem.sys_mac_col_constraint WHERE relid = r.rel AND polid = r.pid AND attnum_llevel = r.low
    AND attnum_hlevel = r.highs;
  IF NOT FOUND THEN RAISE EXCEPTION 'this column-level constraint does not exist'; END IF;
END $$;

-- Table control (new model): the label of the table and the options.
CREATE FUNCTION mac_table_control(p text, s text, t text, opts text, lab text, making boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
  found_row boolean := EXISTS (SELECT 1 FROM info_schem.sys_mac_tab_control c WHERE c.relid = r.rel AND c.polid = r.pid
                            AND c.tablabel IS NOT NULL);
BEGIN
  IF making AND found_row THEN RAISE EXCEPTION 'table "%"."%" already has table control in policy "%"', s, t, p; END IF;
  IF NOT making AND NOT found_row THEN RAISE EXCEPTION 'table "%"."%" has no table control in policy "%"', s, t, p; END IF;
  INSERT INTO info_schem.sys_mac_tab_control(relid, polid, tablabel, tabpoloption)
    VALUES (r.rel, r.pid, info_schem.mac_label_num(r.pid, lab), info_schem.mac_parse_options(opts))
    ON CONFLICT (relid, polid) DO UPDATE SET tablabel = excluded.tablabel, tabpoloption = excluded.tabpoloption;
END $$;
CREATE FUNCTION apply_table_control(p text, s text, t text, opts text, lab text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_table_control(p, s, t, opts, lab, true) $$;
CREATE FUNCTION alter_table_control(p text, s text, t text, opts text, lab text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_table_control(p, s, t, opts, lab, false) $$;
CREATE FUNCTION remove_table_control(p text, s text, t text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
BEGIN
  UPDATE info_schem.sys_mac_tab_control SET tablabel = NULL, tabpoloption = NULL WHERE relid = r.rel AND polid = r.pid;
  DELETE FROM info_schem.sys_mac_tab_control WHERE relid = r.rel AND polid = r.pid AND attlevel IS NULL AND tablabel IS NULL;
END $$;
-- Row control (new model): the rows carry labels in the label column.
CREATE FUNCTION mac_row_control(p text, s text, t text, opts text, making boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
  applied boolean := (SELECT macpolapplied <> 0 FROM info_schem.sys_mac_policy_class WHERE macpolid = r.pid AND macclassid = r.rel);
BEGIN
  IF making AND applied THEN RAISE EXCEPTION 'table "%"."%" already has row control in policy "%"', s, t, p; END IF;
  IF NOT making AND NOT applied THEN RAISE EXCEPTION 'table "%"."%" has no row control in policy "%"', s, t, p; END IF;
  UPDATE info_schem.sys_mac_policy_class SET macpolapplied = 1, macpoloption = info_schem.mac_parse_options(opts) | 4
    WHERE macpolid = r.pid AND macclassid = r.rel;
  PERFORM info_schem.mac_add_label_column(r.pid, r.rel);
END $$;
CREATE FUNCTION apply_row_control(p text, s text, t text, opts text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_row_control(p, s, t, opts, true) $$;
CREATE FUNCTION alter_row_control(p text, s text, t text, opts text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_row_control(p, s, t, opts, false) $$;
CREATE FUNCTION remove_row_control(p text, s text, t text, dropcol boolean) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
BEGIN
  UPDATE info_schem.sys_mac_policy_class SET macpolapplied = 0, macpoloption = macpoloption & ~4
    WHERE macpolid = r.pid AND macclassid = r.rel;
  IF dropcol THEN PERFORM info_schem.mac_drop_label_column(r.pid, r.rel); END IF;
END $$;
-- Column control (new model): the label of a column and the options.
CREATE FUNCTION mac_column_control(p text, s text, t text, c text, opts text, lab text, making boolean) RETURNS void
  LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
  att int := (info_schem.mac_columns(r.rel, c))[1];
  found_row boolean := EXISTS (SELECT 1 FROM info_schem.sys_mac_col_control x WHERE x.relid = r.rel AND x.polid = r.pid
                            AND x.attnum = att AND x.collabel IS NOT NULL);
BEGIN
  IF making AND found_row THEN RAISE EXCEPTION 'column "%" already has column control in policy "%"', c, p; END IF;
  IF NOT making AND NOT found_row THEN RAISE EXCEPTION 'column "%" has no column control in policy "%"', c, p; END IF;
  INSERT INTO info_schem.sys_mac_col_control(relid, polid, attnum, collabel, colpoloption)
    VALUES (r.rel, r.pid, att, info_schem.mac_label_num(r.pid, lab), info_schem.mac_parse_options(opts))
    ON CONFLICT (relid, polid, attnum) DO UPDATE SET collabel = excluded.collabel, colpoloption = excluded.colpoloption;
END $$;
CREATE FUNCTION apply_column_control(p text, s text, t text, c text, opts text, lab text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_column_control(p, s, t, c, opts, lab, true) $$;
CREATE FUNCTION alter_column_control(p text, s text, t text, c text, opts text, lab text) RETURNS void LANGUAGE sql AS
  $$ SELECT info_schem.mac_column_control(p, s, t, c, opts, lab, false) $$;
CREATE FUNCTION remove_column_control(p text, s text, t text, c text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_table_row(p, s, t);
  att int := (info_schem.mac_columns(r.rel, c))[1];
BEGIN
  UPDATE info_schem.sys_mac_col_control SET collabel = NULL, colpoloption = NULL WHERE relid = r.rel AND polid = r.pid AND attnum = att;
  IF NOT FOUND THEN RAISE EXCEPTION 'column "%" has no column control in policy "%"', c, p; END IF;
  DELETE FROM info_schem.sys_mac_col_control WHERE relid = r.rel AND polid = r.pid AND attnum = att AND attlevel IS NULL
    AND collabel IS NULL;
END $$;

-- Reasoning: the n columns (a comma list) of a table are controlled by time, every iv seconds.
CREATE FUNCTION mac_base_time(s text, t text, n int, cols text, OUT rel oid, OUT nums text) LANGUAGE plpgsql AS $$
DECLARE
  a int[];
BEGIN
  rel := info_schem.mac_table(s, t);
  a := info_schem.mac_columns(rel, cols);
  IF n IS NULL OR n <> array_length(a, 1) THEN RAISE EXCEPTION '% columns were named, but the count is %', array_length(a, 1), n; END IF;
  nums := array_to_string(a, ' ');
END $$;
CREATE FUNCTION set_tab_control_base_time(s text, t text, n int, cols text, iv bigint) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_base_time(s, t, n, cols);
BEGIN
  IF iv IS NULL OR iv <= 0 THEN RAISE EXCEPTION 'the time must be greater than 0'; END IF;
  IF EXISTS (SELECT 1 FROM info_schem.sys_tab_control_base_time WHERE relid = r.rel) THEN
    RAISE EXCEPTION 'table "%"."%" already has reasoning control', s, t;
  END IF;
  INSERT INTO info_schem.sys_tab_control_base_time VALUES (r.rel, n, r.nums, iv);
END $$;
CREATE FUNCTION alter_tab_control_base_time(s text, t text, n int, cols text, iv bigint) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_base_time(s, t, n, cols);
BEGIN
  IF iv IS NULL OR iv <= 0 THEN RAISE EXCEPTION 'the time must be greater than 0'; END IF;
  UPDATE info_schem.sys_tab_control_base_time SET natt = n, attnums = r.nums, timeinterval = iv WHERE relid = r.rel;
  IF NOT FOUND THEN RAISE EXCEPTION 'table "%"."%" has no reasoning control', s, t; END IF;
END $$;
CREATE FUNCTION drop_tab_control_base_time(s text, t text, n int, cols text) RETURNS void LANGUAGE plpgsql AS $$
DECLARE
  r record := info_schem.mac_base_time(s, t, n, cols);
BEGIN
  DELETE FROM info_schem.sys_tab_control_base_time WHERE relid = r.rel AND attnums = r.nums;
  IF NOT FOUND THEN RAISE EXCEPTION 'table "%"."%" has no such reasoning control', s, t; END IF;
END $$;
