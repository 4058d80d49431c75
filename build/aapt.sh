#!/usr/bin/env bash
# Resource step of the build: unpacks each AAR, puts its each unpacked AAR's classes into the class output, runs aapt over the app's and the
# AARs' resources (R.java for the app and every library package, resources.ap_), and writes Robolectric's test config.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
for aar in $(find "$aars" -name '*.aar'); do
    (cd "$(dirname "$aar")" && unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
done
res_args=()
packages=()
while IFS= read -r dir; do
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && unzip -qo "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(find "$aars" -name AndroidManifest.xml -printf '%h\n' | sort)
extra=$(IFS=:; echo "${packages[*]}")
if [ -d "$root/src/main/assets" ]; then res_args+=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.soldetia.guangxitong
PROPS
