#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies that
# copy-dependencies left in target/aar/{main,test}, puts their classes on the class path,
# runs Debian's aapt once over the app's and the AARs' resources to make the R classes,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools" "$t/aar-x"
resdirs=() pkgs=()
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in "$t"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && unzip -qo "$aar" -d "$x"
      # aapt v1 rejects the <id name="x"/> shorthand
      [ -d "$x/res" ] && { grep -rl "<id name=" "$x/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
    if [ $scope = main ] && [ -d "$x/res" ] && [ -s "$x/R.txt" ] && [[ "$x" != */com.android.support.* ]]; then
      resdirs+=(-S "$x/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.galvoto.lightning
P
