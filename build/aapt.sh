#!/bin/bash
# Makes R (com.halotel.superapp.R and the R of every AAR package) and the resource APK that
# Robolectric loads, with Debian's aapt: src/main/res with each AAR's res merged in.
# Run by the build at generate-sources, after the AARs are copied into target/aar-files: unpacks
# each into target/aars/NAME and its classes into target/aar-classes (the test-only AARs into
# target/aar-test-classes), which the build copies onto the class paths.
set -eo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; GEN=$T/generated-sources/r; APK=$T/resources.ap_
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TEST_AARS="monitor"

for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); d=$T/aars/$n
  [ -d $d ] && continue
  mkdir -p $d; unzip -qo $f -d $d
  out=$T/aar-classes
  for t in $TEST_AARS; do [[ $n == $t-[0-9]* ]] && out=$T/aar-test-classes; done
  mkdir -p $out
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  rm -f $T/aars/.fixed
done
mkdir -p $T/aar-classes $T/aar-test-classes

# Robolectric's view of the app: manifest, resource APK, assets
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$APK
android_custom_package=com.halotel.superapp
PROPS

if [ -f $APK ] && [ -d $GEN ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml build -newer $APK 2>/dev/null | head -1)" ]; then
  exit 0
fi
if [ ! -f $T/aars/.fixed ]; then
  bash build/aar-res-fixups.sh $T/aars/*/
  touch $T/aars/.fixed
fi
S=(); P=(butterknife com.google.android.exoplayer2 com.obritec.sdk com.appsflyer com.sollano.shortbinge com.brarevio ads.banner app.editor)
for d in $T/aars/*/; do
  [ -d $d/res ] || continue
  S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
EXTRA=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
R=(); [ -d src/main/res ] && R=(-S src/main/res)
rm -rf $GEN; mkdir -p $GEN
aapt package -f -m --auto-add-overlay -J $GEN -M src/main/AndroidManifest.xml "${R[@]}" "${S[@]}" "${A[@]}" \
  --extra-packages $EXTRA -I $FRAMEWORK -F $APK 2>&1 | { grep -v 'nothing matches overlay file' || true; }
