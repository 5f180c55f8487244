-- The Back end database: the tables and functions that the SDK's SQL names.

-- The objects: devices (D), groups (G), roles (R), users (U) and the rest of I_CredManagerImpl.OTypes.
-- subtype is never NULL, since the resource list's subtype!='N' would drop such a row.
CREATE TABLE IF NOT EXISTS _objs
(
    obj         integer PRIMARY KEY,
    name        text,
    description text,
    otype       varchar(1) NOT NULL,
    subtype     varchar(1) NOT NULL DEFAULT '',
    node_id     integer,
    location    text,
    deleted     integer NOT NULL DEFAULT 0
);

-- An object's settings: one row per attribute.
CREATE TABLE IF NOT EXISTS _obj_attr
(
    obj  integer NOT NULL,
    attr text NOT NULL,
    val  text,
    UNIQUE (obj, attr)
);

-- The audit trail; parameters is the JSON that Audit.auditLog builds.
CREATE TABLE IF NOT EXISTS audit
(
    category   integer,
    userid     integer,
    objid      integer,
    parameters text
);

-- Which roles (objects of otype R) a user (otype U) has.
CREATE TABLE IF NOT EXISTS _user_roles
(
    userid integer NOT NULL,
    role   integer NOT NULL,
    PRIMARY KEY (userid, role)
);

-- The credentials that a role holds on an object: a string of CredInfo letters, such as 'LA'.
CREATE TABLE IF NOT EXISTS _role_creds
(
    role        integer NOT NULL,
    obj         integer NOT NULL,
    credentials text NOT NULL,
    PRIMARY KEY (role, obj)
);

-- Every role.
CREATE OR REPLACE FUNCTION getRoles() RETURNS TABLE (obj integer, name text, description text)
AS $$
    SELECT o.obj, o.name, o.description FROM _objs o WHERE o.otype = 'R' ORDER BY o.obj
$$ LANGUAGE sql STABLE;

-- The roles of user uid.
CREATE OR REPLACE FUNCTION getRoles(uid integer) RETURNS TABLE (obj integer, name text, description text)
AS $$
    SELECT o.obj, o.name, o.description FROM _objs o JOIN _user_roles u ON u.role = o.obj
    WHERE o.otype = 'R' AND u.userid = uid ORDER BY o.obj
$$ LANGUAGE sql STABLE;

-- One row per credential entry that user uid holds, through a role, on object objid.
CREATE OR REPLACE FUNCTION getObject(uid integer, objid integer)
RETURNS TABLE (obj integer, name text, description text, role integer, credentials text)
AS $$
    SELECT o.obj, o.name, o.description, c.role, c.credentials
    FROM _objs o JOIN _role_creds c ON c.obj = o.obj JOIN _user_roles u ON u.role = c.role
    WHERE u.userid = uid AND o.obj = objid ORDER BY c.role
$$ LANGUAGE sql STABLE;
