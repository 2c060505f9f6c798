#!/usr/bin/env bash
# Writes pom.xml from tools/pom-template.xml and build/closure.txt: one dependency a line, in closure order
# (dependents first, which android-res.sh keeps as aapt's -S order), each without transitive dependencies.
set -eu
cd "$(dirname "$0")/.."
deps=$(while IFS=: read -r g a v t; do
  [ -n "$g" ] || continue
  tt=""; [ "$t" = aar ] && tt="<type>aar</type>"
  echo "    <dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>$tt<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done < build/closure.txt)
awk -v deps="$deps" '{ if ($0 ~ /<!-- CLOSURE -->/) print deps; else print }' tools/pom-template.xml > pom.xml
