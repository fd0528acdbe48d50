#!/bin/bash
# Run by Maven (generate-sources): android-resources.sh TARGET_DIR API_BASE API_KEY
# Unpacks the support library's AARs onto the class paths, fills the feed URLs' build properties
# into a copy of src/main/res, and links it with the libraries' resources with Debian's aapt,
# making R for the app and for each library package, and the resource APK that Robolectric reads.
set -euo pipefail
target=$1 base=$2 key=$3
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar" "$target/res" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
cp -r "$root/src/main/res" "$target/res"
grep -rl '${youtube.api' "$target/res" | xargs -r sed -i -e "s|\${youtube.api.base}|$base|g" -e "s|\${youtube.api.key}|$key|g"
resdirs=(-S "$target/res") packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && { unzip -qqo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; }
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  [ -f "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$target/test-aar-classes.jar"
  unzip -qqo "$target/test-aar-classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${resdirs[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.mivorio.dev492494.app954856
PROPS
