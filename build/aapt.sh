#!/usr/bin/env bash
# Unpacks the AAR libraries Maven copied into target/aar (their classes go to target/classes or
# target/test-classes), then runs Debian's aapt once over the app's res and the libraries' res:
# it writes R.java for com.EldeRa and every library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=$2
rm -rf $t/aar/unpacked $t/generated-sources/aapt
mkdir -p $t/classes $t/test-classes $t/generated-sources/aapt
res=(-S src/main/res)
packages=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res[@]}" -A src/main/assets ${extra:+--extra-packages "$extra"} \
  -J $t/generated-sources/aapt -F $t/resources.ap_
