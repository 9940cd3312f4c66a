#!/usr/bin/env bash
# Puts the AARs' classes on the class path (main ones in classes, test-only ones in test-classes)
# and compiles src/main/res with the AARs' resources through Debian's aapt into R classes and the
# resource package that Robolectric loads.
set -euo pipefail
target=$1
base=$(dirname "$target")
aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
assets=(-A "$base/src/main/assets")
packages=()
for aar in "$target"/aars-test/*.aar "$aars"/*.aar; do
  out=$target/classes
  case $aar in "$target"/aars-test/*) [ -f "$aars/$(basename "$aar")" ] && continue; out=$target/test-classes;; esac
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  [ "$out" = "$target/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
