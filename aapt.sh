#!/bin/bash
# Called by Maven (generate-sources) from the project dir; target/aars.txt lists every AAR (direct and transitive,
# all scopes), ':'-separated, as written by dependency:build-classpath.
# 1. unpacks each AAR into target/aars/<file name>/ and puts each AAR's classes.jar (and libs/*.jar) into target/classes, so kotlinc, kapt, javac and surefire see them;
# 2. runs aapt: R.java for the app and every AAR package, plus the resources apk for Robolectric;
# 3. compiles R.java into target/classes and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
T=$PWD/target; C=$T/classes; G=$T/generated-sources/r
rm -rf "$G" "$T/aars"; mkdir -p "$C" "$G" "$T/aars"
res=(); pkgs=()
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aars/$(basename "$a" .aar)/; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$C"; done
  [ -d "$d"res ] && res+=(-S "$d"res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J "$G" -F "$T/resources.ap_"
javac -nowarn -d "$C" $(find "$G" -name R.java)
mkdir -p "$C/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.galterix.bookmark_manager\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$C/com/android/tools/test_config.properties"
