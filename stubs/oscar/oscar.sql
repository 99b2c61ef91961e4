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
GRANT USAGE, CREATE ON SCHEMA public TO PUBLIC;
GRANT USAGE ON SCHEMA info_schem TO PUBLIC;
ALTER DEFAULT PRIVILEGES IN SCHEMA info_schem GRANT ALL ON TABLES TO PUBLIC;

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
