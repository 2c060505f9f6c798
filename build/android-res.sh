#!/usr/bin/env bash
# Android resources for a Maven build (run by the pom in generate-sources):
#  1. unpacks each AAR that copy-dependencies left in target/aar-files (test ones: target/aar-test-files) and puts its
#     classes.jar and libs/*.jar into target/classes (target/test-classes);
#  2. rewrites the AARs' res/ where Debian's aapt 1 can't read it (build/aar_res_fix.py);
#  3. runs aapt against the API 29 framework-res.apk: R.java for the app, its module packages and each library, and
#     target/resources.ap_ (with src/main/assets, which Robolectric reads from it);
#  4. adds the R fields that library code reads and aapt 1 dropped (build/r_stubs.py);
#  5. writes Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
res="$base/src/main/res"; manifest="$base/src/main/AndroidManifest.xml"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar-file into-dir classes-dir
  local name; name=$(basename "$1" .aar)
  local dir="$target/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    python3 "$base/build/aar_res_fix.py" "$dir"
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.copied" ] || [ ! -d "$3/META-INF" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$3" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$dir/.copied"
  fi
}
for f in "$target"/aar-files/*.aar; do [ -f "$f" ] && unpack "$f" "$target/aar" "$target/classes"; done
for f in "$target"/aar-test-files/*.aar; do [ -f "$f" ] && unpack "$f" "$target/aar" "$target/test-classes"; done

# -S order: the app first, then the libraries in pom order (dependents before their dependencies); the first wins.
sdirs=(-S "$res"); pkgs=()
mkdir -p "$target/aar-compat-res/values"
cat > "$target/aar-compat-res/values/attrs.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources><attr name="android_lStar" format="float"/></resources>
XML
sdirs+=(-S "$target/aar-compat-res")
while read -r art ver; do
  dir="$target/aar/$art-$ver"
  [ -d "$dir" ] || continue
  [ -d "$dir/res" ] && sdirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(sed -n 's#.*<artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*#\1 \2#p' "$base/pom.xml")
# the module packages the app's code takes R from
mods=$(cat "$base/build/r-packages.txt" | grep -v '^#' | tr '\n' ':')
extra="${mods}$(IFS=:; echo "${pkgs[*]}")"

stamp="$target/resources.ap_"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
newer=$(find "$res" "$manifest" "$base/pom.xml" "$base/build" "$base/src/main/assets" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ ! -f "$stamp" ] || [ -n "$newer" ]; then
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${sdirs[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    --output-text-symbols "$target" -F "$stamp.tmp"
  python3 "$base/build/r_stubs.py" "$target"
  mv "$stamp.tmp" "$stamp"
fi

mkdir -p "$target/test-classes/com/android/tools"
{
  echo "android_resource_apk=$stamp"
  echo "android_merged_manifest=$manifest"
  echo "android_merged_assets=$base/src/main/assets"
  echo "android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)"
} > "$target/test-classes/com/android/tools/test_config.properties"
