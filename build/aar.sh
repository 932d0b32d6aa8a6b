#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the pom copied to target/aar, puts
# their classes beside the app's (test-only ones beside the tests'), and has Debian's aapt make R
# for the app and each library, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
t=target
res=() pkgs=()
mkdir -p $t/aar/unpacked $t/classes $t/test-classes $t/generated-sources/r
for aar in $t/aar/test/*.aar; do
  d=$t/aar/unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$t/aar/main/$(basename "$aar")" ]; then
    out=$t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  else
    out=$t/test-classes
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
