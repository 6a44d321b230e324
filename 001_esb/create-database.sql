-- The database and the user that src/main/resources/esb.properties names; run as MariaDB's root.
CREATE DATABASE IF NOT EXISTS esb;
CREATE USER IF NOT EXISTS 'esb'@'localhost' IDENTIFIED BY 'esb';
CREATE USER IF NOT EXISTS 'esb'@'127.0.0.1' IDENTIFIED BY 'esb';
GRANT ALL ON esb.* TO 'esb'@'localhost';
GRANT ALL ON esb.* TO 'esb'@'127.0.0.1';
