#!/usr/bin/env bash
# Starts the stand-ins the app talks to, each left running in the background:
# the map server (stubs/mapserver, port 8090) and the Parse backend (stubs/parse-server:
# its own PostgreSQL 15 cluster on port 5433, Parse Server on port 1337, both keeping their data
# under /tmp/recorrido-backend).
set -e
stubs=$(cd "$(dirname "$0")" && pwd)
pgbin=/usr/lib/postgresql/15/bin
state=/tmp/recorrido-backend
pgdata=$state/pg
up() { curl -s -o /dev/null "$1"; }

if ! up http://127.0.0.1:8090/; then
  nohup node "$stubs/mapserver/server.js" > /tmp/recorrido-mapserver.log 2>&1 &
fi

if ! up http://localhost:1337/parse/health; then
  # a fresh backend each time: a new cluster, seeded anew
  if [ -f "$pgdata/PG_VERSION" ]; then
    su postgres -c "$pgbin/pg_ctl -D $pgdata -m fast stop" > /dev/null 2>&1 || true
  fi
  rm -rf "$state" && install -d "$state" && install -d -o postgres "$pgdata"
  su postgres -c "$pgbin/initdb -D $pgdata -A trust -U postgres" > /dev/null
  su postgres -c "$pgbin/pg_ctl -D $pgdata -o '-p 5433 -k /tmp' -l $pgdata/log -w start" > /dev/null
  psql -h /tmp -p 5433 -U postgres -qc "CREATE DATABASE parse"
  [ -d "$stubs/parse-server/node_modules" ] || (cd "$stubs/parse-server" && npm ci --no-audit --no-fund)
  (cd "$state" && nohup node "$stubs/parse-server/index.js" > /tmp/recorrido-parse.log 2>&1 &)
fi

for i in $(seq 60); do
  up http://127.0.0.1:8090/ && grep -q "parse server on" /tmp/recorrido-parse.log 2>/dev/null && exit 0
  sleep 1
done
echo "stand-ins did not start:" >&2
tail -20 /tmp/recorrido-mapserver.log /tmp/recorrido-parse.log >&2
exit 1
