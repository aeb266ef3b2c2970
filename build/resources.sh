#!/usr/bin/env bash
# Unzips the AARs that Maven copied, runs aapt over the app's and the libraries' resources
# (R.java for every R package and the resource apk), puts the AARs' classes.jar on the class path,
# and tells Robolectric where the apk is. Called by maven-antrun-plugin: $1 = target directory.
set -euo pipefail
t=$1; base=$(cd "$(dirname "$0")/.." && pwd); aar=$t/aar
cd "$aar"
res=(); pk=()
for f in *.aar; do
  d=${f%.aar}; [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$aar/$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
  if [ -f "$d/classes.jar" ] && [ "$d" != androidx.test.monitor ]; then (cd "$t/classes" 2>/dev/null || mkdir -p "$t/classes"; cd "$t/classes" && unzip -qo "$aar/$d/classes.jar"); fi
done
extra=$(printf '%s\n' "${pk[@]}" com.privinex.sdk com.veldavex.sdk com.vungle.mediation | sort -u | paste -sd:)
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" --custom-package com.nordato \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.nordato
P
