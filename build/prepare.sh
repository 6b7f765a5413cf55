#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies put under
# <build dir>/aars (their classes onto the class path, main ones into classes/, test-only ones into
# test-classes/), then runs Debian's aapt over src/main/res and the AARs' res to write the R classes
# and the resources file, and tells Robolectric where the manifest and resources are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
mkdir -p "$out" && out=$(cd "$out" && pwd)
ex=$out/aars/exploded
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$ex"
res=(-S "$root/src/main/res")
pkgs=
for aar in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$ex/$name
  case $aar in
    "$out"/aars/main/*) dest=$out/classes ;;
    *) [ -e "$out/aars/main/$name.aar" ] && continue; dest=$out/test-classes ;;
  esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  fi
  if [ ! -e "$dest/.$name" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && jar xf "$j")
    done
    touch "$dest/.$name"
  fi
  [ "$dest" = "$out/classes" ] || continue
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  pkgs=${pkgs:+$pkgs:}$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
gen=$out/aapt-gen
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$pkgs" -F "$out/resources.ap_"
# Copy only changed R files, so that the compiler does not rebuild everything each run.
(cd "$gen" && find . -name R.java) | while read -r f; do
  mkdir -p "$out/generated-sources/r/$(dirname "$f")"
  cmp -s "$gen/$f" "$out/generated-sources/r/$f" || cp "$gen/$f" "$out/generated-sources/r/$f"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=calculator.plus.calculator
PROPS
