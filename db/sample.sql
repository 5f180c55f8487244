-- Sample rows for example/Example.java: a user, two roles, a device, a group, their credentials.
INSERT INTO _objs (obj, name, description, otype, subtype, node_id, location) VALUES
    (101, 'operator', 'Sample user', 'U', '', NULL, NULL),
    (201, 'viewer', 'Watches live video', 'R', '', NULL, NULL),
    (202, 'archivist', 'Reads the archive', 'R', '', NULL, NULL),
    (301, 'Gate camera', 'Camera at the gate', 'D', 'C', 1, 'Gate'),
    (302, 'Entrance', 'Cameras of the entrance', 'G', '', 1, 'Entrance')
ON CONFLICT DO NOTHING;

INSERT INTO _user_roles (userid, role) VALUES (101, 201), (101, 202) ON CONFLICT DO NOTHING;

INSERT INTO _role_creds (role, obj, credentials) VALUES
    (201, 301, 'L'),
    (202, 301, 'A'),
    (201, 302, 'L')
ON CONFLICT DO NOTHING;
