#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aars, puts their
# classes on the class path (target/classes), merges assets, and has Debian's aapt make R and
# target/resources.ap_ (resources, compiled manifest, assets) for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar $t/assets $t/gen && mkdir -p $t/aar $t/classes $t/assets $t/gen
res=() packages=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -f $t/aars/*.aar
cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/gen --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
