#!/usr/bin/env bash
# The backend stand-in's TLS material: a key pair whose certificate names every host of stubs/hosts,
# and a trust store holding that certificate. usage: tools/test-net.sh <project.basedir> <out-dir>
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
SAN=$(awk '!/^#/ && NF>1 {printf "dns:%s,", $2}' "$BASE/stubs/hosts")ip:127.0.0.1
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias backend -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.pem"
keytool -importcert -noprompt -alias backend -file "$OUT/server.pem" -storetype PKCS12 \
  -keystore "$OUT/truststore.p12" -storepass changeit
