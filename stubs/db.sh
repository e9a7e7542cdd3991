#!/usr/bin/env bash
# Stand-in for the hotel's database host: installs MariaDB from Debian's packages when it is
# missing, starts it, and creates the database and user named in stubs/emulator.properties with
# the emulator's own `permissions` table (one row per rank), which the plugin alters.
set -euo pipefail
cd "$(dirname "$0")"
setting() { sed -n "s/^$1=//p" emulator.properties; }
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
    /etc/init.d/mariadb start
fi
db=$(setting db.database) user=$(setting db.username) password=$(setting db.password)
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\`;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
CREATE TABLE IF NOT EXISTS \`$db\`.permissions (id INT NOT NULL PRIMARY KEY, rank_name VARCHAR(25) NOT NULL);
INSERT IGNORE INTO \`$db\`.permissions (id, rank_name) VALUES (1, 'User'), (2, 'VIP');
SQL
