CREATE TABLE IF NOT EXISTS conf (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    prop_key VARCHAR(255),
    prop_value VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS ip_mapping (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ip VARCHAR(64),
    realip VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS server (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    project_name VARCHAR(255),
    ip VARCHAR(64),
    memo VARCHAR(1024),
    depend_only BOOLEAN,
    last_access_time VARCHAR(19),
    heart_beat_port INT,
    type VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS server_mapping (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    from_server BIGINT,
    to_server BIGINT,
    memo VARCHAR(1024),
    port INT,
    protocal VARCHAR(64),
    last_access_time VARCHAR(19)
);

CREATE TABLE IF NOT EXISTS server_ports (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    port INT,
    server_id BIGINT,
    memo VARCHAR(1024),
    protocal VARCHAR(64),
    service_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS server_status (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    server_id BIGINT,
    status INT
);
