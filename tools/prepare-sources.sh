#!/bin/bash
# Copies src/main/java and the library stand-ins of stubs/src into one source folder, less the
# first-commit sources named in held-out.txt (kotlin-maven-plugin has no exclude parameter).
# Usage: prepare-sources.sh <basedir> <out dir>
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
[ -d "$BASE/stubs/src" ] && cp -r "$BASE/stubs/src/." "$OUT/"
n=0
while read -r path _; do
  case "$path" in ''|'#'*) continue ;; esac
  rm -f "$OUT/$path"; n=$((n+1))
done < "$BASE/held-out.txt"
echo "prepare-sources: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) sources, $n held out"
