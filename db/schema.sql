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
