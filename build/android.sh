#!/bin/bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven resolved (their classes
# into target/classes, beside where the app's own classes go), makes R for the app and for every
# library with resources from Debian's aapt, and tells Robolectric where the manifest and the
# compiled resources are.
# Usage: bash build/android.sh <target folder>   (run by the build from the project's root)
set -euo pipefail
target=$1
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$classes" "$gen"

res_args=()
packages=()
n=0
for aar in $(tr ":" "\n" < "$target/aars.txt"); do
  [[ -n $aar ]] || continue
  n=$((n + 1))
  dir=$aars/$n-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [[ -f $dir/classes.jar ]] && unzip -q -o "$dir/classes.jar" -d "$classes"
  for lib in "$dir"/libs/*.jar; do
    [[ -f $lib ]] && unzip -q -o "$lib" -d "$classes"
  done
  [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"}

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.selrevel.radioTrack
PROPS
