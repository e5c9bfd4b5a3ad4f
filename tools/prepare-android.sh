#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars,
# builds the bundled database, links the resources with aapt (R.java and resources.ap_) and writes
# Robolectric's test_config.properties.
set -euo pipefail
base="$1"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"

res_args=()
pkgs=com.calldorado.android
unpack() { # $1 = aar dir, $2 = classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/unpacked/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
      res_args+=(-S "$d/res")
      has_r=1
    else
      has_r=$(unzip -l "$d/classes.jar" 2>/dev/null | grep -c '/R\$' || true)
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ "${has_r:-0}" != 0 ] && [ -n "$pkg" ] && [ "$2" = "$t/classes" ]; then pkgs="$pkgs:$pkg"; fi
  done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

# the bundled database, made from its readable SQL source
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$t/assets/"; fi
rm -f "$t/assets/DevotionalDb.sqlite"
sqlite3 "$t/assets/DevotionalDb.sqlite" < "$base/src/main/sql/DevotionalDb.sql"

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$t/assets" -I "$fw" \
  -J "$t/generated-sources/r" --custom-package com.elrito --extra-packages "$pkgs" \
  -F "$t/resources.ap_"
# aapt writes a Manifest.java beside each R; the app keeps its own com.elrito.Manifest
find "$t/generated-sources/r" -name Manifest.java -delete

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.elrito
EOF
